/*
 * Builds the cargo part of a booking and submits the whole booking request. The route and booking
 * values arrive through the constructor, which also packs them into the arguments bundle so that
 * onCreate can restore them when the framework recreates the fragment. When the view is created,
 * the package list for the shipping mode is fetched, and the first cargo row is added only after
 * that list arrives. Each row's package spinner, purpose spinner, quantity text and description
 * field go into four parallel lists at the same index; deleting a row removes its entry from all
 * four. Continue checks every row, posts the route fields plus one set of form entries per row,
 * and on success shows a dialog with the returned order id.
 */
package com.app.charteringroro.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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

import com.app.charteringroro.R;
import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.activity.SplashActivity;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.model.checkOut.Checkout;
import com.app.charteringroro.model.packageList.Datum;
import com.app.charteringroro.model.packageList.PackageList;
import com.app.charteringroro.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout that initViews and apiCallPackageList look views up in, so it must be set
     * before either runs.
     */
    private View rootView;
    /**
     * llAddCargo1 is the container every cargo row is appended to; llAllView is reassigned on each
     * addCargo call and so refers to the most recently added row.
     */
    private LinearLayout llAddCargo1, llAllView;
    private AppCompatButton btnAddCargo1, btnContinue;
    /**
     * Incremented before each row added from the button, starting from -1.
     */
    private int count = -1;
    /**
     * Quantity scratch value shared by every row's plus and minus handlers; each click first
     * reloads it from that row's own text, so no value carries over from one row to another.
     */
    private int count1 = 1000;
    /**
     * Stays null until a successful package list response; addCargo dereferences it, which is why
     * the add button checks it first.
     */
    private PackageList productList;
    /**
     * The four lists below are parallel: index i in each belongs to the same row. addCargo adds to
     * all of them together and the delete handler removes from all of them together, so isValid
     * and apiCall can walk them by a shared index.
     */
    ArrayList<AppCompatSpinner> itemSpinnerArray = new ArrayList<>();
    ArrayList<AppCompatSpinner> purposeSpinnerArray = new ArrayList<>();

    ArrayList<AppCompatTextView> quantityArray = new ArrayList<>();
    ArrayList<AppCompatEditText> cargoDescArray = new ArrayList<>();
    /**
     * Replaced by the parsed success response of the booking request; successPop reads its data as
     * the order id.
     */
    private Checkout checkOut = new Checkout();
    /**
     * Each addCargo call creates new adapters, so these fields hold the adapters of the last row
     * added.
     */
    private ArrayAdapter<String> packageTypeAdapter, purposeAdapter;
    /**
     * Holds the latest selection made in any row's purpose spinner; apiCall reads each row's
     * spinner directly instead.
     */
    private String purpose;

    /**
     * The framework recreates fragments through this empty constructor; onCreate then reads the
     * route fields below back from the arguments.
     */
    public AddDetailsFragment() {
    }

    /**
     * Route and booking values, filled by the constructor or restored in onCreate, and passed
     * unchanged into the booking request.
     */
    String shippingModeId,movementTypeId,selectedDate,countryIdFrom,cityFromId,cityToId,countryIdTo,incoId,currencyId,comments,preferredVessel,costIndication;

    /**
     * Besides setting the fields, stores all twelve values as one String array so that they
     * survive recreation.
     */
    public AddDetailsFragment(String shippingModeId, String movementTypeId, String selectedDate, String countryIdFrom, String cityFromId, String cityToId, String countryIdTo, String incoId, String currencyId, String comments, String preferredVessel, String costIndication) {
        this.shippingModeId=shippingModeId;
        this.movementTypeId=movementTypeId;
        this.selectedDate=selectedDate;
        this.countryIdFrom=countryIdFrom;
        this.cityFromId=cityFromId;
        this.cityToId=cityToId;
        this.countryIdTo=countryIdTo;
        this.incoId=incoId;
        this.currencyId=currencyId;
        this.comments=comments;
        this.preferredVessel=preferredVessel;
        this.costIndication=costIndication;
        Bundle args = new Bundle();
        // The array order must match the indexes onCreate reads back; reordering one side without
        // the other would put values into the wrong fields.
        args.putStringArray("booking", new String[]{shippingModeId, movementTypeId, selectedDate, countryIdFrom, cityFromId, cityToId, countryIdTo, incoId, currencyId, comments, preferredVessel, costIndication});
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when there are no arguments or no "booking" entry, in which case the fields keep
        // whatever values they already hold.
        String[] booking = getArguments() == null ? null : getArguments().getStringArray("booking");
        if (booking != null) {
            shippingModeId=booking[0];
            movementTypeId=booking[1];
            selectedDate=booking[2];
            countryIdFrom=booking[3];
            cityFromId=booking[4];
            cityToId=booking[5];
            countryIdTo=booking[6];
            incoId=booking[7];
            currencyId=booking[8];
            comments=booking[9];
            preferredVessel=booking[10];
            costIndication=booking[11];
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_details, container, false);
        initViews();
        // The request starts every time the view is created, and the first cargo row appears only
        // when it returns.
        apiCallPackageList();
        return rootView;
    }

    private void initViews() {
        llAddCargo1 = rootView.findViewById(R.id.llAddCargo1);
        btnAddCargo1 = rootView.findViewById(R.id.btnAddCargo1);
        btnContinue = rootView.findViewById(R.id.btnContinue);
        btnAddCargo1.setOnClickListener(this);
        btnContinue.setOnClickListener(this);

    }


    private void apiCallPackageList() {
        // Asks for the package types of the current shipping mode and reads the raw body so that
        // it can check the status before mapping it with Gson.
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getPackageList("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), shippingModeId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The response can arrive after the fragment has left its activity; without this
                // guard, inflating a row or starting an activity would fail.
                if (!isAdded()) return;
                if (response.body() != null) {
                    try {
                        // The body stream can be read only once, so the same string is used both
                        // for the status check and for the Gson mapping.
                        String val = new String(response.body().bytes());
                        if (!TextUtils.isEmpty(val)) {
                            JSONObject obj = new JSONObject(val);
                            // matches compares the whole status string with the pattern, so only a
                            // status of exactly "success" goes on.
                            if (obj.getString("status").matches("success")) {
                                productList = new Gson().fromJson(val, PackageList.class);
                                // Adds the first cargo row automatically once package data exists.
                                addCargo(count);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Checked separately from the body, which is null on an error response. A 403
                // clears the login flag and auth key, opens the splash screen and finishes this
                // activity.
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            // A failure is silent: no row appears, and the add button does nothing because
            // productList stays null.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * Inflates one cargo row, registers its widgets in the four lists, wires its delete, minus and
     * plus handlers, fills both spinners and appends the row to the container. productList must be
     * non-null. The parameter is not read.
     */
    private void addCargo(int count) {
        ArrayList<Datum> idList = new ArrayList<>();
        View child = getLayoutInflater().inflate(R.layout.custom_details_cargo, null);
        ImageView ivMinus = child.findViewById(R.id.ivMinus);
        ImageView ivPlus = child.findViewById(R.id.ivPlus);
        ImageView ivDelete = child.findViewById(R.id.ivDelete);
        AppCompatTextView tvQuantity = child.findViewById(R.id.tvQuantity1);
        AppCompatSpinner ProductListSpinner = child.findViewById(R.id.ProductListSpinner);
        AppCompatEditText etCargoDesp = child.findViewById(R.id.etCargoDesp);
        AppCompatSpinner PackageCategory = child.findViewById(R.id.PackageCategory);
        llAllView = child.findViewById(R.id.llAllView);
        itemSpinnerArray.add(ProductListSpinner);
        cargoDescArray.add(etCargoDesp);
        quantityArray.add(tvQuantity);
        purposeSpinnerArray.add(PackageCategory);
        // Delete asks for confirmation first; the positive button does the removal.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopupDelete("Are you sure you want to delete item.");
            }

            private void showpopupDelete(String message) {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(getContext());
                }
                builder.setMessage(message)
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is only hidden and stays in the container, but because
                                // it leaves the lists it is no longer validated or submitted.
                                child.findViewById(R.id.llAllView).setVisibility(View.GONE);
                                // Removing by the widget objects themselves keeps the remaining
                                // rows aligned at the same index across all four lists.
                                itemSpinnerArray.remove(ProductListSpinner);
                                cargoDescArray.remove(etCargoDesp);
                                quantityArray.remove(tvQuantity);
                                purposeSpinnerArray.remove(PackageCategory);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity text must hold an integer, otherwise parseInt throws.
                count1 = Integer.parseInt(tvQuantity.getText().toString());
                // Floor of 1: for example, 2 becomes 1, and a further tap at 1 leaves it at 1.
                if (count1 != 1) {
                    count1--;
                    tvQuantity.setText(count1 + "");
                }
            }
        });
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count1 = Integer.parseInt(tvQuantity.getText().toString());
                // No upper limit is applied.
                count1++;
                tvQuantity.setText(count1 + "");
            }
        });
        List<Datum> data = productList.getData();
        ArrayList<String> packageTypeList = new ArrayList<>();
        // Hint at position 0, so package i of the response sits at spinner position i + 1; apiCall
        // subtracts one to map back.
        packageTypeList.add("Package Type");

        for (int i = 0; i < data.size(); i++) {
            packageTypeList.add(data.get(i).getName());
        }
        // Always true because the hint is in the list, so the spinner always gets an adapter, even
        // when the response has no packages.
        if (packageTypeList.size() > 0) {
            packageTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_package_list, packageTypeList);
            packageTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ProductListSpinner.setAdapter(packageTypeAdapter);
            packageTypeAdapter.notifyDataSetChanged();
        }

        ArrayList<String> measurementList = new ArrayList<>();
        // Hint at position 0. isValid does not check this spinner, so whatever text is selected is
        // sent as the purpose.
        measurementList.add("Select Purpose");
        measurementList.add("20' General Purpose");
        measurementList.add("40' General Purpose");
        measurementList.add("40' High Cube");
        measurementList.add("20 Open Top(OT)");
        measurementList.add("40 Open Top(OT)");
        measurementList.add("40 Open Top HC(OT HC)");
        measurementList.add("20 RF");
        measurementList.add("40 RF");
        measurementList.add("40 RF HC");
        measurementList.add("20 FLAT RACK");
        measurementList.add("40 FLAT RACK");
        measurementList.add("40 FLAT HIGH ( 9'6')");
        if (measurementList.size() > 0) {

            purposeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_unit_1, measurementList);
            purposeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            PackageCategory.setAdapter(purposeAdapter);
            purposeAdapter.notifyDataSetChanged();
        }

        // Writes the shared purpose field.
        PackageCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posi, long id) {

                purpose = PackageCategory.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Appending at the end keeps the on-screen order the same as the list order used for form
        // indexes.
        llAddCargo1.addView(child);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddCargo1:
                // A row needs the package list, which may not have arrived yet.
                if (productList == null) break;
                // Every tap adds one more row.
                addCargo(++count);
                break;
            case R.id.btnContinue:
                // The request is sent only when every row passes.
                if (isValid()) {
                    apiCall();
                }
                break;
        }
    }

    /**
     * Checks every row without stopping at the first failure, so two bad rows show two toasts.
     * Returns false if any row still shows the package hint or has an empty quantity, and true
     * when no rows are left.
     */
    private boolean isValid() {
        boolean check = true;
        for (int count = 0; count < itemSpinnerArray.size(); count++) {
            AppCompatSpinner itemSpinner = itemSpinnerArray.get(count);
            AppCompatTextView textView = quantityArray.get(count);
            String quantity = textView.getText().toString().trim();
            if (itemSpinner.getSelectedItemPosition() == 0 || TextUtils.isEmpty(quantity)) {
                Toast.makeText(getActivity(), "Please select item", Toast.LENGTH_SHORT).show();
                check = false;
            }

        }

        return check;
    }

    private void apiCall() {

        // A flat form map with bracketed keys. Row i fills package1[i][type, quantity,
        // description, purpose] and adds the matching package[i] keys with empty values. Because i
        // is the current list index, numbering after deletions runs from 0 with no gaps.
        HashMap<String, String> items = new HashMap<>();

        for (int i = 0; i < itemSpinnerArray.size(); i++) {
            // isValid keeps out rows still on the Package Type hint, whose get(-1) would throw.
            try {
                // An exception inside a row skips that row's remaining entries, and the loop
                // continues with the next row.
                int position = itemSpinnerArray.get(i).getSelectedItemPosition();
                String purpose = purposeSpinnerArray.get(i).getSelectedItem().toString();

                // Spinner position 0 is the "Package Type" hint, so data is offset by one
                items.put("package1[" + i + "][type]", productList.getData().get(position - 1).getId());
                items.put("package1[" + i + "][quantity]", quantityArray.get(i).getText().toString());
                items.put("package1[" + i + "][description]", cargoDescArray.get(i).getText().toString());
                items.put("package1[" + i + "][purpose]", purpose);
                items.put("package[" + i + "][type]", "");
                items.put("package[" + i + "][quantity]", "");
                items.put("package[" + i + "][purpose]", "");
                items.put("package[" + i + "][length]", "");
                items.put("package[" + i + "][width]", "");
                items.put("package[" + i + "][height]", "");
                items.put("package[" + i + "][unit]", "");
                items.put("package[" + i + "][weight]", "");
                items.put("package[" + i + "][weight_unit]", "");
                items.put("package[" + i + "][description]", "");

            } catch (Exception e) {
            }


        }
        // Shown before the request is queued; both callbacks dismiss it.
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        // The user id comes from the stored user details, and the per-row map is passed along with
        // the route fields.
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().addRequest("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getId(), shippingModeId, movementTypeId, incoId, countryIdFrom, cityFromId, countryIdTo, cityToId, comments, selectedDate, String.valueOf(currencyId), preferredVessel, costIndication, items).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissing first closes the dialog on every response path, including error
                // responses with no body.
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String val = new String(response.body().bytes());
                        if (!TextUtils.isEmpty(val)) {
                            JSONObject obj = new JSONObject(val);
                            // A success status is mapped into checkOut before successPop reads it;
                            // any other status shows a short toast.
                            if (obj.getString("status").matches("success")) {
                                checkOut = new Gson().fromJson(val, Checkout.class);
                                successPop();
                            } else {
                                Toast.makeText(getContext(), "failed", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Confirm opens a new MainActivity and finishes the current one, while cancel only closes the
     * dialog and leaves the form in place.
     */
    private void successPop() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success_booking);
        // A transparent window background lets the layout's own background show, and the window
        // fills the screen width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppCompatTextView tvOrderId = dialog.findViewById(R.id.tvOrderID);
        AppCompatTextView btnConfirm = dialog.findViewById(R.id.btnConfirm);
        AppCompatButton btnCancel = dialog.findViewById(R.id.btnCancel);

        // The order id is the data value of the last success response.
        tvOrderId.setText("Your Order Id " + checkOut.getData() + " has been");

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Cargo Details Added successfully", Toast.LENGTH_SHORT).show();
                Intent it = new Intent(getActivity(), MainActivity.class);
                startActivity(it);
                // Finishing the activity keeps the back button from returning to the submitted
                // form.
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
