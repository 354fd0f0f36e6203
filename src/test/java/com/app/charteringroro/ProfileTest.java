/*
 * Drives screens reached from the home menu through Robolectric and checks what each one leaves in
 * the server's JSON state. Each test logs in, waits for the profile to load, and opens a
 * SubActivity through a menu item. The "id" extra on that screen's intent tells which screen
 * opened. The test then types, picks and clicks before reading back the stored customer or
 * enquiry. The first test shows the same menu entry opening screen 4 before the profile is saved
 * and screen 3 after it.
 */
package com.app.charteringroro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.activity.SubActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/**
 * From the home screen's menu: complete and edit the profile, send an
 * enquiry through the Help link, and read the cancellation policy.
 */
public class ProfileTest extends AppTestBase {

    /**
     * Returns only once a user profile is stored in preferences, so a screen opened from the menu
     * reads a loaded profile instead of racing the request that fetches it.
     */
    private MainActivity home(String mobile, String password) {
        MainActivity home = next(logIn(mobile, password), MainActivity.class);
        waitFor(() -> preference().getUserProfile() != null);
        return home;
    }

    /** Opens the screen behind a menu entry and checks which one it is. */
    private SubActivity menu(MainActivity home, int item, int expectedId) {
        shadowOf(home).clickMenuItem(item);
        SubActivity screen = next(home, SubActivity.class);
        // getIntExtra falls back to 0 when the extra is absent, so a screen started without an id
        // fails the check.
        assertEquals(expectedId, screen.getIntent().getIntExtra("id", 0));
        return screen;
    }

    /** Answers the file picker that the attach link opened with this uri. */
    private static void attach(SubActivity screen, Uri uri) {
        click(screen, R.id.tvAttachGst);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Other activities started for a result are skipped until the chooser appears. The content
        // intent wrapped inside it must offer exactly PDFs and images.
        while (!Intent.ACTION_CHOOSER.equals(picker.intent.getAction())) {
            picker = shadowOf(screen).getNextStartedActivityForResult();
        }
        Intent content = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"application/pdf", "image/*"}, content.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // Hands the uri back to the screen as the chooser's data, the way a completed pick would.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private JsonObject profile(String customerId) {
        // Customer ids are 1-based positions in the "customers" array, so id "2" reads index 1.
        // This relies on the array staying in id order.
        return server.state().getAsJsonArray("customers").get(Integer.parseInt(customerId) - 1)
                .getAsJsonObject().getAsJsonObject("profile");
    }

    @Test
    public void completeProfileUploadsTheFormAndThenProfileOpensTheEditScreen() throws IOException {
        MainActivity home = home("9123456780", "secret2");
        // This customer has no completed profile yet, so the menu opens screen 4, the completion
        // form, which asks for storage read permission when it opens.
        SubActivity screen = menu(home, R.id.menuProfile, 4);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        pick(screen, R.id.SelectCountry, "India");
        pick(screen, R.id.SelectCity, "Chennai");
        // A picked city is written to preferences at once, here as id "12".
        assertEquals("12", preference().getCityId());
        // another country drops the city picked for India
        pick(screen, R.id.SelectCountry, "Germany");
        pick(screen, R.id.SelectFrequency, "Weekly");
        type(screen, R.id.etFirstName, "Ravi");
        type(screen, R.id.etLastName, "Kumar");
        type(screen, R.id.etCompanyName, "Kumar Logistics");
        click(screen, R.id.btnSubmit);
        // With no file attached, submit only shows a toast and sends nothing, so the stored first
        // name is still empty.
        assertEquals("select file", toast());
        assertEquals("", profile("2").get("firstname").getAsString());

        // "%PDF-1.4 gst" is 12 ASCII bytes, which is the file_size the server must record below.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gst.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4 gst".getBytes(StandardCharsets.UTF_8));
        }
        attach(screen, Uri.fromFile(file));
        click(screen, R.id.btnSubmit);
        MainActivity next = next(screen, MainActivity.class);
        JsonObject profile = profile("2");
        assertEquals("Ravi", profile.get("firstname").getAsString());
        // Country and frequency are stored as ids. City is empty because no city was picked after
        // the country changed.
        assertEquals("3", profile.get("country").getAsString());
        assertEquals("", profile.get("city").getAsString());
        assertEquals("2", profile.get("frequency").getAsString());
        assertTrue(profile.get("file").getAsString().endsWith("gst.pdf"));
        assertEquals(12, profile.get("file_size").getAsInt());

        // The home screen refreshes the stored profile asynchronously. Once the new first name is
        // there, the same menu entry opens the edit screen, id 3, instead of the completion form.
        waitFor(() -> "Ravi".equals(preference().getUserProfile().getFirstname()));
        menu(next, R.id.menuProfile, 3);
    }

    @Test
    public void editProfileShowsTheStoredProfileAndUploadsAPickedContentFile() {
        MainActivity home = home(MOBILE, PASSWORD);
        // The main test customer already has a profile, so the menu opens the edit screen with the
        // stored values filled in.
        SubActivity screen = menu(home, R.id.menuProfile, 3);
        assertEquals(MOBILE, text(screen, R.id.tvMobileNumber));
        assertEquals("Asha", text(screen, R.id.etName));
        assertEquals("Rao Exports", text(screen, R.id.etCompanyName));
        click(screen, R.id.btnSignup);
        // The edit screen also refuses to save without a file, but with its own message.
        assertEquals("Please select file", toast());

        // Registering an input stream for this content uri lets the app read its 15 bytes
        // ("scanned licence") as though a provider served them.
        Uri uri = Uri.parse("content://com.example.files/document/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream("scanned licence".getBytes(StandardCharsets.UTF_8)));
        attach(screen, uri);
        type(screen, R.id.etName, "Asha B");
        click(screen, R.id.btnSignup);
        next(screen, MainActivity.class);
        JsonObject profile = profile("1");
        assertEquals("Asha B", profile.get("firstname").getAsString());
        // Fields left untouched on the screen must come back unchanged. Each pair's field name
        // doubles as the assertion message, so a failure names the field.
        String[][] kept = {{"address", "12 Marine Drive, Mumbai"}, {"country", "1"}, {"city", "11"}, {"business_type", "Exporter"}, {"frequency", "2"}};
        for (String[] field : kept) {
            assertEquals(field[0], field[1], profile.get(field[0]).getAsString());
        }
        // For a content uri the stored file name is "upload", not a name taken from the uri. The
        // size still counts the 15 bytes read from the stream.
        assertEquals("upload", profile.get("file").getAsString());
        assertEquals(15, profile.get("file_size").getAsInt());
    }

    @Test
    public void helpLinkSendsAnEnquiryOnceBothFieldsAreFilled() {
        // Help is reached through a link on the edit-profile screen, not from the menu.
        SubActivity profile = menu(home(MOBILE, PASSWORD), R.id.menuProfile, 3);
        click(profile, R.id.llHelp);
        SubActivity help = next(profile, SubActivity.class);
        assertEquals("Help", help.getSupportActionBar().getTitle());
        click(help, R.id.btnTrack);
        assertEquals("Please enter subject", toast());
        type(help, R.id.etSubject, "Reefer slots");
        // A query of only spaces counts as empty, so the query check fires and no enquiry reaches
        // the server.
        type(help, R.id.etTellProject, "  ");
        click(help, R.id.btnTrack);
        assertEquals("Please enter your query", toast());
        assertEquals(0, server.state().getAsJsonArray("enquiries").size());

        type(help, R.id.etTellProject, "Do you carry reefers to Hamburg?");
        click(help, R.id.btnTrack);
        next(help, MainActivity.class);
        JsonObject enquiry = server.state().getAsJsonArray("enquiries").get(0).getAsJsonObject();
        // The enquiry is stored against customer "1", the logged-in customer.
        assertEquals("1", enquiry.get("customer").getAsString());
        assertEquals("Reefer slots", enquiry.get("subject").getAsString());
    }

    @Test
    public void enquiryThatFailsAfterItsScreenClosedIsDropped() throws IOException {
        next(logIn(MOBILE, PASSWORD), MainActivity.class);
        // The help screen (id 5) is built with its own controller so the test can end its
        // lifecycle on demand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class).putExtra("id", 5);
        ActivityController<SubActivity> help = Robolectric.buildActivity(SubActivity.class, intent).setup();
        type(help.get(), R.id.etSubject, "Reefer slots");
        type(help.get(), R.id.etTellProject, "Any space?");
        // The socket is never read from, so the request sent to it gets no answer. The screen is
        // destroyed while that request is still pending.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("freight.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/api/");
            click(help.get(), R.id.btnTrack);
            help.pause().stop().destroy();
        } // the connection fails once the screen is gone
        // Runs the work left over after the connection fails. The test passes as long as that late
        // failure does not crash against the destroyed screen.
        settle();
    }

    @Test
    public void cancellationPolicyLoadsPageThree() {
        // The policy screen is id 6. Its WebView is filled through loadData, which the shadow
        // records, rather than by loading a URL.
        SubActivity screen = menu(home(MOBILE, PASSWORD), R.id.menuCancellationPolicy, 6);
        WebView page = screen.findViewById(R.id.tv_cancellation);
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("<h3>Cancellation Policy</h3>"));
    }
}
