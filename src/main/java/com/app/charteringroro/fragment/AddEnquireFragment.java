/*
 * Help screen that sends a free-text enquiry. Once both the subject and the query hold non-blank
 * text, their trimmed values are posted with the stored auth key and user id while a loading
 * dialog is shown. A success status shows a confirmation, opens MainActivity and finishes the
 * current activity. Any other status gives no message, and a network failure shows a short toast.
 */
package com.app.charteringroro.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.app.charteringroro.R;
import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEnquireFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private AppCompatEditText etSubject, etTellProject;
    private AppCompatButton btnTrack;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_enquire, container, false);
        // The cast requires an AppCompatActivity host, and the title is set only when that host
        // has an action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Help");
        initViews();
        return rootView;
    }

    private void initViews() {
        etSubject = rootView.findViewById(R.id.etSubject);
        etTellProject = rootView.findViewById(R.id.etTellProject);
        btnTrack = rootView.findViewById(R.id.btnTrack);
        btnTrack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTrack:
                if (valid()) {
                    apiCallEnquire();
                }
                break;
        }
    }

    /**
     * Fields are checked in order and the first empty one stops the check, so only one message
     * appears at a time. Text made only of whitespace counts as empty because it is trimmed first.
     */
    private boolean valid() {
        if (TextUtils.isEmpty(etSubject.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please enter subject", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etTellProject.getText().toString().trim())) {
            Toast.makeText(getActivity(), "Please enter your query", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void apiCallEnquire() {
        // Shown before the request; both callbacks dismiss it.
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        // Sends the same trimmed text that valid() checked.
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().addEnquire("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getId(), etSubject.getText().toString().trim(), etTellProject.getText().toString().trim()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String val = new String(response.body().bytes());
                        if (!TextUtils.isEmpty(val)) {
                            JSONObject obj = new JSONObject(val);
                            // Only an exact "success" status counts; any other status leaves the
                            // form on screen without a message.
                            if (obj.getString("status").matches("success")) {
                                Toast.makeText(getContext(), "Your Enquiry added successfully", Toast.LENGTH_SHORT).show();
                                Intent it = new Intent(getActivity(), MainActivity.class);
                                startActivity(it);
                                // Finishing keeps the back button from returning to the sent form.
                                getActivity().finish();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The toast needs a context, so it is shown only while the fragment is still
                // attached.
                if (isAdded()) Toast.makeText(getContext(), "dfg", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

}
