/*
 * Collects cargo package rows for a booking whose other details (mode, route, date, currency and
 * so on) come through the constructor, then submits everything in one request. When the view is
 * built it fetches the package types for the shipping mode and, on success, adds the first row;
 * each Add Cargo tap adds another. Every row's input views are kept at the same index in parallel
 * lists, which validation and the request builder walk together, and a deleted row leaves all of
 * them. Continue validates, posts the booking with a package[i][field] map, and a success dialog
 * shows the returned order id and can move on to MainActivity. A 403 on the package-list call logs
 * the user out to SplashActivity.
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

public class AddCargoDetailsFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private LinearLayout llAddCargo;
    private AppCompatButton btnAddCargo, btnContinue;
    private ArrayAdapter<String> packageTypeAdapter, dimensionUnitAdapter, weightUnitAdapter;
    private PackageList productList;
    private LinearLayout llAllView;
    /**
     * Passed to addCargo; it is still -1 when the first row is added after the package list loads,
     * and goes up by one before each row added by the Add Cargo button, so those rows get 0, 1, 2
     * and so on.
     */
    private int count = -1;
    HashMap<Integer, Double> totalMap = new HashMap<>();
    /**
     * The nine lists from here through weightUnitArray are parallel: index i in each belongs to
     * the same visible row. addCargo appends to all of them and delete removes from all of them,
     * so their sizes stay equal.
     */
    ArrayList<AppCompatSpinner> itemSpinnerArray = new ArrayList<>();
    ArrayList<AppCompatEditText> lengthArray = new ArrayList<>();
    ArrayList<AppCompatEditText> widthArray = new ArrayList<>();
    ArrayList<AppCompatEditText> heightArray = new ArrayList<>();
    ArrayList<AppCompatEditText> weightPerPeiceArray = new ArrayList<>();
    ArrayList<AppCompatEditText> cargoDescArray = new ArrayList<>();
    ArrayList<AppCompatSpinner> unitArray = new ArrayList<>();
    /**
     * Scratch value shared by every row's plus and minus buttons; each tap first re-reads that
     * row's own quantity text, so the start value and taps on other rows do not change the result.
     */
    private int count1 = 100;
    ArrayList<AppCompatTextView> quantityArray = new ArrayList<>();
    /**
     * Replaced by the parsed add-request response; its data is shown as the order id in the
     * success dialog.
     */
    private Checkout checkOut = new Checkout();
    ArrayList<AppCompatSpinner> weightUnitArray = new ArrayList<>();
    /**
     * Booking fields from earlier steps, sent as separate request fields next to the package map.
     * pos1 only holds the first row's dimension-unit text at setup.
     */
    String shippingModeId, movementTypeId, selectedDate, countryIdFrom, cityFromId, cityToId, countryIdTo, incoId, currencyId, comments,
            prefVessel, costIndication, pos1;

    public AddCargoDetailsFragment() {
    }

    /**
     * These values are sent with the add request. The framework recreates fragments through the
     * empty constructor, so they are kept as arguments too and read back in onCreate.
     */
    public AddCargoDetailsFragment(String shippingModeId, String movementTypeId, String selectedDate, String countryIdFrom,
                                   String cityFromId, String cityToId, String countryIdTo, String incoId,
                                   String currencyId, String comments, String prefVessel, String costIndication) {
        this.shippingModeId = shippingModeId;
        this.movementTypeId = movementTypeId;
        this.selectedDate = selectedDate;
        this.countryIdFrom = countryIdFrom;
        this.cityFromId = cityFromId;
        this.cityToId = cityToId;
        this.countryIdTo = countryIdTo;
        this.incoId = incoId;
        this.currencyId = currencyId;
        this.comments = comments;
        this.prefVessel = prefVessel;
        this.costIndication = costIndication;
        // The array order is a contract with onCreate, which reads the values back by index 0 to
        // 11; changing one side without the other shifts every field.
        Bundle args = new Bundle();
        args.putStringArray("booking", new String[]{shippingModeId, movementTypeId, selectedDate, countryIdFrom, cityFromId, cityToId, countryIdTo, incoId, currencyId, comments, prefVessel, costIndication});
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, as after the no-arg constructor, the booking fields stay null.
        String[] booking = getArguments() == null ? null : getArguments().getStringArray("booking");
        if (booking != null) {
            shippingModeId = booking[0];
            movementTypeId = booking[1];
            selectedDate = booking[2];
            countryIdFrom = booking[3];
            cityFromId = booking[4];
            cityToId = booking[5];
            countryIdTo = booking[6];
            incoId = booking[7];
            currencyId = booking[8];
            comments = booking[9];
            prefVessel = booking[10];
            costIndication = booking[11];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_cargo_details, container, false);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Cargo Details");
        }
        // initViews must run before the list call, because the call's callback adds a row to
        // llAddCargo.
        initViews();

        apiCallPackageList();

        return rootView;
    }

    private void apiCallPackageList() {
        // Fetches the package types for the chosen shipping mode; the result fills the
        // package-type spinner of every row, including rows added later.
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService()
                .getPackageList("Basic YOUR_BASIC_AUTH_TOKEN", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), shippingModeId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The response can arrive after the fragment is detached; without this
                        // check the code below would reach for a host activity and inflater that
                        // are gone.
                        if (!isAdded()) return;
                        if (response.body() != null) {
                            try {
                                String responseString = new String(response.body().bytes());
                                if (!TextUtils.isEmpty(responseString)) {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    // matches with a plain word as the pattern needs the whole
                                    // status to equal "success". Any other status, a missing key
                                    // (JSONException) or unreadable JSON leaves productList null,
                                    // so no row is added and Add Cargo does nothing.
                                    if (jsonObject.getString("status").matches("success")) {
                                        productList = new Gson().fromJson(responseString, PackageList.class);
                                        // count is still -1 here, so this is the first row.
                                        addCargo(count);
                                    }

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Checked whether or not there was a body. A 403 is treated as an ended
                        // session: the login flag and auth key are cleared, the splash screen is
                        // started and this activity is finished.
                        if (response.code() == 403) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                            Intent w = new Intent(getActivity(), SplashActivity.class);
                            startActivity(w);
                            getActivity().finish();
                        }
                    }

                    // A network failure shows nothing and leaves productList null.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });

    }

    private void initViews() {
        btnAddCargo = rootView.findViewById(R.id.btnAddCargo);
        llAddCargo = rootView.findViewById(R.id.llAddCargo);
        btnContinue = rootView.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
        btnAddCargo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddCargo:
                // A row needs the package list, which may not have arrived yet.
                if (productList == null) break;
                // For example, after the first row (count -1), two taps call addCargo with 0 and
                // then 1.
                count++;
                addCargo(count);
                break;
            case R.id.btnContinue:
                if (isValid()) apiCallAddCargo();
                break;
        }
    }

    /**
     * Checks every row and shows a toast for each problem rather than stopping at the first, so
     * several toasts can queue; returns false if any check failed. With no rows the loop is
     * skipped and it returns true. Position 0 is the "Package Type" hint, so passing means every
     * row has position 1 or more, which apiCallAddCargo relies on.
     */
    private boolean isValid() {
        boolean flag = true;
        for (int i = 0; i < itemSpinnerArray.size(); i++) {
            if (itemSpinnerArray.get(i).getSelectedItemPosition() == 0) {
                Toast.makeText(getActivity(), "Please select item", Toast.LENGTH_SHORT).show();
                flag = false;
            }
            if (TextUtils.isEmpty(quantityArray.get(i).getText().toString().trim())) {
                Toast.makeText(getActivity(), "please select the quantity", Toast.LENGTH_SHORT).show();
                flag = false;
            }

            if (TextUtils.isEmpty(cargoDescArray.get(i).getText().toString().trim())) {
                Toast.makeText(getActivity(), "please mention cargo descrption", Toast.LENGTH_SHORT).show();
                flag = false;
            }
        }
        return flag;
    }

    private void apiCallAddCargo() {
        HashMap<String, String> parameter = new HashMap<>();
        for (int i = 0; i < itemSpinnerArray.size(); i++) {
            try {

                // The package-type spinner holds the hint at 0, so position p maps to product p -
                // 1; for example position 2 sends the id of getData().get(1).
                int position = itemSpinnerArray.get(i).getSelectedItemPosition();
                String dimensionUnit = unitArray.get(i).getSelectedItem().toString().trim();
                String weightUnit = weightUnitArray.get(i).getSelectedItem().toString().trim();
                // Each row also gets fixed blank package1 fields under a separate key, next to the
                // real package fields below.
                parameter.put("package1[" + i + "][type]", "");
                parameter.put("package1[" + i + "][quantity]", " ");
                parameter.put("package1[" + i + "][description]", " ");
                parameter.put("package1[" + i + "][purpose]", " ");

                parameter.put("package[" + i + "][type]", productList.getData().get(position - 1).getId());
                // Quantity is the text of the row's counter, kept at 1 or more by the minus
                // button.
                parameter.put("package[" + i + "][quantity]", quantityArray.get(i).getText().toString());
                parameter.put("package[" + i + "][purpose]", "");
                // The width is read from the etWeight box, which the row labels Width.
                parameter.put("package[" + i + "][length]", lengthArray.get(i).getText().toString());
                parameter.put("package[" + i + "][width]", widthArray.get(i).getText().toString());
                parameter.put("package[" + i + "][height]", heightArray.get(i).getText().toString());
                // Units go as the displayed spinner text, for example "CM" or "KG".
                parameter.put("package[" + i + "][unit]", dimensionUnit);
                parameter.put("package[" + i + "][weight]", weightPerPeiceArray.get(i).getText().toString());
                parameter.put("package[" + i + "][weight_unit]", weightUnit);
                parameter.put("package[" + i + "][description]", cargoDescArray.get(i).getText().toString());


            } catch (Exception e) {
            }

        }

        // Shown before the call and dismissed in both callbacks, so it closes on every outcome.
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();

        // The user id comes from the stored user details; currencyId is already a String, and
        // String.valueOf gives the same text, or "null" when it is null.
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService()
                .addRequest("Basic YOUR_BASIC_AUTH_TOKEN", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),
                        ObjectFactory.getInstance().getAppPreference(getContext()).
                                getUserDetails().getId(), shippingModeId, movementTypeId, incoId, countryIdFrom, cityFromId,
                        countryIdTo, cityToId, comments,
                        selectedDate, String.valueOf(currencyId), prefVessel, costIndication, parameter)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Dismissed first so success, a failure status and a parse error all close
                        // it.
                        progressDialog.dismiss();
                        if (response.body() != null) {
                            try {
                                String responseString = new String(response.body().bytes());
                                if (!TextUtils.isEmpty(responseString)) {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    // Only an exact "success" parses the response and opens the
                                    // success dialog; any other status shows "failed", and a body
                                    // that cannot be read or parsed is caught with no message.
                                    if (jsonObject.getString("status").matches("success")) {
                                        checkOut = new Gson().fromJson(responseString, Checkout.class);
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
     * Reads checkOut, which the add response has just set. Confirm leaves for MainActivity; cancel
     * only closes the dialog and leaves the form as filled, so Continue can be pressed again.
     */
    private void successPop() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success_booking);
        // A transparent window background lets the layout's own background show, and the window is
        // widened to the full screen width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        AppCompatTextView tvOrderId = dialog.findViewById(R.id.tvOrderID);
        AppCompatTextView btnConfirm = dialog.findViewById(R.id.btnConfirm);
        AppCompatButton btnCancel = dialog.findViewById(R.id.btnCancel);
        tvOrderId.setText("Your Order Id " + checkOut.getData() + " has been");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Cargo Details Added successfully", Toast.LENGTH_SHORT).show();
                // MainActivity is started before the host activity finishes, so the user lands on
                // the main screen and cannot go back to this form.
                Intent w = new Intent(getActivity(), MainActivity.class);
                startActivity(w);
                getActivity().finish();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Precondition: productList is not null; both callers ensure it. Inflates one row, registers
     * its views at the end of the parallel lists, wires the delete and quantity buttons, fills the
     * three spinners and appends the row to llAddCargo.
     */
    private void addCargo(int count) {
        ArrayList<AppCompatSpinner> arrayList = new ArrayList<>();
        final View view = getLayoutInflater().inflate(R.layout.custom_add_cargo_details, null);
        AppCompatSpinner itemSpinner = view.findViewById(R.id.SelectPackageType);
        AppCompatSpinner unitSpinner = view.findViewById(R.id.SelectSpecifications);
        AppCompatSpinner weightUnitSpinner = view.findViewById(R.id.SelectWeight);
        AppCompatEditText lengthEdt = view.findViewById(R.id.etLength);
        AppCompatEditText widthEdt = view.findViewById(R.id.etWeight);
        AppCompatEditText heightEdt = view.findViewById(R.id.etHeight);
        AppCompatEditText weightPerPeice = view.findViewById(R.id.etWeightPerPeice);
        AppCompatEditText cargoDecsriptionEdt = view.findViewById(R.id.etCargoDesp);
        ImageView ivMinus = view.findViewById(R.id.ivMinus);
        ImageView ivPlus = view.findViewById(R.id.ivPlus);
        ImageView ivRemove = view.findViewById(R.id.ivDelete);
        final AppCompatTextView tvCount = view.findViewById(R.id.tvQuantity1);
        // llAllView is overwritten by every new row, so it only points at the latest one; the
        // delete handler uses the final local below to reach its own row.
        llAllView = view.findViewById(R.id.llAllView);
        // the row this delete button belongs to
        final LinearLayout rowView = llAllView;
        itemSpinnerArray.add(itemSpinner);
        lengthArray.add(lengthEdt);
        widthArray.add(widthEdt);
        heightArray.add(heightEdt);
        weightPerPeiceArray.add(weightPerPeice);
        cargoDescArray.add(cargoDecsriptionEdt);
        unitArray.add(unitSpinner);
        weightUnitArray.add(weightUnitSpinner);
        quantityArray.add(tvCount);

        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting asks for confirmation first; nothing changes until Delete is pressed.
                showpopupDelete("Are you sure you want to delete item.");

            }

            private void showpopupDelete(String message) {
                AlertDialog.Builder builder;
                // Uses the Material alert theme on API 21 and up, and the default dialog theme
                // below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(getContext());
                }
                builder.setMessage(message)
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is hidden and its views leave the parallel lists, so
                                // it is not sent and the rows left are numbered 0, 1, 2 ...
                                rowView.setVisibility(View.GONE);
                                // remove(Object) drops the first equal element, and views compare
                                // by identity, so only this row's entries leave the lists. The row
                                // view stays inside llAddCargo, only hidden.
                                itemSpinnerArray.remove(itemSpinner);
                                lengthArray.remove(lengthEdt);
                                widthArray.remove(widthEdt);
                                heightArray.remove(heightEdt);
                                weightPerPeiceArray.remove(weightPerPeice);
                                cargoDescArray.remove(cargoDecsriptionEdt);
                                unitArray.remove(unitSpinner);
                                weightUnitArray.remove(weightUnitSpinner);
                                quantityArray.remove(tvCount);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });

        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the row's own text each time, so the text must hold a whole number. At
                // 1 the tap returns, so this button never takes quantity below 1; for example "3"
                // becomes "2".
                count1 = Integer.parseInt(tvCount.getText().toString());
                if (count1 == 1)
                    return;
                count1--;
                tvCount.setText(String.valueOf(count1));

            }
        });

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // There is no upper limit here; for example "5" becomes "6".
                count1 = Integer.parseInt(tvCount.getText().toString());
                count1++;
                tvCount.setText(String.valueOf(count1));
            }
        });


        // Reads the class field productList, loaded by apiCallPackageList, into a local list.
        List<Datum> productlist = productList.getData();

        List<String> packageTypeList = new ArrayList<String>();
        // The hint at index 0 shifts every product down by one, matching the position - 1 lookup
        // in apiCallAddCargo.
        packageTypeList.add("Package Type");
        for (int i = 0; i < productlist.size(); i++) {
            packageTypeList.add(productlist.get(i).getName());
        }

        // The hint was just added, so the list has at least one item and this branch runs for
        // every row.
        if (packageTypeList.size() > 0) {
            packageTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_package_list, packageTypeList);
            packageTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            itemSpinner.setAdapter(packageTypeAdapter);
            packageTypeAdapter.notifyDataSetChanged();
        }

        List<String> mDimensionUnitList = new ArrayList<String>();
        // Fixed dimension units with the "Unit" hint first; pos1 takes the spinner's selected text
        // right after the adapter is set.
        mDimensionUnitList.add("Unit");
        mDimensionUnitList.add("CM");
        mDimensionUnitList.add("IN");
        mDimensionUnitList.add("M");
        if (mDimensionUnitList.size() > 0) {
            dimensionUnitAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_unit_1, mDimensionUnitList);
            dimensionUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(dimensionUnitAdapter);
            pos1 = unitSpinner.getSelectedItem().toString();
            dimensionUnitAdapter.notifyDataSetChanged();
        }
        List<String> mWeightList = new ArrayList<String>();
        // Fixed weight units, also with a "Unit" hint first.
        mWeightList.add("Unit");
        mWeightList.add("KG");
        mWeightList.add("LB");
        mWeightList.add("TON");
        if (mWeightList.size() > 0) {
            weightUnitAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_unit_2, mWeightList);
            weightUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            weightUnitSpinner.setAdapter(weightUnitAdapter);
            weightUnitAdapter.notifyDataSetChanged();
        }
        // Rows are appended at the end of the container, so they appear in the same order as the
        // parallel lists.
        llAddCargo.addView(view);
    }


    private void add() {

    }
}
