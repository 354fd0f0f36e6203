/*
 * Shows one quotation and its order. When the view is created it binds every view, requests the
 * details for the order id kept in the app preference, and fills the order, cargo, estimate and
 * booking panels from the reply. The order status decides which action buttons and panels appear,
 * and each section has a pair of labels that open and close its body. The estimate step writes the
 * quotation id into the preference, and the accept and reject requests later read it back from
 * there. Accepting opens a confirmation dialog, rejecting or a successful payment request returns
 * to MainActivity, and the Pay button opens PaymentFragment on the back stack.
 */
package com.app.charteringroro.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.charteringroro.R;
import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.activity.SubActivity;
import com.app.charteringroro.adapter.CargoDetailsAdapter;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.model.quotationDetails.Data;
import com.app.charteringroro.model.quotationDetails.Orderitem;
import com.app.charteringroro.model.quotationDetails.QuotationDetails;
import com.app.charteringroro.model.quotationDetails.QuotationDetails2;
import com.app.charteringroro.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener: initViews registers this on the toggle labels, arrows
 * and action buttons, and onClick dispatches on the clicked view's id.
 */
public class QuotationDetailsFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private Context context;
    private QuotationDetails2 orderHistory;
    private String url;
    private AppCompatTextView tvOrderid, tvStatus, tvDate, tvDestination, tvData, tvOrderDate, tvOriginCountry,
            tvDestPort, tvDestCountry, tvMode, tvMovementType, tvQuoteDate, tvEstimateAmount, tvTaxes, tvTotal, tvCarrier,
            tvBasicFreight, tvFreightSurcharge, tvSpecialCargo, tvTerminalHandlingCharge, tvDocumentationCharge,
            tvOtherLocalCharge, tvServiceCharge, tvCarrier1, tvBasicFreight1, tvFreightSurcharge1, tvSpecialCargo1,
            tvTerminalHandlingCharge1, tvDocumentationCharge1, tvOtherLocalCharge1, tvServiceCharge1, tvCarrierName,
            tvDeptDate, tvConvoyNo, tvBookingNumber, tvGateOpen, tvGateClose, tvVgmCutOff, tvSiCutOff, tvTotalCost,
            tvDownloadFile, tvCargo1, tvCargo2, tvEstimate1, tvEstimate2, tvQuoteValidDate, tvBooking1, tvBooking2,
            tvBilling1, tvBilling2,Ship1,Ship2;
    /**
     * These buttons matter only while a quotation is open; setOrderDetails hides accept and reject
     * for every other status it checks (Confirmed, Booked Successfully, In Transit, Delivered,
     * Cancelled).
     */
    private AppCompatButton btnReject, btnAccept, btnPayment;
    private ImageView ivNoDetails, ivDetails, ivDetails1, ivDetails2, ivDetails3, ivDetails4;
    private LinearLayout llShippingDetails, llEstimateDetails, llBookingDetails, llDetailsBooking, llEstimate, llBilling,
            llChat,llShip;
    private RecyclerView rvCargoDetails;
    private String orderId;
    /**
     * Index of the entry chosen in popUpPayment's spinner, sent as the payment mode by apiCall; it
     * starts at 0, the index of the prompt entry.
     */
    private int pos;
    private ArrayAdapter<String> paymentModeAdapter;
    private ImageView ivNoDetails1, ivNoDetails2, ivNoDetails3, ivNoDetails4;
    /**
     * Body of the billing section: tvBilling1 and tvBilling2 toggle it, and apiCallDetails hides
     * it when the reply has no quotation entries.
     */
    private LinearLayout llBillingDetails;
    private FloatingActionButton fab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requests the order's details with the fixed Basic header, the stored auth key and the stored
     * order id. The reply is parsed twice, once as a plain JSONObject to check its status and once
     * with Gson into QuotationDetails2, before the panels are filled.
     */
    private void apiCallDetails() {
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getQuotationDetails
                ("Basic YOUR_API_CREDENTIALS", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),
                        ObjectFactory.getInstance().getAppPreference(getContext()).getOrderId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The reply can arrive after the fragment is detached; getContext() is then null
                // and the views below belong to a discarded layout, so the callback stops here.
                if (!isAdded()) return;
                if (response.body() != null) {
                    try {
                        // A ResponseBody can be read only once, so its text is kept in one String
                        // and reused for both the status check and the Gson parse.
                        String reader = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(reader);
                        // getString throws JSONException when the reply has no "status" key; the
                        // catch below then leaves every view as the layout defined it.
                        String status = jsonObject.getString("status");
                        // matches treats its argument as a regular expression that must cover the
                        // whole string, so only a status of exactly "success" passes.
                        if (status.matches("success")) {
                            QuotationDetails2 details = new Gson().fromJson(reader, QuotationDetails2.class);

                            if (details != null) {
                                // The order of these calls matters: the empty-list check runs
                                // after setOrderDetails, so it overrides what that method chose.
                                // For example, a status of "Open" with no quotation entries first
                                // makes llEstimate visible, then hides it here together with the
                                // billing body.
                                setOrderDetails(details.getData());
                                setCargoDetails(details.getData().getOrderitems());
                                setEstimte(details.getData().getQuotationDetails());
                                if (details.getData().getQuotationDetails().isEmpty()) {
                                    llEstimate.setVisibility(View.GONE);
                                    llBillingDetails.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (IOException | JSONException e) {
                        // A failed read or malformed JSON is only logged; the user sees no message
                        // and the panels keep their layout defaults.
                        e.printStackTrace();

                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure a short toast is shown, but only while the fragment is
                // still attached.
                if (isAdded()) Toast.makeText(getContext(), "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies each quotation entry into the estimate and billing views. Every pass writes the same
     * views, so the last entry's values are what remains shown, and its id is the one left in the
     * preference. An empty list changes nothing, and the preference keeps whatever quotation id it
     * held before.
     */
    private void setEstimte(List<QuotationDetails> quotationDetails) {
        for (int i = 0; i < quotationDetails.size(); i++) {
            // The stored id is what apiCallAcceptQuote and apiCallReject send, so accept and
            // reject act on the last entry of this list.
            ObjectFactory.getInstance().getAppPreference(getContext()).setQuotationId(quotationDetails.get(i).getId());
            // tvEstimateAmount shows the bare total, while tvTotal and tvTotalCost prefix it with
            // "$". Each charge below is shown as currency, a space, then the amount, so a currency
            // of "USD" with an amount of "120" becomes "USD 120".
            tvEstimateAmount.setText(quotationDetails.get(i).getTotal());
            tvTaxes.setText(quotationDetails.get(i).getTax());
            tvTotal.setText("$" + quotationDetails.get(i).getTotal());
            tvCarrier1.setText(quotationDetails.get(i).getCarrierName());
            // The views ending in 1 and the unsuffixed ones set further down receive identical
            // texts, so a change to the charge format has to be made in both places.
            tvBasicFreight1.setText(quotationDetails.get(i).getBasicFreightCurrency() + " " + quotationDetails.get(i).getBasicFreight());
            tvFreightSurcharge1.setText(quotationDetails.get(i).getFreightSurchargeCurrency() + " " + quotationDetails.get(i).getFreightSurcharge());
            tvSpecialCargo1.setText(quotationDetails.get(i).getSpecialCargoCurrency() + " " + quotationDetails.get(i).getSpecialCargo());
            tvTerminalHandlingCharge1.setText(quotationDetails.get(i).getTerminalHandlingChargeCurrency() + " " + quotationDetails.get(i).getTerminalHandlingCharge());
            tvDocumentationCharge1.setText(quotationDetails.get(i).getDocumentationChargeCurrency() + " " + quotationDetails.get(i).getDocumentationCharge());
            tvOtherLocalCharge1.setText(quotationDetails.get(i).getOtherLocalChargeCurrency() + " " + quotationDetails.get(i).getOtherLocalCharge());
            tvServiceCharge1.setText(quotationDetails.get(i).getServiceChargeCurrency() + " " + quotationDetails.get(i).getServiceCharge());

            // The validity is read as year-month-day and shown in tvQuoteDate as a two-digit day,
            // a short month name in the default locale, a comma and the year. Both formatters are
            // created anew on each pass.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfDestination = new SimpleDateFormat("dd MMM,yyyy");
            Date date;
            try {
                date = sdf.parse(quotationDetails.get(i).getValidity());
                tvQuoteDate.setText(sdfDestination.format(date));
            } catch (ParseException e) {
            }
            // When the validity cannot be parsed, tvQuoteDate keeps its previous text, but
            // tvQuoteValidDate still receives the raw validity string.
            tvQuoteValidDate.setText(quotationDetails.get(i).getValidity());
            tvCarrier.setText(quotationDetails.get(i).getCarrierName());
            tvBasicFreight.setText(quotationDetails.get(i).getBasicFreightCurrency() + " " + quotationDetails.get(i).getBasicFreight());
            tvFreightSurcharge.setText(quotationDetails.get(i).getFreightSurchargeCurrency() + " " + quotationDetails.get(i).getFreightSurcharge());
            tvSpecialCargo.setText(quotationDetails.get(i).getSpecialCargoCurrency() + " " + quotationDetails.get(i).getSpecialCargo());
            tvTerminalHandlingCharge.setText(quotationDetails.get(i).getTerminalHandlingChargeCurrency() + " " + quotationDetails.get(i).getTerminalHandlingCharge());
            tvDocumentationCharge.setText(quotationDetails.get(i).getDocumentationChargeCurrency() + " " + quotationDetails.get(i).getDocumentationCharge());
            tvOtherLocalCharge.setText(quotationDetails.get(i).getOtherLocalChargeCurrency() + " " + quotationDetails.get(i).getOtherLocalCharge());
            tvServiceCharge.setText(quotationDetails.get(i).getServiceChargeCurrency() + " " + quotationDetails.get(i).getServiceCharge());
            tvTotalCost.setText("$" + quotationDetails.get(i).getTotal());
        }

    }

    /**
     * Builds a new adapter over the given items on each call; the layout manager it needs was
     * already attached in initViews. The row click callback is empty, so tapping a cargo row has
     * no effect.
     */
    private void setCargoDetails(List<Orderitem> orderitems) {
        CargoDetailsAdapter cargoDetailsAdapter = new CargoDetailsAdapter(getContext(), orderitems);
        rvCargoDetails.setAdapter(cargoDetailsAdapter);
        cargoDetailsAdapter.setOnClickListener(new CargoDetailsAdapter.ProductClickListner() {
            @Override
            public void onClicked(int pos, View v) {

            }
        });
    }

    /**
     * initViews runs before the details request, so the fields are bound before its callback uses
     * them. Each new view, as on Back from payment, is filled by a request of its own.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_quotation_details, container, false);
        initViews();
        apiCallDetails();
        return rootView;
    }

    /**
     * Sets panel visibility from the order status, then fills the booking and route fields.
     * Statuses are compared exactly and case-sensitively. The first three form an if/else-if chain
     * and the last three are separate ifs; since a status can equal only one string, at most one
     * branch runs. An unrecognised status changes no visibility at all, and views a branch does
     * not touch keep their current state: Confirmed leaves llDetailsBooking as it is, Open leaves
     * btnPayment, and Cancelled leaves tvDownloadFile.
     */
    private void setOrderDetails(Data orderDetails) {
        if (orderDetails.getStatus().equals("Confirmed")) {
            btnAccept.setVisibility(View.GONE);
            btnReject.setVisibility(View.GONE);
            llEstimate.setVisibility(View.GONE);
            btnPayment.setVisibility(View.GONE);
            tvDownloadFile.setVisibility(View.GONE);
            tvDownloadFile.setVisibility(View.GONE);
            llBilling.setVisibility(View.VISIBLE);
        } else if (orderDetails.getStatus().equals("Booked Successfully")) {
            btnAccept.setVisibility(View.GONE);
            btnReject.setVisibility(View.GONE);
            llEstimate.setVisibility(View.GONE);
            // The Pay button appears only when the payment reference is exactly the empty string;
            // any other value hides it.
            if (orderDetails.getPaymentReference().equals("")) {
                btnPayment.setVisibility(View.VISIBLE);
            } else {
                btnPayment.setVisibility(View.GONE);
            }
            llDetailsBooking.setVisibility(View.VISIBLE);
            llBilling.setVisibility(View.VISIBLE);
            // The download link is hidden only when the bill-copy value equals exactly the fixed
            // URL compared here; any other value shows it. The same test is repeated in the In
            // Transit and Delivered branches.
            if (orderDetails.getPackagebillcopy().equals("https://media-bucket.example/order/")) {
                tvDownloadFile.setVisibility(View.GONE);
            } else {
                tvDownloadFile.setVisibility(View.VISIBLE);
            }
        } else if (orderDetails.getStatus().equals("Open")) {
            btnAccept.setVisibility(View.VISIBLE);
            btnReject.setVisibility(View.VISIBLE);
            llEstimate.setVisibility(View.VISIBLE);
            tvDownloadFile.setVisibility(View.GONE);
            llDetailsBooking.setVisibility(View.GONE);
            llBilling.setVisibility(View.GONE);
        }
        // Unlike Booked Successfully, the In Transit and Delivered branches always hide Pay,
        // whatever the payment reference holds.
        if (orderDetails.getStatus().equals("In Transit")) {

            btnAccept.setVisibility(View.GONE);
            btnReject.setVisibility(View.GONE);
            llEstimate.setVisibility(View.GONE);
            llDetailsBooking.setVisibility(View.VISIBLE);
            btnPayment.setVisibility(View.GONE);
            if (orderDetails.getPackagebillcopy().equals("https://media-bucket.example/order/")) {
                tvDownloadFile.setVisibility(View.GONE);
            } else {
                tvDownloadFile.setVisibility(View.VISIBLE);
            }
            llBilling.setVisibility(View.VISIBLE);
        }
        if (orderDetails.getStatus().equals("Delivered")) {

            btnAccept.setVisibility(View.GONE);
            btnReject.setVisibility(View.GONE);
            llEstimate.setVisibility(View.GONE);
            llDetailsBooking.setVisibility(View.VISIBLE);
            btnPayment.setVisibility(View.GONE);
            if (orderDetails.getPackagebillcopy().equals("https://media-bucket.example/order/")) {
                tvDownloadFile.setVisibility(View.GONE);
            } else {
                tvDownloadFile.setVisibility(View.VISIBLE);
            }
            llBilling.setVisibility(View.VISIBLE);
        }
        // A cancelled order hides the action buttons, Pay, and the booking and billing panels.
        if (orderDetails.getStatus().equals("Cancelled")) {
            btnAccept.setVisibility(View.GONE);
            btnReject.setVisibility(View.GONE);
            llEstimate.setVisibility(View.GONE);
            llDetailsBooking.setVisibility(View.GONE);
            btnPayment.setVisibility(View.GONE);
            llBilling.setVisibility(View.GONE);
        }
        // The expected departure is read as day/month/year and shown with the full month name in
        // the default locale, then a comma and the year. SimpleDateFormat is lenient by default,
        // so out-of-range parts roll over instead of failing (a day of 32 in month 01 becomes the
        // 1st of month 02). On a ParseException the view keeps its earlier text.
        SimpleDateFormat sdfSource = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdfDestination = new SimpleDateFormat("dd-MMMM, yyyy");
        Date date = null;
        try {
            date = sdfSource.parse(orderDetails.getExpectedDeparture());
            tvDeptDate.setText(sdfDestination.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvCarrierName.setText(orderDetails.getVesselName());
        tvConvoyNo.setText(orderDetails.getVoyageNumber());
        tvBookingNumber.setText(orderDetails.getBookingNumber());
        // The gate open, gate close, VGM cut-off and SI cut-off dates all use the same
        // day/month/year input. Their output separates the parts with hyphens only, unlike the
        // departure date's comma. Each block has its own formatter pair and its own catch, so one
        // bad date does not stop the others.
        SimpleDateFormat sdfSource1 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdfDestination1 = new SimpleDateFormat("dd-MMMM-yyyy");
        Date date1 = null;
        try {
            date1 = sdfSource1.parse(orderDetails.getGateOpen());
            tvGateOpen.setText(sdfDestination1.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdfSource3 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdfDestination3 = new SimpleDateFormat("dd-MMMM-yyyy");
        Date date3 = null;
        try {
            date3 = sdfSource3.parse(orderDetails.getGateClose());
            tvGateClose.setText(sdfDestination3.format(date3));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdfSource2 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdfDestination2 = new SimpleDateFormat("dd-MMMM-yyyy");
        Date date2 = null;
        try {
            date2 = sdfSource2.parse(orderDetails.getVgmCutOff());
            tvVgmCutOff.setText(sdfDestination2.format(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdfSource4 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdfDestination4 = new SimpleDateFormat("dd-MMMM-yyyy");
        Date date4 = null;
        try {
            date4 = sdfSource4.parse(orderDetails.getSiCutOff());
            tvSiCutOff.setText(sdfDestination4.format(date4));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tvOrderid.setText(orderDetails.getOrderRegNo());
        // tvDestination and tvDestPort both receive the destination city.
        tvDestination.setText(orderDetails.getDestinationcity());
        tvStatus.setText(orderDetails.getStatus());
        // The anonymous listener can capture only a final local, so the bill-copy URL is copied
        // here. Each handled details reply registers a new listener carrying its own URL.
        final String billCopyUrl = orderDetails.getPackagebillcopy();
        // This replaces the listener initViews set to this fragment, so a tap on the download link
        // opens the bill copy with ACTION_VIEW instead of reaching onClick.
        tvDownloadFile.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(billCopyUrl));
                                                  startActivity(intent);
                                              }

                                          }

        );


        // The created-on and schedule dates are read as year-month-day and shown as day, short
        // month name and year joined by hyphens. Parse failures are ignored silently, and the view
        // keeps its prior text.
        SimpleDateFormat sdfSource5 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfDestination5 = new SimpleDateFormat("dd-MMM-yyyy");
        Date date5 = null;
        try {
            date5 = sdfSource5.parse(orderDetails.getCreatedOn());
            tvDate.setText(sdfDestination5.format(date5));
        } catch (ParseException e) {
        }
        // tvData shows the origin city, next to its country in tvOriginCountry.
        tvData.setText(orderDetails.getFromcity());
        tvOriginCountry.setText(orderDetails.getFromcountry());
        tvDestPort.setText(orderDetails.getDestinationcity());
        tvDestCountry.setText(orderDetails.getDestinationcountry());
        tvMode.setText(orderDetails.getShippingmode());
        tvMovementType.setText(orderDetails.getShippingmovementtype());
        SimpleDateFormat sdfSource6 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfDestination6 = new SimpleDateFormat("dd-MMM-yyyy");
        Date date6 = null;
        try {
            date6 = sdfSource6.parse(orderDetails.getScheduleDate());
            tvOrderDate.setText(sdfDestination6.format(date6));
        } catch (ParseException e) {
        }
    }


    /**
     * Downloads the given URL into a file named xyz.pdf in a downloads folder under external
     * storage, overwriting that file on every call. The connection and the reads block, and
     * Android throws NetworkOnMainThreadException for network calls on the main thread, so this
     * must run on a background thread. Every exception is caught and only logged.
     */
    private void downloadPdfContent(String url) {
        try {
            URL u = new URL(url);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(true);
            c.connect();

            String PATH = Environment.getExternalStorageDirectory() + "/downloads/";

            File file = new File(PATH);
            // The result of mkdirs is not checked; if the folder is missing, opening the
            // FileOutputStream throws and the catch below logs it.
            file.mkdirs();
            File outputFile = new File(file, "xyz" + ".pdf");
            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = c.getInputStream();

            // Copies the stream in 1024-byte chunks until read returns -1. Only len1 bytes are
            // written each time, so a final partial chunk writes no leftover buffer bytes; a
            // 2500-byte file is written as 1024, 1024 and then 452 bytes.
            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();
            System.out.println("--pdf downloaded--ok--" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every field from rootView, so it must run after inflation and before any request
     * callback or listener touches these fields. It also registers this fragment as the click
     * listener.
     */
    private void initViews() {
        tvBilling1 = rootView.findViewById(R.id.tvBilling1);
        tvBilling2 = rootView.findViewById(R.id.tvBilling2);
        tvBooking1 = rootView.findViewById(R.id.tvBooking1);
        tvBooking2 = rootView.findViewById(R.id.tvBooking2);
        tvEstimate1 = rootView.findViewById(R.id.tvEstimate1);
        tvEstimate2 = rootView.findViewById(R.id.tvEstimate2);
        tvCargo1 = rootView.findViewById(R.id.tvCargo1);
        tvCargo2 = rootView.findViewById(R.id.tvCargo2);
        Ship2 = rootView.findViewById(R.id.Ship2);
        Ship1 = rootView.findViewById(R.id.Ship1);
        llShip = rootView.findViewById(R.id.llShip);
        fab = rootView.findViewById(R.id.fab);
        tvOrderid = rootView.findViewById(R.id.tvOrderId);
        tvDate = rootView.findViewById(R.id.tvDate);
        tvStatus = rootView.findViewById(R.id.tvStatus);
        tvDestination = rootView.findViewById(R.id.tvDestination);
        llShippingDetails = rootView.findViewById(R.id.llShippingDetails);
        tvData = rootView.findViewById(R.id.tvData);
        ivDetails = rootView.findViewById(R.id.ivDetails);
        tvOrderDate = rootView.findViewById(R.id.tvOrderDate);
        tvOriginCountry = rootView.findViewById(R.id.tvOriginCountry);
        tvDestPort = rootView.findViewById(R.id.tvDestPort);
        tvDestCountry = rootView.findViewById(R.id.tvDestCountry);
        tvMode = rootView.findViewById(R.id.tvMode);
        tvMovementType = rootView.findViewById(R.id.tvMovementType);
        ivNoDetails = rootView.findViewById(R.id.ivNoDetails);
        rvCargoDetails = rootView.findViewById(R.id.rvCargoDetails);
        ivDetails1 = rootView.findViewById(R.id.ivDetails1);
        ivNoDetails1 = rootView.findViewById(R.id.ivNoDetails1);
        llEstimateDetails = rootView.findViewById(R.id.llEstimateDetails);
        tvQuoteDate = rootView.findViewById(R.id.tvQuoteDate);
        tvEstimateAmount = rootView.findViewById(R.id.tvEstimateAmount);
        tvTaxes = rootView.findViewById(R.id.tvTaxes);
        tvTotal = rootView.findViewById(R.id.tvTotal);
        ivDetails2 = rootView.findViewById(R.id.ivDetails2);
        ivNoDetails2 = rootView.findViewById(R.id.ivNoDetails2);
        btnReject = rootView.findViewById(R.id.btnReject);
        btnAccept = rootView.findViewById(R.id.btnAccept);
        ivDetails3 = rootView.findViewById(R.id.ivDetails3);
        ivNoDetails3 = rootView.findViewById(R.id.ivNoDetails3);
        llBookingDetails = rootView.findViewById(R.id.llBookingDetails);
        tvCarrierName = rootView.findViewById(R.id.tvCarrierName);
        tvDeptDate = rootView.findViewById(R.id.tvDeptDate);
        tvConvoyNo = rootView.findViewById(R.id.tvConvoyNo);
        tvBookingNumber = rootView.findViewById(R.id.tvBookingNumber);
        tvGateOpen = rootView.findViewById(R.id.tvGateOpen);
        tvGateClose = rootView.findViewById(R.id.tvGateClose);
        tvVgmCutOff = rootView.findViewById(R.id.tvVgmCutOff);
        tvSiCutOff = rootView.findViewById(R.id.tvSiCutOff);
        btnPayment = rootView.findViewById(R.id.btnPayment);
        tvDownloadFile = rootView.findViewById(R.id.tvDownloadFile);
        llDetailsBooking = rootView.findViewById(R.id.llDetailsBooking);
        llEstimate = rootView.findViewById(R.id.llEstimate);
        llBilling = rootView.findViewById(R.id.llBilling);
        ivDetails4 = rootView.findViewById(R.id.ivDetails4);
        ivNoDetails4 = rootView.findViewById(R.id.ivNoDetails4);
        llBillingDetails = rootView.findViewById(R.id.llBillingDetails);
        tvQuoteValidDate = rootView.findViewById(R.id.tvQuoteValidDate);
        tvCarrier = rootView.findViewById(R.id.tvCarrier);
        tvBasicFreight = rootView.findViewById(R.id.tvBasicFreight);
        tvFreightSurcharge = rootView.findViewById(R.id.tvFreightSurcharge);
        tvSpecialCargo = rootView.findViewById(R.id.tvSpecialCargo);
        tvTerminalHandlingCharge = rootView.findViewById(R.id.tvTerminalHandlingCharge);
        tvDocumentationCharge = rootView.findViewById(R.id.tvDocumentationCharge);
        tvOtherLocalCharge = rootView.findViewById(R.id.tvOtherLocalCharge);
        tvServiceCharge = rootView.findViewById(R.id.tvServiceCharge);
        tvCarrier1 = rootView.findViewById(R.id.tvCarrier1);
        tvBasicFreight1 = rootView.findViewById(R.id.tvBasicFreight1);
        tvFreightSurcharge1 = rootView.findViewById(R.id.tvFreightSurcharge1);
        tvSpecialCargo1 = rootView.findViewById(R.id.tvSpecialCargo1);
        tvTerminalHandlingCharge1 = rootView.findViewById(R.id.tvTerminalHandlingCharge1);
        tvDocumentationCharge1 = rootView.findViewById(R.id.tvDocumentationCharge1);
        tvOtherLocalCharge1 = rootView.findViewById(R.id.tvOtherLocalCharge1);
        tvServiceCharge1 = rootView.findViewById(R.id.tvServiceCharge1);
        tvTotalCost = rootView.findViewById(R.id.tvTotalCost);
        llChat = rootView.findViewById(R.id.llChat);
        // onClick has cases for only some of these ids. The ivDetails and ivNoDetails arrows,
        // llShip and tvDownloadFile have no case, so taps on them do nothing through this
        // listener.
        ivDetails.setOnClickListener(this);
        ivNoDetails.setOnClickListener(this);
        ivDetails1.setOnClickListener(this);
        ivNoDetails1.setOnClickListener(this);
        ivDetails2.setOnClickListener(this);
        ivNoDetails2.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        btnPayment.setOnClickListener(this);
        ivDetails3.setOnClickListener(this);
        ivNoDetails3.setOnClickListener(this);
        ivDetails4.setOnClickListener(this);
        ivNoDetails4.setOnClickListener(this);
        llChat.setOnClickListener(this);
        tvDownloadFile.setOnClickListener(this);
        llShip.setOnClickListener(this);
        Ship1.setOnClickListener(this);
        Ship2.setOnClickListener(this);
        tvCargo1.setOnClickListener(this);
        tvCargo2.setOnClickListener(this);
        tvEstimate1.setOnClickListener(this);
        tvEstimate2.setOnClickListener(this);
        tvBooking1.setOnClickListener(this);
        tvBooking2.setOnClickListener(this);
        tvBilling1.setOnClickListener(this);
        tvBilling2.setOnClickListener(this);
        // The layout manager is attached once here; setCargoDetails only swaps in new adapters.
        LinearLayoutManager cargoLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvCargoDetails.setLayoutManager(cargoLayoutManager);
    }

    @Override
    public void onClick(View v) {
        // Each collapsible section uses a pair of controls: the first opens the body and the
        // second closes it, and only one of the pair is visible at a time. Opening shows the body
        // and its ivNoDetails icon and hides its ivDetails icon; closing reverses all of these.
        switch (v.getId()) {
            case R.id.Ship1:
                llShippingDetails.setVisibility(View.VISIBLE);
                ivNoDetails.setVisibility(View.VISIBLE);
                ivDetails.setVisibility(View.GONE);
                Ship2.setVisibility(View.VISIBLE);
                Ship1.setVisibility(View.GONE);
                break;
            case R.id.Ship2:
                llShippingDetails.setVisibility(View.GONE);
                ivNoDetails.setVisibility(View.GONE);
                ivDetails.setVisibility(View.VISIBLE);
                Ship2.setVisibility(View.GONE);
                Ship1.setVisibility(View.VISIBLE);
                break;
            case R.id.btnAccept:
                apiCallAcceptQuote();
                break;
            case R.id.btnReject:
                popUpReject();
                break;
            case R.id.btnPayment:
                // PaymentFragment receives the stored order id and replaces the content of
                // llContainer. The transaction goes on the back stack under the tag from Utils, so
                // Back pops it and rebuilds this fragment's view.
                PaymentFragment paymentFragment = new PaymentFragment(ObjectFactory.getInstance().getAppPreference(getContext()).getOrderId());
                getFragmentManager().beginTransaction().replace(R.id.llContainer,
                        paymentFragment, Utils.getTagForFragment(paymentFragment)).addToBackStack(Utils.getTagForFragment(paymentFragment)).commit();
                break;
            case R.id.llChat:
                Intent intent = new Intent(getActivity(), SubActivity.class);
                // SubActivity is started with an int extra under the key "id" set to 7.
                intent.putExtra("id", 7);
                startActivity(intent);
                break;
            case R.id.tvCargo1:
                rvCargoDetails.setVisibility(View.VISIBLE);
                ivNoDetails1.setVisibility(View.VISIBLE);
                // Opening the cargo list also hides the shipping details body.
                llShippingDetails.setVisibility(View.GONE);
                tvCargo1.setVisibility(View.GONE);
                tvCargo2.setVisibility(View.VISIBLE);
                ivDetails1.setVisibility(View.GONE);
                break;
            case R.id.tvCargo2:
                rvCargoDetails.setVisibility(View.GONE);
                ivNoDetails1.setVisibility(View.GONE);
                ivDetails1.setVisibility(View.VISIBLE);
                tvCargo1.setVisibility(View.VISIBLE);
                tvCargo2.setVisibility(View.GONE);
                break;
            case R.id.tvEstimate1:
                llEstimateDetails.setVisibility(View.VISIBLE);
                ivNoDetails2.setVisibility(View.VISIBLE);
                ivDetails2.setVisibility(View.GONE);
                tvEstimate1.setVisibility(View.GONE);
                tvEstimate2.setVisibility(View.VISIBLE);
                break;
            case R.id.tvEstimate2:
                llEstimateDetails.setVisibility(View.GONE);
                ivNoDetails2.setVisibility(View.GONE);
                ivDetails2.setVisibility(View.VISIBLE);
                tvEstimate1.setVisibility(View.VISIBLE);
                tvEstimate2.setVisibility(View.GONE);
                break;
            case R.id.tvBooking1:
                llBookingDetails.setVisibility(View.VISIBLE);
                ivNoDetails3.setVisibility(View.VISIBLE);
                ivDetails3.setVisibility(View.GONE);
                tvBooking1.setVisibility(View.GONE);
                tvBooking2.setVisibility(View.VISIBLE);
                break;
            case R.id.tvBooking2:
                llBookingDetails.setVisibility(View.GONE);
                ivNoDetails3.setVisibility(View.GONE);
                ivDetails3.setVisibility(View.VISIBLE);
                tvBooking1.setVisibility(View.VISIBLE);
                tvBooking2.setVisibility(View.GONE);
                break;
            case R.id.tvBilling1:
                llBillingDetails.setVisibility(View.VISIBLE);
                ivNoDetails4.setVisibility(View.VISIBLE);
                ivDetails4.setVisibility(View.GONE);
                tvBilling1.setVisibility(View.GONE);
                tvBilling2.setVisibility(View.VISIBLE);
                break;
            case R.id.tvBilling2:
                llBillingDetails.setVisibility(View.GONE);
                ivNoDetails4.setVisibility(View.GONE);
                ivDetails4.setVisibility(View.VISIBLE);
                tvBilling1.setVisibility(View.VISIBLE);
                tvBilling2.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Builds a full-screen dialog with a transparent background for entering a payment. The
     * spinner's entries are a prompt followed by three modes, and pos stores the chosen entry's
     * index, which is what apiCall sends: prompt 0, Cash 1, Bank Transfer 2, Cheque 3. Reordering
     * the list therefore changes the values sent.
     */
    private void popUpPayment() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_payment);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final AppCompatSpinner SelectPaymentMode = dialog.findViewById(R.id.SelectPaymentMode);
        final AppCompatEditText etReferenceNumber = dialog.findViewById(R.id.etReferenceNumber);
        AppCompatButton btnAdd = dialog.findViewById(R.id.btnAddPayment);
        List<String> list = new ArrayList<String>();
        list.add("Select Payment Mode");
        list.add("Cash");
        list.add("Bank Transfer");
        list.add("Cheque");
        if (list.size() > 0) {
            paymentModeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_shipping_mode_list, list);
            paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SelectPaymentMode.setAdapter(paymentModeAdapter);
            paymentModeAdapter.notifyDataSetChanged();
        }
        SelectPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                pos = SelectPaymentMode.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reference number is trimmed before sending. The dialog stays open while the
                // request runs; a successful reply leaves the screen altogether.
                apiCall(etReferenceNumber.getText().toString().trim());
            }
        });
        dialog.show();
    }

    /**
     * Sends the chosen mode index and the reference number for the stored order id. The loading
     * dialog is shown before the request and dismissed first in both callbacks, so it stays up
     * only as long as the request.
     */
    private void apiCall(String refNumber) {
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService()
                .addPayment
                        ("Basic YOUR_API_CREDENTIALS",
                                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),
                                ObjectFactory.getInstance().getAppPreference(getContext()).getOrderId(),
                                pos, refNumber).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String reader = new String(response.body().bytes());
                        // An empty reply body is skipped. Any exception other than IOException,
                        // such as malformed JSON, is swallowed without a message.
                        if (!TextUtils.isEmpty(reader)) {
                            JSONObject jsonObject = new JSONObject(reader);
                            String status = jsonObject.getString("status");
                            // On success the Pay button is hidden, a toast is shown, MainActivity
                            // is started and the host activity is finished. Any other status shows
                            // nothing.
                            if (status.matches("success")) {
                                btnPayment.setVisibility(View.GONE);
                                Toast.makeText(getContext(), "Payment Successful", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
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
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows a dialog that fills the width and wraps its height, asking for a rejection reason.
     * Confirm sends the trimmed reason without closing the dialog, since a successful reply leaves
     * the screen; Cancel only closes it.
     */
    private void popUpReject() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reject);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final AppCompatEditText etReasonRejection = dialog.findViewById(R.id.etReasonRejection);
        AppCompatTextView btnConfirm = dialog.findViewById(R.id.btnConfirm);
        AppCompatButton btnCancel = dialog.findViewById(R.id.btnCancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiCallReject(etReasonRejection.getText().toString().trim());
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Rejects the quotation whose id setEstimte last stored in the preference, not the order id,
     * and sends the comment along with it.
     */
    private void apiCallReject(String comment) {
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService()
                .rejectQuote
                        ("Basic YOUR_API_CREDENTIALS",
                                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),
                                ObjectFactory.getInstance().getAppPreference(getContext()).getQuotationId(),
                                comment).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String reader = new String(response.body().bytes());
                        if (!TextUtils.isEmpty(reader)) {
                            JSONObject jsonObject = new JSONObject(reader);
                            String status = jsonObject.getString("status");
                            // A successful rejection shows a toast, starts MainActivity and
                            // finishes the host activity; any other status leaves the screen
                            // unchanged.
                            if (status.matches("success")) {
                                Toast.makeText(getContext(), "Your Quote has been Rejected", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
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
                // A transport failure shows a toast and dismisses the loading dialog; no retry is
                // made.
                Toast.makeText(getContext(), "dfg", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Accepts the quotation by sending both the stored quotation id and the stored order id. On
     * success it opens the confirmation dialog from popUp and stays on this screen until that
     * dialog is answered.
     */
    private void apiCallAcceptQuote() {
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService()
                .acceptQuote
                        ("Basic YOUR_API_CREDENTIALS",
                                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),
                                ObjectFactory.getInstance().getAppPreference(getContext()).getQuotationId(),
                                ObjectFactory.getInstance().getAppPreference(getContext()).getOrderId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String reader = new String(response.body().bytes());
                        if (!TextUtils.isEmpty(reader)) {
                            JSONObject jsonObject = new JSONObject(reader);
                            String status = jsonObject.getString("status");
                            if (status.matches("success")) {
                                Toast.makeText(getContext(), "Your Quote has been accepeted", Toast.LENGTH_SHORT).show();
                                popUp();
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
                // A failed request shows a toast and dismisses the loading dialog; the buttons
                // stay as they were.
                Toast.makeText(getContext(), "dfg", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });

    }

    /**
     * Confirmation dialog shown after an accept succeeds. Confirm starts MainActivity and finishes
     * the host activity before dismissing the dialog. Cancel only closes it, leaving this screen
     * as it was without fetching the details again.
     */
    private void popUp() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_accept_quote);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final AppCompatTextView tvOrderId = dialog.findViewById(R.id.tvOrderID);
        AppCompatTextView btnConfirm = dialog.findViewById(R.id.btnConfirm);
        AppCompatButton btnCancel = dialog.findViewById(R.id.btnCancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
