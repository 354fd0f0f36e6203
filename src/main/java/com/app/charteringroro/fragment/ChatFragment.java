/*
 * Shows the chat history for the order stored in app preferences and lets the user post new
 * messages to it. onCreate starts the history request before any view exists, and onCreateView
 * builds the message box, list and send button. A send click posts the trimmed text with the
 * stored auth key, order id and user id, and on success reloads the history, which rebuilds the
 * list adapter. Both requests are sent asynchronously through the Retrofit service from
 * ObjectFactory, and on a 403 both show a "Session Expired" toast while the fragment is attached.
 */
package com.app.charteringroro.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.charteringroro.R;
import com.app.charteringroro.adapter.ChatHistoryRecyclerviewAdapter;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.model.chatHistory.ChatHistory;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Its view fields are assigned in initViews, which runs from onCreateView.
 */
public class ChatFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private AppCompatEditText etMessage;
    private RecyclerView rvChat;
    private ImageView ivSend;

    public ChatFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The history request is started here, in onCreate, and its result reaches rvChat later
        // through setChatList.
        apiCallToChatHistory();
    }

    private void apiCallToChatHistory() {
        // enqueue runs the call off the main thread, and Retrofit on Android delivers onResponse
        // and onFailure back on the main thread, where views may be touched.
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().
                getChatHistory("Basic API_AUTH_PLACEHOLDER",
                        ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                        ObjectFactory.getInstance().getAppPreference(getActivity()).getOrderId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    ChatHistory chatHistory = null;
                    try {
                        // bytes() consumes the body stream, so it is read into a string once and
                        // that string is parsed twice: by JSONObject for the status check and by
                        // Gson for the model.
                        String respBody = new String(response.body().bytes());
                        // matches("success") is a full regex match, so only a status exactly equal
                        // to "success" passes. A missing "status" key throws JSONException, which
                        // is caught below.
                        if (new JSONObject(respBody).getString("status").matches("success")) {
                            chatHistory = new Gson().fromJson(respBody, ChatHistory.class);
                            if (chatHistory != null) setChatList(chatHistory);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This is checked apart from the body. On a 403, Retrofit puts the payload in
                // errorBody(), so body() is null and only the toast runs, while the screen is open.
                if (response.code() == 403 && isAdded()) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            // A failed history request is ignored and the list keeps whatever it last showed.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private void setChatList(ChatHistory chatHistory) {
        // A new adapter is built only for a non-empty list, so an empty history leaves the
        // previous adapter and its rows in place.
        if (chatHistory.getData().size() > 0) {
            ChatHistoryRecyclerviewAdapter chatAdapter = new ChatHistoryRecyclerviewAdapter(getActivity(), chatHistory.getData());
            rvChat.setAdapter(chatAdapter);
            // The row click listener is registered with an empty body, so taps on messages do
            // nothing.
            chatAdapter.setOnClickListener(new ChatHistoryRecyclerviewAdapter.ProductClickListner() {
                @Override
                public void onClicked(int pos, View view) {

                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat,
                container,
                false);
        initViews();
        return rootView;
    }

    private void initViews() {
        etMessage = rootView.findViewById(R.id.etMessage);
        rvChat = rootView.findViewById(R.id.rvChat);
        ivSend = rootView.findViewById(R.id.ivSend);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(),
                LinearLayoutManager.VERTICAL, false);
        // With reverse layout, adapter position 0 is drawn at the bottom and later items stack
        // upward; stackFromEnd keeps a short list pinned to the bottom edge.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        rvChat.setLayoutManager(layoutManager);
        // Only ivSend is routed to onClick, which switches on the view id.
        ivSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSend:
                // Text that is empty or only whitespace after trimming sends nothing.
                if (!TextUtils.isEmpty(etMessage.getText().toString().trim())) {
                    apiCallToSend();
                }
                break;
        }
    }

    private void apiCallToSend() {
        // The text is captured once as final, so the callback can compare it with whatever the box
        // holds when the reply arrives.
        final String message = etMessage.getText().toString().trim();
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().
                addChat("Basic API_AUTH_PLACEHOLDER",
                        ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(),
                        ObjectFactory.getInstance().getAppPreference(getActivity()).getOrderId(),
                        ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getId(),
                        message).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        String respBody = new String(response.body().bytes());
                        if (new JSONObject(respBody).getString("status").matches("success")) {
                            // The input is cleared only after the server reports success, unless
                            // a new message was typed meanwhile. History is then reloaded so the
                            // sent message shows up.
                            if (etMessage.getText().toString().trim().equals(message)) etMessage.setText("");
                            apiCallToChatHistory();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (response.code() == 403 && isAdded()) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The toast is guarded by isAdded, because getActivity() is null once the fragment
                // is detached.
                if (isAdded()) Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
