/*
 * Calls the REST interface directly, with no screen involved, against the server AppTestBase
 * starts for each test. Each test first obtains an API key, then checks how signup, user lookup,
 * login, order tracking and alerts read and change the server's state. The call helper requires
 * status 200 and returns the parsed JSON body, so a refused request fails the test at once.
 */
package com.app.charteringroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.charteringroro.manager.ObjectFactory;
import com.app.charteringroro.manager.RestClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The API calls that no screen uses yet answer from the stand-in through RestClient.
 */
public class ApiTest extends AppTestBase {

    /**
     * Sent as the authorization header on every call; the server must accept this exact string.
     */
    private static final String AUTH = "Basic BASIC_AUTH_PLACEHOLDER";

    private RestClient.WebServiceApi api;

    /**
     * JUnit runs the superclass Before first, so startServer has already set freight.api.url when
     * this builds the API.
     */
    @Before
    public void api() {
        api = ObjectFactory.getInstance().getRestClient(RuntimeEnvironment.getApplication()).getApiService();
    }

    /**
     * Retrofit gives a null body for a non-2xx reply, so the status check also guards the body
     * read.
     */
    private static JSONObject call(Call<ResponseBody> call) throws Exception {
        Response<ResponseBody> response = call.execute();
        assertEquals(200, response.code());
        return new JSONObject(response.body().string());
    }

    private String key() throws Exception {
        // Each test makes a fresh key and passes it as the second argument of every later call.
        return call(api.createApiKey(AUTH, "", "", "device", "", "1.0", "android")).getJSONObject("data").getString("key");
    }

    @Test
    public void signupAndVerifyMobileAnswerFromTheCustomers() throws Exception {
        String key = key();
        // The number starts unregistered; after signup the same lookup reports it registered.
        assertFalse(call(api.checkUserExistance(AUTH, key, "91", "9000000001")).getJSONObject("data").getBoolean("registered"));
        JSONObject signup = call(api.signup(AUTH, key, "91", "9000000001", "Meera", "meera@example.com", "pw", "android", ""));
        assertEquals("success", signup.getString("status"));
        assertEquals("3", signup.getJSONObject("data").getString("id"));
        assertTrue(call(api.checkUserExistance(AUTH, key, "91", "9000000001")).getJSONObject("data").getBoolean("registered"));
        // A second signup with the same country code and mobile is refused.
        assertEquals("failed", call(api.signup(AUTH, key, "91", "9000000001", "Meera", "", "pw", "android", "")).getString("status"));
        assertEquals("success", call(api.login(AUTH, key, "9000000001", "pw", "91")).getString("status"));
    }

    @Test
    public void trackAndAlertsAnswerFromTheOrders() throws Exception {
        String key = key();
        JSONObject track = call(api.trackStatus(AUTH, key, "RORO1004"));
        assertEquals("In Transit", track.getJSONObject("data").getString("status"));
        assertEquals("failed", call(api.trackStatus(AUTH, key, "RORO9999")).getString("status"));

        // Alerts stay empty until updateUserKey is called with 1 for this key; then that
        // customer's first alert arrives.
        assertEquals(0, call(api.getAlertMessage(AUTH, key)).getJSONArray("data").length());
        assertEquals("success", call(api.updateUserKey(AUTH, key, "1")).getString("status"));
        assertEquals("RORO1004 has left Mumbai Port",
                call(api.getAlertMessage(AUTH, key)).getJSONArray("data").getJSONObject(0).getString("message"));
        // Executed without the helper, which would fail on any status other than 200; an unknown
        // key gets 403.
        assertEquals(403, api.getAlertMessage(AUTH, "unknown").execute().code());
    }
}
