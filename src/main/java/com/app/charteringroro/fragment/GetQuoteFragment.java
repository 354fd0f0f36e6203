/*
 * Builds a quote-request form: lookup lists fetched from a REST service fill spinners, the user's
 * picks are saved as ids in the app preference, and Continue hands the collected values to one of
 * two follow-up fragments. The eight fetchers share one pattern: enqueue the request, drop the
 * reply if the fragment is no longer attached, accept the body only when its "status" field is
 * "success", parse it with Gson into a model field, then rebuild that spinner's adapter with a
 * placeholder at position 0. A 403 reply logs the user out and returns to the splash screen. Some
 * lists depend on others: picking a shipping mode fetches movement types, and picking a movement
 * or a country fetches cities. The city and movement fetches read their ids back from the app
 * preference, so a listener must store its id before it starts the next fetch.
 */
package com.app.charteringroro.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.app.charteringroro.R;
import com.app.charteringroro.activity.SplashActivity;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.model.cityFrom.Datum;
import com.app.charteringroro.model.cityFrom.ShippingCityFrom;
import com.app.charteringroro.model.cityTo.ShippingCityTo;
import com.app.charteringroro.model.countryList.CountryList1;
import com.app.charteringroro.model.currencyList.CurrencyList;
import com.app.charteringroro.model.shippingIncoterm.ShippingIncoterm;
import com.app.charteringroro.model.shippingModeList.ShippingModeList;
import com.app.charteringroro.model.shippingMovementType.ShippingMovementType;
import com.app.charteringroro.utils.Utils;
import com.google.gson.Gson;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One click listener serves both the date text and the Continue button; onClick tells them apart
 * by view id.
 */
public class GetQuoteFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by onCreateView from the inflated layout; initViews looks up every view through it, so
     * initViews can only run after inflation.
     */
    private View rootView;
    private AppCompatSpinner Selectshippingmode, SelectMovementType;
    String cityFromID,cityToID;
    /**
     * Replaced by each successful shipping-mode reply. The mode listener maps spinner position pos
     * to getData().get(pos - 1), so the spinner entries and this list must come from the same
     * reply; for example, pos 1 is data index 0.
     */
    private ShippingModeList shippingList = new ShippingModeList();
    private List<com.app.charteringroro.model.shippingModeList.Datum> shippingmodeList;
    /**
     * Replaced on each successful movement-type fetch, which runs again after every new
     * shipping-mode pick.
     */
    private ShippingMovementType shippingMovementList = new ShippingMovementType();
    private List<com.app.charteringroro.model.shippingMovementType.Datum> shippingmoveListing;
    private ArrayAdapter<String> shippingModeAdapter, movementTypeAdapter,originCountryAdapter,originCityAdapter,destinationCountryAdapter,destinationCityAdapter,incotermAdapter,currencyAdapter;
    private AppCompatTextView tvDate;
    private SearchableSpinner SelectOriginCountry, SelectOriginPort, SelectDestinationCountry, SelectDestinationPort;
    private AppCompatSpinner SelectIncoterm,SelectCurrency;
    /**
     * Both country spinners index into this one field, filled by apiCallOriginCountryList and
     * apiCallDestinationCountryList from the same endpoint. The pos - 1 lookup in each country
     * listener is right only while both responses list countries in the same order.
     */
    private CountryList1 countryList = new CountryList1();
    private List<com.app.charteringroro.model.countryList.Datum> countryListing;
    /**
     * Replaced when an origin-city fetch succeeds; the origin city listener indexes into it with
     * pos - 1.
     */
    private ShippingCityFrom cityFrom = new ShippingCityFrom();
    private List<Datum> cityFromList;
    /**
     * Replaced when a destination-city fetch succeeds; the destination city listener indexes into
     * it with pos - 1.
     */
    private ShippingCityTo cityTo = new ShippingCityTo();
    private List<com.app.charteringroro.model.cityTo.Datum> cityToList;
    /**
     * Holds the picked date in yyyy-MM-dd form, as written by updateDate, and is passed unchanged
     * to the next fragment. It stays empty until a date is picked, and valid() does not check it.
     */
    private String mSelectedDate = "";
    private List<String> availableDates = new ArrayList<>();
    /**
     * Holds the date the user last picked. It starts at the moment the fragment was created, and
     * the picker dialog opens on it.
     */
    Calendar myCalender = Calendar.getInstance();

    /**
     * Set once, when the fragment is created, and not changed in this class; the picker uses it as
     * its minimum date.
     */
    Calendar myCalendarDate = Calendar.getInstance();
    private AppCompatEditText tvPreferredVessel,tvCostIndication,tvComments;
    private AppCompatButton btnContinue;
    /**
     * Replaced on each successful incoterm fetch; the incoterm listener indexes into it with pos -
     * 1.
     */
    private ShippingIncoterm incotermList = new ShippingIncoterm();
    private List<com.app.charteringroro.model.shippingIncoterm.Datum> shippingIncotermList;
    private String costIndication="",prefferedVessel="";

    /**
     * Replaced on each successful currency fetch; the currency listener indexes into it with pos -
     * 1.
     */
    private CurrencyList currencyList = new CurrencyList();
    private List<com.app.charteringroro.model.currencyList.Datum> currencyListing;
    private int pos;

    /**
     * Copies the chosen year, month and day into myCalender and leaves its time-of-day fields as
     * they were. DatePicker and Calendar both count months from 0, so the month needs no
     * conversion.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalender.set(Calendar.YEAR, year);
            myCalender.set(Calendar.MONTH, monthOfYear);
            myCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
        }

    };

    /**
     * Writes the picked date twice: first as the yyyy-MM-dd text kept in mSelectedDate, then as
     * the readable form shown in tvDate.
     */
    private void updateDate() {
        // For formatting, SimpleDateFormat prints the full year for any count of y letters other
        // than two, so three letters still give the four-digit year the parser below expects.
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd", Locale.US);

        mSelectedDate = dateFormat.format(myCalender.getTime());


        try {
            // Reads back the string just written, to get a Date for the display format; it uses
            // the default locale.
            DateFormat parseformat = new SimpleDateFormat("yyyy-MM-dd");
            // Day, short month name in the default locale, a comma, then the year, with no space
            // after the comma.
            DateFormat printformat = new SimpleDateFormat("dd MMM," + "yyyy");

            // A ParseException is printed and swallowed; in that case mSelectedDate already holds
            // the new value while tvDate keeps its old text.
            Date text = parseformat.parse(mSelectedDate);
            tvDate.setText(printformat.format(text));

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only calls super; the lists load in onCreateView instead.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fetches currencies each time the view is built and fills SelectCurrency.
     */
    private void apiCallCurrencyList() {
        // The request carries a Basic authorization header and the auth key stored at login.
        // Retrofit on Android runs the callback on the main thread, so the callback can touch
        // views directly.
        ObjectFactory.getInstance().getRestClient(getContext())
                .getApiService()
                .getCurrencyList("Basic YOUR_BASIC_AUTH_CREDENTIALS",ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The reply can arrive after the fragment was detached; returning here
                        // keeps getActivity() and the spinner fields from being used with no host.
                        if (!isAdded()) return;
                        // Retrofit leaves body() null for a non-2xx reply, so an error reply skips
                        // parsing and reaches only the 403 check below.
                        if (response.body() != null) {
                            try {
                                // bytes() reads the whole body and closes it; the String
                                // constructor decodes with the platform default charset, which is
                                // UTF-8 on Android.
                                String repsString = new String(response.body().bytes());

                                if (!TextUtils.isEmpty(repsString)) {
                                    JSONObject jsonObject = new JSONObject(repsString);
                                    // getString throws JSONException when "status" is missing; the
                                    // catch below prints it, and the spinner keeps its adapter.
                                    String status = jsonObject.getString("status");
                                    // matches tests the whole string as a regex, and "success"
                                    // holds no special characters, so the status must equal it
                                    // exactly; "Success" or "success " fails.
                                    if (status.matches("success")) {
                                        // The same text is parsed a second time, into the model;
                                        // the JSONObject above serves only for the status check.
                                        currencyList = new Gson().fromJson(repsString, CurrencyList.class);
                                        setCurrency();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Session rejected: log out and go back to the splash screen
                        if (response.code() == 403) {
                            // Clearing the login flag and the key forces a fresh login. Finishing
                            // the host activity removes the form, so Back cannot return to it with
                            // no session.
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    // A network failure is ignored. The spinner keeps the adapter it had, which on
                    // first load is the empty one from initViews, so valid() stops at that
                    // spinner.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_get_quote, container, false);

        // The cast assumes an AppCompatActivity host; the title is set only when that host has an
        // action bar.
        if(((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            (((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle("Get Quote");


        // initViews assigns the spinner fields and empty adapters that the fetch callbacks later
        // replace.
        initViews();
        // The lists load here rather than in onCreate, so they are fetched again each time the
        // view is rebuilt, as when Back returns from a detail form.
        apiCallOriginCountryList();
        // These five requests do not depend on each other, and their callbacks may finish in any
        // order; each callback fills its own spinner.
        apiCallDestinationCountryList();
        apiCallShippingIncoterm();
        apiCallCurrencyList();
        // Shipping mode starts the chain: movement types load only after a mode is picked, and
        // cities after a movement or a country is picked.
        apiCallShippingMode();

        return rootView;
    }

    /**
     * The placeholder goes first, so spinner position n maps to data index n - 1; with three
     * currencies the spinner holds four entries, and pos 3 is index 2. Installing a new adapter
     * returns the spinner to position 0.
     */
    private void setCurrency() {
        currencyListing = currencyList.getData();
        List<String> myArray = new ArrayList<String>();
        myArray.add("Select Currency");
        for (int i = 0; i < currencyListing.size(); i++) {
            myArray.add(currencyListing.get(i).getName());
        }
        if (myArray.size() > 0) {
            // getActivity() is non-null here because the calling callback returned early when the
            // fragment was not added.
            currencyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_shipping_incoterm, myArray);
            currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SelectCurrency.setAdapter(currencyAdapter);
            currencyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches incoterms each time the view is built and fills SelectIncoterm.
     */
    private void apiCallShippingIncoterm() {
        // Follows the same request and reply steps as apiCallCurrencyList; only the endpoint, the
        // model class and the spinner differ.
        ObjectFactory.getInstance().getRestClient(getContext())
                .getApiService()
                .getIncotermList("Basic YOUR_BASIC_AUTH_CREDENTIALS",ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!isAdded()) return;
                        if (response.body() != null) {
                            try {
                                String repsString = new String(response.body().bytes());

                                if (!TextUtils.isEmpty(repsString)) {
                                    JSONObject jsonObject = new JSONObject(repsString);
                                    String status = jsonObject.getString("status");
                                    // Only a "success" reply replaces incotermList; any other
                                    // status leaves the previous list and adapter in place.
                                    if (status.matches("success")) {
                                        incotermList = new Gson().fromJson(repsString, ShippingIncoterm.class);
                                        setIncotermAdapter();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (response.code() == 403) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    /**
     * The placeholder text marks the incoterm as optional; the incoterm listener turns position 0
     * into an empty id rather than skipping it.
     */
    private void setIncotermAdapter() {
        shippingIncotermList = incotermList.getData();
        List<String> myArray = new ArrayList<String>();
        myArray.add("Select Shipping Incoterm (Optional)");
        for (int i = 0; i < shippingIncotermList.size(); i++) {
            myArray.add(shippingIncotermList.get(i).getName());
        }
        if (myArray.size() > 0) {
            incotermAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_shipping_incoterm, myArray);
            incotermAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SelectIncoterm.setAdapter(incotermAdapter);
            incotermAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Calls the same country endpoint as apiCallOriginCountryList; this reply fills only the
     * destination spinner, but it overwrites the countryList that both country listeners read.
     */
    private void apiCallDestinationCountryList() {
        ObjectFactory.getInstance().getRestClient(getContext())
                .getApiService()
                .getCountryList("Basic YOUR_BASIC_AUTH_CREDENTIALS",ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!isAdded()) return;
                        if (response.body() != null) {
                            try {
                                String repsString = new String(response.body().bytes());

                                if (!TextUtils.isEmpty(repsString)) {
                                    JSONObject jsonObject = new JSONObject(repsString);
                                    String status = jsonObject.getString("status");
                                    if (status.matches("success")) {
                                        // Overwrites the countryList that the origin reply may
                                        // have set.
                                        countryList = new Gson().fromJson(repsString, CountryList1.class);
                                        setDestinationCountryAdapter();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (response.code() == 403) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    /**
     * Placeholder first, then country names; valid() rejects this placeholder's position.
     */
    private void setDestinationCountryAdapter() {
        // countryListing is also reassigned by setOriginCountryAdapter, so it holds the list from
        // whichever country reply finished last.
        countryListing = countryList.getData();
        List<String> myArray = new ArrayList<String>();
        myArray.add("Select Destination Country");
        for (int i = 0; i < countryListing.size(); i++) {
            myArray.add(countryListing.get(i).getCountryName());
        }
        if (myArray.size() > 0) {
            // Uses the same row layout as the origin country spinner.
            destinationCountryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_country_list, myArray);
            destinationCountryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SelectDestinationCountry.setAdapter(destinationCountryAdapter);
            destinationCountryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same request as apiCallDestinationCountryList; this reply fills only the origin spinner.
     */
    private void apiCallOriginCountryList() {
        ObjectFactory.getInstance().getRestClient(getContext())
                .getApiService()
                .getCountryList("Basic YOUR_BASIC_AUTH_CREDENTIALS",ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!isAdded()) return;
                        if (response.body() != null) {
                            try {
                                String repsString = new String(response.body().bytes());

                                if (!TextUtils.isEmpty(repsString)) {
                                    JSONObject jsonObject = new JSONObject(repsString);
                                    String status = jsonObject.getString("status");
                                    if (status.matches("success")) {
                                        // Also replaces the countryList shared with the
                                        // destination listener.
                                        countryList = new Gson().fromJson(repsString, CountryList1.class);
                                        setOriginCountryAdapter();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (response.code() == 403) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    /**
     * Placeholder first, then country names; valid() rejects this placeholder's position.
     */
    private void setOriginCountryAdapter() {
        // Placeholder at position 0 keeps the pos - 1 lookup in the origin country listener in
        // step with getData().
        countryListing = countryList.getData();
        List<String> myArray = new ArrayList<String>();
        myArray.add("Select Orgin Country");
        for (int i = 0; i < countryListing.size(); i++) {
            myArray.add(countryListing.get(i).getCountryName());
        }
        if (myArray.size() > 0) {
            originCountryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_country_list, myArray);
            originCountryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SelectOriginCountry.setAdapter(originCountryAdapter);
            originCountryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the list that decides which movement types are offered next.
     */
    private void apiCallShippingMode() {

        ObjectFactory.getInstance().getRestClient(getContext())
                .getApiService()
                .getShippingModes("Basic YOUR_BASIC_AUTH_CREDENTIALS",ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!isAdded()) return;
                        if (response.body() != null) {
                            try {
                                String repsString = new String(response.body().bytes());

                                if (!TextUtils.isEmpty(repsString)) {
                                    JSONObject jsonObject = new JSONObject(repsString);
                                    String status = jsonObject.getString("status");
                                    if (status.matches("success")) {
                                        // Only after this parse does the shipping-mode listener
                                        // have data for its pos - 1 lookup.
                                        shippingList = new Gson().fromJson(repsString, ShippingModeList.class);
                                        setShippingModeAdapter();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (response.code() == 403) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    /**
     * The mode listener stores the whole Datum from shippingList rather than only its id, because
     * apiCallMovementMode and onClick both read getShipId().getId().
     */
    private void setShippingModeAdapter() {
        shippingmodeList = shippingList.getData();
        List<String> myArray = new ArrayList<String>();
        myArray.add("Select Shipping Mode");
        for (int i = 0; i < shippingmodeList.size(); i++) {
            myArray.add(shippingmodeList.get(i).getName());
        }
        if (myArray.size() > 0) {
            // Placeholder at 0 plus n modes gives n + 1 entries; selecting pos k stores mode k -
            // 1.
            shippingModeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_shipping_mode_list, myArray);
            shippingModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Selectshippingmode.setAdapter(shippingModeAdapter);
            shippingModeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Looks up the views, stores the starting text of two fields, and gives each spinner an empty
     * adapter and a listener. Each listener saves the picked item's id in the app preference, and
     * some of them also start the next fetch.
     */
    private void initViews() {
        Selectshippingmode = rootView.findViewById(R.id.Selectshippingmode);
        SelectMovementType = rootView.findViewById(R.id.SelectMovementType);
        tvDate = rootView.findViewById(R.id.tvDate);
        SelectOriginCountry = rootView.findViewById(R.id.SelectOriginCountry);
        SelectOriginPort = rootView.findViewById(R.id.SelectOriginPort);
        SelectDestinationCountry = rootView.findViewById(R.id.SelectDestinationCountry);
        SelectDestinationPort = rootView.findViewById(R.id.SelectDestinationPort);
        SelectIncoterm = rootView.findViewById(R.id.SelectIncoterm);
        tvPreferredVessel = rootView.findViewById(R.id.tvPreferredVessel);
        tvCostIndication = rootView.findViewById(R.id.tvCostIndication);
        btnContinue = rootView.findViewById(R.id.btnContinue);
        SelectCurrency = rootView.findViewById(R.id.SelectCurrency);
        tvComments = rootView.findViewById(R.id.tvComments);


        // Reads the cost field right after inflation, so this stores the layout's starting text,
        // trimmed, and writes the trimmed text back. Later edits reach the next fragment straight
        // from the field in onClick, not through this preference.
        costIndication = tvCostIndication.getText().toString().trim();
        ObjectFactory.getInstance().getAppPreference(getContext()).setCostIndication(costIndication);
        tvCostIndication.setText(costIndication);

        // Same for the preferred vessel field: its starting text is trimmed, stored and written
        // back.
        prefferedVessel = tvPreferredVessel.getText().toString().trim();
        ObjectFactory.getInstance().getAppPreference(getContext()).setPrefferdVessel(prefferedVessel);
        tvPreferredVessel.setText(prefferedVessel);

        // Both views route to this fragment's onClick.
        tvDate.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        // Sets the search dialog's title and close button for the origin country spinner; the
        // other three searchable spinners get none here.
        SelectOriginCountry.setTitle("Select your Country");
        SelectOriginCountry.setPositiveButton("Close");


        // Each spinner gets an empty adapter now so it has one before its list arrives; the
        // set...Adapter methods replace it later.
        currencyAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_shipping_incoterm, new ArrayList<String>());
        SelectCurrency.setAdapter(currencyAdapter);
        // With no items there is no real position yet; position 0 becomes the placeholder once
        // setCurrency installs the filled adapter.
        SelectCurrency.setSelection(0);
        SelectCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                // position 0 is the placeholder entry
                if (pos != 0){
                    // Only the id is kept, in the preference; onClick reads it back when building
                    // the next fragment.
                    ObjectFactory.getInstance().getAppPreference(getContext()).setCurrencyId(currencyList.getData().get(pos -1).getId());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        shippingModeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_shipping_mode_list, new ArrayList<String>());
        Selectshippingmode.setAdapter(shippingModeAdapter);
        Selectshippingmode.setSelection(0);
        Selectshippingmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                if (pos != 0){
                    // pos - 1 maps the spinner entry to its Datum in the current shippingList.
                    com.app.charteringroro.model.shippingModeList.Datum mSelectedShipID = shippingList.getData().get(pos -1);
                    // Must come before apiCallMovementMode, which reads the mode id back through
                    // getShipId().
                    ObjectFactory.getInstance().getAppPreference(getContext()).setShipId(mSelectedShipID);
                   // The reply replaces the movement adapter and returns that spinner to its
                   // placeholder. The preference still holds the earlier movement id until a new
                   // movement is picked, and valid() fails on the placeholder until then.
                   apiCallMovementMode();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        movementTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_shipment_movement, new ArrayList<String>());
        SelectMovementType.setAdapter(movementTypeAdapter);
        SelectMovementType.setSelection(0);
        SelectMovementType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                if (pos != 0){
                   // Stored before the city calls below, because both read the movement id from
                   // the preference when they build the request.
                   ObjectFactory.getInstance().getAppPreference(getContext()).setShippingMovementId(shippingMovementList.getData().get(pos -1).getId());
                    // Origin cities are requested with both the movement id and the origin country
                    // id from the preference, so both listeners trigger this. Whichever of the two
                    // is picked last decides the list shown. Destination cities, once their country
                    // is picked, load again for the new movement.
                    apiCallCityFrom();
                    // A position above 0 means a real destination country is picked; at the
                    // placeholder, or before the list arrives, the call is skipped and the
                    // destination listener loads cities once a country is picked.
                    if (SelectDestinationCountry.getSelectedItemPosition() > 0) apiCallCityTo();
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        originCountryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_country_list, new ArrayList<String>());
        SelectOriginCountry.setAdapter(originCountryAdapter);
        SelectOriginCountry.setSelection(0);
        SelectOriginCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                if (pos != 0){
                    // pos - 1 maps the pick to countryList; for example, pos 1 is the first
                    // country in the reply.
                    ObjectFactory.getInstance().getAppPreference(getContext()).setCountryId(countryList.getData().get(pos -1).getCountryId());
                    // The request carries whatever movement id the preference holds at this
                    // moment, which may be none picked on this screen yet.
                    apiCallCityFrom();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        originCityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_city_from, new ArrayList<String>());
        SelectOriginPort.setAdapter(originCityAdapter);
        SelectOriginPort.setSelection(0);
        SelectOriginPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                if (pos != 0){
                    // cityFrom and the origin spinner are replaced together, and the new adapter
                    // returns to the placeholder, so pos - 1 always indexes the list that the
                    // spinner shows.
                    ObjectFactory.getInstance().getAppPreference(getContext()).setCityFrom(cityFrom.getData().get(pos -1).getId());

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        destinationCountryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_country_list, new ArrayList<String>());
        SelectDestinationCountry.setAdapter(destinationCountryAdapter);
        SelectDestinationCountry.setSelection(0);
        SelectDestinationCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                if (pos != 0){
                    // Saved before apiCallCityTo, which reads the destination country id from the
                    // preference.
                    ObjectFactory.getInstance().getAppPreference(getContext()).setDestCountryId(countryList.getData().get(pos -1).getCountryId());
                    // Destination cities also use the movement id, so a movement pick reloads
                    // them too.
                    apiCallCityTo();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        destinationCityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_city_from, new ArrayList<String>());
        SelectDestinationPort.setAdapter(destinationCityAdapter);
        SelectDestinationPort.setSelection(0);
        SelectDestinationPort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                if (pos != 0){
                    // pos - 1 indexes cityTo, which matches the spinner because both are replaced
                    // in the same callback.
                    ObjectFactory.getInstance().getAppPreference(getContext()).setCityTo(cityTo.getData().get(pos -1).getId());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        incotermAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_shipping_incoterm, new ArrayList<String>());
        SelectIncoterm.setAdapter(incotermAdapter);
        SelectIncoterm.setSelection(0);
        SelectIncoterm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {

                if (pos != 0){
                    // pos - 1 maps the pick to incotermList; pos 1 is the first incoterm.
                    ObjectFactory.getInstance().getAppPreference(getContext()).setIncotermId(incotermList.getData().get(pos -1).getId());

                } else {
                    // Incoterm is optional: the placeholder clears an id left from an earlier quote.
                    ObjectFactory.getInstance().getAppPreference(getContext()).setIncotermId("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


    }

    /**
     * Sends the auth key, movement id and destination country id, all read from the preference
     * when the call is made, so ids stored just before by a listener are included.
     */
    private void apiCallCityTo() {

        ObjectFactory.getInstance().getRestClient(getContext())
                .getApiService()
                .getToCities("Basic YOUR_BASIC_AUTH_CREDENTIALS",ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),ObjectFactory.getInstance().getAppPreference(getContext()).getShippingMovementId()
                ,ObjectFactory.getInstance().getAppPreference(getContext()).getDestCountryId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Several city requests can be in flight at once and nothing here cancels
                        // them; the one that completes last fills the spinner.
                        if (!isAdded()) return;
                        if (response.body() != null) {
                            try {
                                String repsString = new String(response.body().bytes());

                                if (!TextUtils.isEmpty(repsString)) {
                                    JSONObject jsonObject = new JSONObject(repsString);
                                    String status = jsonObject.getString("status");
                                    if (status.matches("success")) {
                                        // Installing the new adapter returns the destination city
                                        // spinner to its placeholder, so after a country or
                                        // movement change the city must be picked again before
                                        // valid() passes.
                                        cityTo = new Gson().fromJson(repsString, ShippingCityTo.class);
                                        setDestinationCityAdapter();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (response.code() == 403) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    /**
     * Placeholder first, then city names in reply order, matching the pos - 1 lookup in the
     * destination city listener.
     */
    private void setDestinationCityAdapter() {
        cityToList = cityTo.getData();
        List<String> myArray = new ArrayList<String>();
        myArray.add("Select Destination City");
        for (int i = 0; i < cityToList.size(); i++) {
            myArray.add(cityToList.get(i).getName());
        }
        if (myArray.size() > 0) {
            destinationCityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_city_from, myArray);
            destinationCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SelectDestinationPort.setAdapter(destinationCityAdapter);
            destinationCityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the movement id and the origin country id read from the preference when the call is
     * made.
     */
    private void apiCallCityFrom() {
        ObjectFactory.getInstance().getRestClient(getContext())
                .getApiService()
                .getFromCities("Basic YOUR_BASIC_AUTH_CREDENTIALS",ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),ObjectFactory.getInstance().getAppPreference(getContext()).getShippingMovementId()
                ,ObjectFactory.getInstance().getAppPreference(getContext()).getCountryId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!isAdded()) return;
                        if (response.body() != null) {
                            try {
                                String repsString = new String(response.body().bytes());

                                if (!TextUtils.isEmpty(repsString)) {
                                    JSONObject jsonObject = new JSONObject(repsString);
                                    String status = jsonObject.getString("status");
                                    if (status.matches("success")) {
                                        // Replaces cityFrom; the origin city listener reads this
                                        // object, so it must be set before the adapter below is
                                        // installed.
                                        cityFrom = new Gson().fromJson(repsString, ShippingCityFrom.class);
                                        setOriginCityAdapter();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (response.code() == 403) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    /**
     * Placeholder first, then city names in reply order; the new adapter returns the origin city
     * spinner to position 0.
     */
    private void setOriginCityAdapter() {
        cityFromList = cityFrom.getData();
        List<String> myArray = new ArrayList<String>();
        myArray.add("Select Origin City");
        for (int i = 0; i < cityFromList.size(); i++) {
            myArray.add(cityFromList.get(i).getName());
        }
        if (myArray.size() > 0) {
            originCityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_city_from, myArray);
            originCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SelectOriginPort.setAdapter(originCityAdapter);
            originCityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads getShipId().getId(), so a shipping mode must be stored before this runs; the mode
     * listener stores one right before calling.
     */
    private void apiCallMovementMode() {
        ObjectFactory.getInstance().getRestClient(getContext())
                .getApiService()
                .getMovementTypeList("Basic YOUR_BASIC_AUTH_CREDENTIALS",ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),ObjectFactory.getInstance().getAppPreference(getContext()).getShipId().getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!isAdded()) return;
                        if (response.body() != null) {
                            try {
                                String repsString = new String(response.body().bytes());

                                if (!TextUtils.isEmpty(repsString)) {
                                    JSONObject jsonObject = new JSONObject(repsString);
                                    String status = jsonObject.getString("status");
                                    if (status.matches("success")) {
                                        // Replaces the list that the movement listener indexes
                                        // with pos - 1.
                                        shippingMovementList = new Gson().fromJson(repsString, ShippingMovementType.class);
                                        setMovementTypeAdapter();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (response.code() == 403) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    /**
     * The new adapter returns the movement spinner to its placeholder, so a movement must be
     * picked again after each shipping-mode change.
     */
    private void setMovementTypeAdapter() {
        shippingmoveListing = shippingMovementList.getData();
        List<String> myArray = new ArrayList<String>();
        myArray.add("Select Shipping Movement");
        for (int i = 0; i < shippingmoveListing.size(); i++) {
            myArray.add(shippingmoveListing.get(i).getName());
        }
        if (myArray.size() > 0) {
            movementTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_shipment_movement, myArray);
            movementTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SelectMovementType.setAdapter(movementTypeAdapter);
            movementTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on the clicked view's id: Continue submits the form, and the date text opens the
     * picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {



            case R.id.btnContinue:
                // valid() shows a toast for the first missing choice and returns false, so nothing
                // happens beyond that message.
                if (valid()) {

                    // shipping mode "2" continues to the details form, all others to the cargo details form
                    if (ObjectFactory.getInstance().getAppPreference(getContext()).getShipId().getId().equals("2")){

                        // Both branches pass the same twelve values in the same order: mode id,
                        // movement id, date, origin country, origin city, destination city,
                        // destination country, incoterm, currency, then comments, vessel and cost
                        // read and trimmed from the fields. Destination city comes before
                        // destination country here.
                        AddDetailsFragment fragment = new AddDetailsFragment(ObjectFactory.getInstance().getAppPreference(getContext()).getShipId().getId(),ObjectFactory.getInstance().getAppPreference(getContext()).getShippingMovementId(),mSelectedDate,
                                ObjectFactory.getInstance().getAppPreference(getContext()).getCountryId(),
                                ObjectFactory.getInstance().getAppPreference(getContext()).getCityFrom(),
                          ObjectFactory.getInstance().getAppPreference(getContext()).getCityTo(),
                                ObjectFactory.getInstance().getAppPreference(getContext()).getDestCountryId(),ObjectFactory.getInstance().getAppPreference(getContext()).getIncotermId(),
                                ObjectFactory.getInstance().getAppPreference(getContext()).getCurrencyId(),tvComments.getText().toString().trim(),tvPreferredVessel.getText().toString().trim(),tvCostIndication.getText().toString().trim());
                        // The fragment's tag names both the replace and the back-stack entry, and
                        // llContainer must be the host's container. Popping this entry rebuilds
                        // this fragment's view through onCreateView.
                        getFragmentManager().beginTransaction()
                                .replace(R.id.llContainer, fragment, Utils.getTagForFragment(fragment))
                                .addToBackStack(Utils.getTagForFragment(fragment))
                                .commit();
                    }else {
                        AddCargoDetailsFragment fragment = new AddCargoDetailsFragment(ObjectFactory.getInstance().getAppPreference(getContext()).getShipId().getId(),ObjectFactory.getInstance().getAppPreference(getContext()).getShippingMovementId(),mSelectedDate,
                                ObjectFactory.getInstance().getAppPreference(getContext()).getCountryId(),
                                ObjectFactory.getInstance().getAppPreference(getContext()).getCityFrom(),
                                ObjectFactory.getInstance().getAppPreference(getContext()).getCityTo(),ObjectFactory.getInstance().getAppPreference(getContext()).getDestCountryId(),
                                ObjectFactory.getInstance().getAppPreference(getContext()).getIncotermId(),ObjectFactory.getInstance().getAppPreference(getContext()).getCurrencyId(),tvComments.getText().toString().trim(),tvPreferredVessel.getText().toString().trim(),
                                tvCostIndication.getText().toString().trim());
                        // Same transaction as the branch above, for the cargo form.
                        getFragmentManager().beginTransaction()
                                .replace(R.id.llContainer, fragment, Utils.getTagForFragment(fragment))
                                .addToBackStack(Utils.getTagForFragment(fragment))
                                .commit();
                    }
                }

                break;

                case R.id.tvDate:

                    // Opens on the date in myCalender, which is the last date picked or, before
                    // any pick, the time the fragment was created.
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, myCalender
                            .get(Calendar.YEAR), myCalender.get(Calendar.MONTH),
                            myCalender.get(Calendar.DAY_OF_MONTH));

                    DatePicker datePicker = dialog.getDatePicker();

                    // Days before the fragment's creation time are disabled, since myCalendarDate
                    // is not moved after creation.
                    datePicker.setMinDate(myCalendarDate.getTimeInMillis());
                    dialog.show();
                    break;


        }
    }

    /**
     * Returns true only when every required spinner is past its placeholder.
     */
    private boolean valid() {
        boolean isvalid = false;
        // Position 0 is the placeholder that each set...Adapter method and setCurrency put
        // first, and a list that has not arrived leaves -1. A spinner on either fails here. Incoterm is not checked because its
        // placeholder marks it optional. Checks run top to bottom, so only the first missing
        // choice is toasted.
        if (Selectshippingmode.getSelectedItemPosition() <= 0) {
            Toast.makeText(getContext(), "Select Shipping Mode", Toast.LENGTH_SHORT).show();
        } else if (SelectMovementType.getSelectedItemPosition() <= 0) {
            Toast.makeText(getContext(), "Select Movement Type", Toast.LENGTH_SHORT).show();
        } else if (SelectOriginCountry.getSelectedItemPosition() <= 0) {
            Toast.makeText(getContext(), "Select Origin Country", Toast.LENGTH_SHORT).show();
        } else if (SelectOriginPort.getSelectedItemPosition() <= 0) {
            Toast.makeText(getContext(), "Select Origin City", Toast.LENGTH_SHORT).show();
        } else if (SelectDestinationCountry.getSelectedItemPosition() <= 0) {
            Toast.makeText(getContext(), "Select Destination Country", Toast.LENGTH_SHORT).show();
        } else if (SelectDestinationPort.getSelectedItemPosition() <= 0) {
            Toast.makeText(getContext(), "Select Destination City", Toast.LENGTH_SHORT).show();
        }else if (SelectCurrency.getSelectedItemPosition() <= 0) {
            Toast.makeText(getContext(), "Select Curency", Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when none of the checks above failed.
            isvalid = true;
        }
        return isvalid;
    }


}
