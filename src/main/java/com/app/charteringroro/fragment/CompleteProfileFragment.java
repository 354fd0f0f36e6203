/*
 * Collects the user's profile details and an attached PDF or image, and sends them as one
 * multipart profile update. onCreate fetches the country list; picking a country stores its id in
 * preferences, clears the stored city id, and fetches that country's cities; picking a city stores
 * its id. The country and city spinners put a prompt at position 0, so spinner position i maps to
 * data index i - 1. The submit button works only after the file chooser has returned a URI through
 * onActivityResult, and the stored ids are read back from preferences when the form is sent. A 403
 * on either list request clears the login state and restarts at SplashActivity, while a successful
 * update opens MainActivity.
 */
package com.app.charteringroro.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.charteringroro.R;
import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.activity.SplashActivity;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.model.cityListing.CityListProfile;
import com.app.charteringroro.model.cityListing.Datum;
import com.app.charteringroro.model.countryList.CountryList1;
import com.app.charteringroro.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * countryList and cityFrom are replaced wholesale by each successful list response, and the
 * spinner listeners index into whichever list is current; uri is written by onActivityResult and
 * read by onClick.
 */
public class CompleteProfileFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private AppCompatEditText etFirstName;
    private AppCompatEditText etLastName;
    private AppCompatEditText etEmailId;
    private AppCompatTextView tvAttachGst;
    private AppCompatButton btnSubmit;
    private AppCompatEditText etCompanyName;
    private AppCompatSpinner SelectCountry;
    private AppCompatSpinner SelectCity;
    private AppCompatEditText etTypeOfBusiness;
    private AppCompatSpinner SelectFrequency;
    /**
     * One code serves both as the storage permission request code and the file chooser request
     * code, and onActivityResult matches on it.
     */
    public int PDF_REQ_CODE = 1;
    private Uri path;
    String PdfPathHolder;
    private ArrayAdapter<String> frequencyAdapter;
    /**
     * Holds the selected frequency position, where 0 is the "Frequency of Shipment" prompt and 1
     * to 4 follow frequencyList order. The raw number is sent, so picking "Weekly" sends "2".
     */
    private int pos;
    private ArrayAdapter<String> cityAdapter;
    private CityListProfile cityFrom;
    private List<Datum> cityFromList;

    private CountryList1 countryList;
    private ArrayAdapter<String> countryAdapter;
    private List<com.app.charteringroro.model.countryList.Datum> countryListing;
    /**
     * Stays null until the chooser returns a file, and submit refuses to send while it is null.
     */
    Uri uri;
    public static File IMG_URL1;

    public CompleteProfileFragment() {
        // Empty models are created here, so both fields hold an object before any response
        // arrives.
        countryList = new CountryList1();
        cityFrom = new CityListProfile();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiCallCountryList();
    }

    private void apiCallCountryList() {
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getCountryList("Basic API_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Once the fragment is detached, the response is dropped before any adapter or
                // intent needs the activity.
                if (!isAdded()) return;
                if (response.body() != null) {
                    try {
                        String respone = new String(response.body().bytes());
                        // An empty body is skipped before JSON parsing. A body without "status"
                        // throws JSONException, which is caught below.
                        if (!TextUtils.isEmpty(respone) && new JSONObject(respone).getString("status").matches("success")) {
                            countryList = new Gson().fromJson(respone, CountryList1.class);
                            setCountryAdapter();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A 403 clears the login flag and auth key, starts SplashActivity and finishes the
                // current activity, so the user must sign in again.
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            // A failed country request leaves the spinner holding only its prompt.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    private void setCountryAdapter() {
        countryListing = countryList.getData();
        List<String> countryNames = new ArrayList<>();
        // This prompt at index 0 is what makes the listeners' i - 1 lookup line up with
        // countryListing.
        countryNames.add("Select Country");
        for (int i = 0; i < countryListing.size(); i++) {
            countryNames.add(countryListing.get(i).getCountryName());
        }
        // The prompt was just added, so this check always passes and the adapter is always
        // replaced.
        if (countryNames.size() > 0) {
            countryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_country_list, countryNames);
            countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SelectCountry.setAdapter(countryAdapter);
            countryAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_complete_profile,
                container,
                false);
        // The cast requires the host activity to be an AppCompatActivity; the title is set only
        // when it has a support action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Complete Profile");
        }
        // While file permission is not granted, a toast and the permission request ask for it.
        // The form is still built right after.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "Allow File Permission", Toast.LENGTH_SHORT).show();
            // The answer comes to the fragment's permission callback, which is not overridden
            // here, so the result is not acted on.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PDF_REQ_CODE);
        }
        initViews();
        return rootView;
    }

    private void initViews() {
        etFirstName = rootView.findViewById(R.id.etFirstName);
        etLastName = rootView.findViewById(R.id.etLastName);
        etCompanyName = rootView.findViewById(R.id.etCompanyName);
        etEmailId = rootView.findViewById(R.id.etEmailId);
        SelectCountry = rootView.findViewById(R.id.SelectCountry);
        SelectCity = rootView.findViewById(R.id.SelectCity);
        etTypeOfBusiness = rootView.findViewById(R.id.etTypeOfBusiness);
        SelectFrequency = rootView.findViewById(R.id.SelectFrequency);
        tvAttachGst = rootView.findViewById(R.id.tvAttachGst);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        tvAttachGst.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // An empty adapter is attached first and then replaced by the filled one below; the
        // selection listener stays on the spinner across setAdapter.
        frequencyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_shipping_mode_list, new ArrayList<String>());
        SelectFrequency.setAdapter(frequencyAdapter);
        SelectFrequency.setSelection(0);
        SelectFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This reads the same value as i, the position just chosen, including 0 for the
                // prompt.
                pos = SelectFrequency.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The order of this list defines the number sent as frequency: 0 for the prompt, then
        // Daily 1, Weekly 2, Monthly 3, Occassionally 4.
        List<String> frequencyList = new ArrayList<>();
        frequencyList.add("Frequency of Shipment");
        frequencyList.add("Daily");
        frequencyList.add("Weekly");
        frequencyList.add("Monthly");
        frequencyList.add("Occassionally");

        if (frequencyList.size() > 0) {
            frequencyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_shipping_mode_list, frequencyList);
            frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SelectFrequency.setAdapter(frequencyAdapter);
            frequencyAdapter.notifyDataSetChanged();
        }


        // The city spinner stays empty until a country is picked and its city list arrives in
        // setCityAdapter.
        cityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_city_from, new ArrayList<String>());
        SelectCity.setAdapter(cityAdapter);
        SelectCity.setSelection(0);

        SelectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select City" prompt, so position i maps to cityFrom index i -
                // 1. The id is kept in preferences and read again when the profile is submitted.
                if (i != 0) {
                    ObjectFactory.getInstance().getAppPreference(getContext()).setCityId(cityFrom.getData().get(i - 1).getCityId());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        countryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_country_list, new ArrayList<String>());
        SelectCountry.setAdapter(countryAdapter);
        SelectCountry.setSelection(0);

        SelectCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select Country" prompt, so spinner position i maps to data
                // index i - 1. For example, position 3 reads index 2. The country id must be
                // stored before apiCallCityFrom, because that call reads it back from preferences.
                // A city stored for another country is dropped until a new one is picked.
                if (i != 0) {
                    ObjectFactory.getInstance().getAppPreference(getContext()).setCountryId(countryList.getData().get(i - 1).getCountryId());
                    ObjectFactory.getInstance().getAppPreference(getContext()).setCityId("");
                    apiCallCityFrom();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * The country id is not passed in; it is read back from preferences, where the country
     * listener stored it just before calling here.
     */
    private void apiCallCityFrom() {
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getCities("Basic API_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),
                ObjectFactory.getInstance().getAppPreference(getContext()).getCountryId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Same detach guard as the country request, because setCityAdapter and the 403
                // path both need the activity.
                if (!isAdded()) return;
                if (response.body() != null) {
                    try {
                        String respone = new String(response.body().bytes());
                        if (!TextUtils.isEmpty(respone) && new JSONObject(respone).getString("status").matches("success")) {
                            // Replacing cityFrom here keeps the city listener's i - 1 lookup
                            // pointed at the new country's cities.
                            cityFrom = new Gson().fromJson(respone, CityListProfile.class);
                            setCityAdapter();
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

    private void setCityAdapter() {
        cityFromList = cityFrom.getData();
        List<String> cityNames = new ArrayList<>();
        // Rebuilding the list puts the "Select City" prompt back at position 0 for every new
        // country.
        cityNames.add("Select City");
        for (int i = 0; i < cityFromList.size(); i++) {
            cityNames.add(cityFromList.get(i).getCityName());
        }
        if (cityNames.size() > 0) {
            cityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_city_from, cityNames);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SelectCity.setAdapter(cityAdapter);
            cityAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Only the attached file is checked before sending; the text fields and spinners
                // may still be blank or on their prompts.
                if (uri != null) {
                    updatePhoto(uri);
                } else {
                    Toast.makeText(getContext(), "select file", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvAttachGst:
                Intent intent = new Intent();
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "image/*"});
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chosen file comes back through onActivityResult under PDF_REQ_CODE.
                startActivityForResult(Intent.createChooser(intent, "Select PDF"), PDF_REQ_CODE);
                break;

        }
    }

    private void updatePhoto(Uri uri) {

        // The file is built from the path that FilePath.getPath returns for the content URI. It is
        // sent as the "image" part, with its path as the part's filename.
        File file = new File(FilePath.getPath(getContext(), uri));
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileToUpload =
                MultipartBody.Part.createFormData("image", file.getPath(), requestFile);
        System.out.println("CompleteProfileFragment.updatePhoto" + file.getAbsolutePath());

        // Each field goes as its own form part; first name, last name, email and business type are
        // trimmed, but company name is sent as typed.
        RequestBody userId = RequestBody.create(MultipartBody.FORM, ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getId());
        RequestBody firstName = RequestBody.create(MultipartBody.FORM, etFirstName.getText().toString().trim());
        RequestBody lastName = RequestBody.create(MultipartBody.FORM, etLastName.getText().toString().trim());
        RequestBody email = RequestBody.create(MultipartBody.FORM, etEmailId.getText().toString().trim());
        RequestBody company = RequestBody.create(MultipartBody.FORM, etCompanyName.getText().toString());
        RequestBody address = RequestBody.create(MultipartBody.FORM, "" + "dsdsd");
        // Country and city ids come from preferences as the spinner listeners left them, so the
        // city part is an empty string if no city was picked after the last country change.
        RequestBody country = RequestBody.create(MultipartBody.FORM, ObjectFactory.getInstance().getAppPreference(getContext()).getCountryId());
        RequestBody city = RequestBody.create(MultipartBody.FORM, ObjectFactory.getInstance().getAppPreference(getContext()).getCityId());
        RequestBody businessType = RequestBody.create(MultipartBody.FORM, etTypeOfBusiness.getText().toString().trim());
        RequestBody frequency = RequestBody.create(MultipartBody.FORM, String.valueOf(pos));

        // The loading dialog stays up until one of the two callbacks dismisses it.
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().
                updateProfile("Basic API_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), userId, firstName, lastName, email, company, address, country, city, businessType, frequency, fileToUpload).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed first, so it closes whatever status code comes back.
                dialog.dismiss();
                if (response.body() != null) {
                    try {
                        String respon = new String(response.body().bytes());
                        // On success a toast is shown, MainActivity starts and this activity
                        // finishes; any other status leaves the form open with no message.
                        if (!TextUtils.isEmpty(respon) && new JSONObject(respon).getString("status").matches("success")) {
                            Toast.makeText(getContext(), "Successfully Updated.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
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
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the chooser request code is used; a cancelled pick keeps any
        // URI chosen earlier.
        if (requestCode == PDF_REQ_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getData() != null) {
                    Toast.makeText(getContext(), "Uploading......", Toast.LENGTH_SHORT).show();
                    // The URI is only stored and shown as the label's text; the file itself is
                    // sent later, when submit is pressed.
                    uri = data.getData();
                    System.out.println("CompleteProfileFragment.updatePhoto" + data.getData());
                    tvAttachGst.setText(String.valueOf(uri));
                }
            }
        }
    }
}
