/*
 * Lets the user edit their name, email and company name, attach a PDF or image, and send it all as
 * one multipart profile update. initViews fills the form from stored preferences and keeps the
 * stored profile in userdata. Tapping tvAttachGst opens a content chooser, and onActivityResult
 * keeps the picked item in uri. btnSignup goes on only once uri is set; updatePhoto then combines
 * the edited fields with address, country, city, business type and frequency taken from userdata.
 * On a "success" status it reopens MainActivity and finishes the host.
 */
package com.app.charteringroro.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.loader.content.CursorLoader;

import com.app.charteringroro.R;
import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.activity.SubActivity;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.model.customerProfile.Data;
import com.app.charteringroro.utils.Utils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private AppCompatTextView tvMobileNumber, tvAttachGst;

    /**
     * Request code that onActivityResult matches to recognise the chooser's result.
     */
    public int PDF_REQ_CODE = 1;

    private AppCompatEditText etName, etLastName, etEmail, etCompanyName;

    private AppCompatButton btnSignup;
    /**
     * Stored profile read in initViews; updatePhoto takes the fields the form does not show from
     * it, so initViews must run first.
     */
    private Data userdata;

    /**
     * Null until a document is picked; onClick refuses to submit while it is null.
     */
    Uri uri;
    private LinearLayout llHelp;


    String PdfPathHolder;

    public EditProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        // The cast assumes the host is an AppCompatActivity; the null check only covers a host
        // without an action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("PROFILE");
        }

        initViews();

        return rootView;
    }

    private void initViews() {

        tvMobileNumber = rootView.findViewById(R.id.tvMobileNumber);
        etName = rootView.findViewById(R.id.etName);
        etLastName = rootView.findViewById(R.id.etLastName);
        etEmail = rootView.findViewById(R.id.etEmail);
        tvAttachGst = rootView.findViewById(R.id.tvAttachGst);
        etCompanyName = rootView.findViewById(R.id.etCompanyName);
        btnSignup = rootView.findViewById(R.id.btnSignup);
        llHelp = rootView.findViewById(R.id.llHelp);

        // The stored profile is read once into userdata here and read again for each field below.
        userdata = ObjectFactory.getInstance().getAppPreference(getContext()).getUserProfile();
        // The mobile number comes from the user details rather than the profile, and is shown in a
        // text view, not an editable field.
        tvMobileNumber.setText(ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getMobile());
        etName.setText(ObjectFactory.getInstance().getAppPreference(getContext()).getUserProfile().getFirstname());
        etEmail.setText(ObjectFactory.getInstance().getAppPreference(getContext()).getUserProfile().getEmail());
        etCompanyName.setText(ObjectFactory.getInstance().getAppPreference(getContext()).getUserProfile().getCompanyName());
        etLastName.setText(ObjectFactory.getInstance().getAppPreference(getContext()).getUserProfile().getLastname());

        tvAttachGst.setOnClickListener(this);
        btnSignup.setOnClickListener(this);
        llHelp.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHelp:
                Intent helpIntent = new Intent(getActivity(), SubActivity.class);
                // SubActivity reads the extra "id" with the value 5.
                helpIntent.putExtra("id", 5);
                startActivity(helpIntent);
                break;

            case R.id.tvAttachGst:
                Intent intent = new Intent();
                // A wildcard type combined with EXTRA_MIME_TYPES limits the chooser to PDFs and
                // images, even though the title says PDF.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "image/*"});
                //allows to select data and return it
                intent.setAction(Intent.ACTION_GET_CONTENT);
                //starts new activity to select file and return data
                startActivityForResult(Intent.createChooser(intent, "Select PDF"), PDF_REQ_CODE);
                break;

            case R.id.btnSignup:
                // A document is required; without one only a toast appears and no text-only update
                // is sent.
                if (uri != null) {
                    updatePhoto(uri);
                } else {
                    Toast.makeText(getContext(), "Please select file", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    private void updatePhoto(Uri uri) {
        // The path from FilePath.getPath must be non-null, because the File constructor rejects
        // null.
        File file = new File(FilePath.getPath(getContext(), uri));
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file
                );

        // The file is always sent under the part name "image", whether it is a PDF or a picture.
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        System.out.println("CompleteProfileFragment.updatePhoto" + file.getAbsolutePath());

        // Each text field is a FORM-typed part; first and last name are trimmed, but email and
        // company name are sent as typed.
        RequestBody userId = RequestBody.create(okhttp3.MultipartBody.FORM, ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getId());
        RequestBody firstname = RequestBody.create(okhttp3.MultipartBody.FORM, etName.getText().toString().trim());
        RequestBody lastname = RequestBody.create(okhttp3.MultipartBody.FORM, etLastName.getText().toString().trim());
        RequestBody emailId = RequestBody.create(okhttp3.MultipartBody.FORM, etEmail.getText().toString());
        RequestBody companyName = RequestBody.create(okhttp3.MultipartBody.FORM, etCompanyName.getText().toString());
        // These five values are resent unchanged from the stored profile.
        RequestBody address = RequestBody.create(okhttp3.MultipartBody.FORM, userdata.getAddress());
        RequestBody country = RequestBody.create(okhttp3.MultipartBody.FORM, userdata.getCountry());
        RequestBody city = RequestBody.create(okhttp3.MultipartBody.FORM, userdata.getCity());
        RequestBody businessType = RequestBody.create(okhttp3.MultipartBody.FORM, userdata.getBusinessType());
        RequestBody frequency = RequestBody.create(okhttp3.MultipartBody.FORM, userdata.getFrequency());

        // The dialog is shown before the call is queued and dismissed in both callbacks.
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();

        Call<ResponseBody> call = ObjectFactory.getInstance().getRestClient(getActivity()).getApiService()
                .updateProfile("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),
                        userId, firstname, lastname, emailId, companyName, address, country, city, businessType, frequency, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Retrofit gives a null body for non-2xx responses, so those only dismiss the
                // dialog.
                if (response.body() != null) {

                    try {
                        String jsonData = new String(response.body().bytes());
                        if (!TextUtils.isEmpty(jsonData)) {
                            JSONObject jsonObj = new JSONObject(jsonData);
                            // matches is a full regex match, so for this literal only the exact
                            // status "success" leads on; any other status does nothing.
                            if (jsonObj.getString("status").matches("success")) {
                                Toast.makeText(getContext(), "Successfully Updated.", Toast.LENGTH_SHORT).show();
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
                // Network or conversion failures show a generic toast.
                Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Runs the query on the calling thread and returns the DATA column of the first row.
     */
    private String getRealPathFromURI(Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};

        CursorLoader loader = new CursorLoader(getContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a null intent leaves uri as it was.
        if (requestCode == PDF_REQ_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Toast.makeText(getContext(), "Uploading......", Toast.LENGTH_SHORT).show();

            uri = data.getData();
            System.out.println("EditProfileFragment.updatePhoto" + data.getData());
            // The label shows the raw URI string as confirmation of the pick.
            tvAttachGst.setText(String.valueOf(uri));
        }
    }

    /**
     * Returns a File only when FilePath finds a path that passes its null check and counts as
     * local; otherwise it returns null.
     */
    public static File getFile(Context context, Uri uri) {
        if (uri != null) {
            String path = FilePath.getPathForAllVersion(context, uri);
            FilePath.showLog("isPATH: " + path);
            if (FilePath.checkNull(path)) {
                if (FilePath.isLocal(path)) {
                    File file = new File(path);
                    return file;
                } else {
                    return null;
                }
            }
        }
        return null;
    }
}
