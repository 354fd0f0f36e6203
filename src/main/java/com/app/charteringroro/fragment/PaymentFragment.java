/*
 * The order id comes in through the constructor, and the spinner offers a prompt and three payment
 * modes. The button sends the order id, the selected mode and the reference with the stored
 * session key. On success it shows a toast, starts a new home screen, which loads the history
 * again in its onCreate, and finishes this host. Other answers and failures only dismiss the
 * progress dialog.
 */
package com.app.charteringroro.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.app.charteringroro.R;
import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays a booked order: the payment mode's spinner position and a reference number.
 */
public class PaymentFragment extends Fragment {

    /**
     * Given by the one-argument constructor and sent unchanged as the order to pay.
     */
    private String orderId;
    private AppCompatSpinner SelectPaymentMode;
    private AppCompatEditText etReferenceNumber;

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public PaymentFragment() {
    }

    public PaymentFragment(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        SelectPaymentMode = rootView.findViewById(R.id.SelectPaymentMode);
        etReferenceNumber = rootView.findViewById(R.id.etReferenceNumber);
        AppCompatButton btnAddPayment = rootView.findViewById(R.id.btnAddPayment);
        // Position 0 is the prompt; the modes sit at 1 Cash, 2 Bank Transfer and 3 Cheque.
        ArrayAdapter<String> paymentModeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_shipping_mode_list,
                new String[]{"Select Payment Mode", "Cash", "Bank Transfer", "Cheque"});
        // The closed spinner uses the app's row layout, and the open list uses the platform's
        // dropdown row.
        paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SelectPaymentMode.setAdapter(paymentModeAdapter);
        btnAddPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiCall();
            }
        });
        return rootView;
    }

    private void apiCall() {
        // Covers the request and is dismissed before either callback does anything else.
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService()
                .addPayment("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),
                        orderId, SelectPaymentMode.getSelectedItemPosition(), etReferenceNumber.getText().toString().trim())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                // The body is read once, and only its status is checked; only the
                                // exact text success moves on.
                                if (new JSONObject(new String(response.body().bytes())).getString("status").matches("success")) {
                                    Toast.makeText(getContext(), "Payment Successful", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(getActivity(), MainActivity.class));
                                    // Finishing the host leaves the new home screen on top.
                                    getActivity().finish();
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }
}
