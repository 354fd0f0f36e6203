/*
 * Shows the logged-in customer's quotation history and sends menu choices to SubActivity screens.
 * onCreate starts two requests in parallel, one for the profile and one for the history. Each
 * request carries the stored session key and customer id. A successful profile answer is saved in
 * the preferences, and a successful history answer fills the list. A 403 on either answer goes
 * through sessionExpired. Tapping an order saves its id in the preferences before the details
 * screen opens, and the profile menu picks between two profile screens by whether a first name is
 * stored.
 */
package com.app.charteringroro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.charteringroro.R;
import com.app.charteringroro.adapter.QuotationHistoryAdapter;
import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.model.customerProfile.Data;
import com.app.charteringroro.model.quotationHistory.QuotationHistory;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home: the customer's quotation history, with the menu to the other screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The list stays empty until the history answer arrives; setHistory then gives it a new
     * adapter each time it runs.
     */
    private RecyclerView rvQuotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rvQuotation = findViewById(R.id.rvQuotation);
        // Without a layout manager the RecyclerView lays out no rows; a vertical linear one shows
        // one order per row.
        rvQuotation.setLayoutManager(new LinearLayoutManager(this));
        // Both requests are enqueued at once and their answers can come back in either order;
        // neither depends on the other.
        apiCallProfile();
        apiCallHistory();
    }

    private void apiCallProfile() {
        ObjectFactory.getInstance().getRestClient(this).getApiService()
                .getProfileUpdate("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(this).getAuthKey(),
                        ObjectFactory.getInstance().getAppPreference(this).getUserDetails().getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Retrofit leaves body() null for a non-2xx code, so a 403 skips parsing
                        // and only reaches sessionExpired below.
                        if (response.body() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(new String(response.body().bytes()));
                                // matches treats the whole string as a pattern, so only the exact
                                // text success passes; Success or success! do not.
                                if (jsonObject.getString("status").matches("success")) {
                                    ObjectFactory.getInstance().getAppPreference(MainActivity.this).setUserProfile(
                                            new Gson().fromJson(jsonObject.getJSONObject("data").toString(), Data.class));
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs for every answer, parsed or not, because a 403 carries no body.
                        sessionExpired(response);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    private void apiCallHistory() {
        ObjectFactory.getInstance().getRestClient(this).getApiService()
                .getOrderHistory("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(this).getAuthKey(),
                        ObjectFactory.getInstance().getAppPreference(this).getUserDetails().getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() != null) {
                            try {
                                // The body can be read only once, so its text is kept: JSONObject
                                // checks status, then Gson maps the same text into
                                // QuotationHistory.
                                String repsString = new String(response.body().bytes());
                                if (new JSONObject(repsString).getString("status").matches("success")) {
                                    setHistory(new Gson().fromJson(repsString, QuotationHistory.class));
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        sessionExpired(response);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    private void setHistory(final QuotationHistory history) {
        QuotationHistoryAdapter adapter = new QuotationHistoryAdapter(this, history.getData());
        rvQuotation.setAdapter(adapter);
        adapter.setOnClickListener(new QuotationHistoryAdapter.ProductClickListner() {
            @Override
            public void onClicked(int position, View view) {
                // A position past the list's end makes the tap do nothing.
                if (position < history.getData().size()) {
                    // The chosen order reaches the details screen through the preference rather
                    // than the intent; id 2 in SubActivity opens QuotationDetailsFragment.
                    ObjectFactory.getInstance().getAppPreference(MainActivity.this).setOrderId(history.getData().get(position).getOrderReqId());
                    openSubActivity(2);
                }
            }
        });
    }

    /**
     * A rejected session clears the login and the key, and starts over at the splash, once for
     * both answers.
     */
    private void sessionExpired(Response<ResponseBody> response) {
        // The first 403 calls finish(), so isFinishing() is already true when the second answer
        // comes in, and the restart is skipped.
        if (response.code() == 403 && !isFinishing()) {
            ObjectFactory.getInstance().getAppPreference(this).setLoginStatus(false);
            ObjectFactory.getInstance().getAppPreference(this).setAuthKey("");
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    /**
     * The id picks the SubActivity screen: 1 get quote, 2 quotation details, 3 edit profile, 4
     * complete profile, 6 cancellation policy.
     */
    private void openSubActivity(int id) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuGetQuote:
                openSubActivity(1);
                return true;
            case R.id.menuProfile:
                Data profile = ObjectFactory.getInstance().getAppPreference(this).getUserProfile();
                // A null profile, as before the profile answer has arrived, or an empty firstname
                // gives 4; any non-empty firstname gives 3.
                openSubActivity(profile == null || TextUtils.isEmpty(profile.getFirstname()) ? 4 : 3);
                return true;
            case R.id.menuCancellationPolicy:
                openSubActivity(6);
                return true;
        }
        // Items not handled above fall back to the default handling, which returns its own result.
        return super.onOptionsItemSelected(item);
    }
}
