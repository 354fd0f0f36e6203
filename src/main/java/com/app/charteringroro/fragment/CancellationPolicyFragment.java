/*
 * Shows a policy text fetched from the server. onCreate sends the policies request with the
 * argument "3" while a loading dialog is shown. On a success status, the content string inside
 * data is wrapped in a minimal HTML body with justified text and loaded into a WebView. A network
 * failure shows a short toast.
 */
package com.app.charteringroro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.charteringroro.R;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.utils.Utils;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancellationPolicyFragment extends Fragment {

    private View rootView;
    private WebView tv_cancellation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent before the view exists. setCancellationPolicy writes into
        // tv_cancellation, which onCreateView assigns, so the view must exist by the time the
        // response arrives.
        apiCall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cancellation_policy, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        tv_cancellation = rootView.findViewById(R.id.tv_cancellation);

    }

    private void apiCall() {
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getPolicies("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), "3").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The outer catch handles Gson syntax errors, and the inner one handles reading
                // and org.json errors.
                try {
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        try {
                            String data = new String(response.body().bytes());
                            JSONObject jsonobject = new JSONObject(data);
                            // Only an exact "success" status leads to reading data.content.
                            if (jsonobject.getString("status").matches("success")) {
                                JSONObject dataObj = jsonobject.getJSONObject("data");
                                setCancellationPolicy(dataObj.getString("content"));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Oops..", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void setCancellationPolicy(String str) {
        // The content is inserted as is, so any markup it holds is rendered by the WebView.
        String text = "<html><body style=\"text-align:justify\"> "
                + str
                + "</body></Html>";
        String mimeType = "text/html";
        String encoding = "utf-8";
        // Loads the HTML string directly with an explicit MIME type and UTF-8 encoding instead of
        // fetching a URL.
        tv_cancellation.loadData(text, mimeType, encoding);
    }
}
