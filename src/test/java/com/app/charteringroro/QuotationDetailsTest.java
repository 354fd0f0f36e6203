/*
 * Checks the order-details screen (SubActivity id 2) against orders held in server state. It
 * covers which sections and buttons each status shows, how accept, reject and payment change the
 * stored order, and how chat lists and sends messages. openOrder logs in once per test and keeps
 * the home screen in the home field. It then stores the order id in preferences the way a history
 * row does, launches the details directly, and waits for the status text to load. order finds a
 * stored order by id, and dialogWith waits for a dialog that holds a given view.
 */
package com.app.charteringroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.activity.SubActivity;
import com.app.charteringroro.fragment.PaymentFragment;
import com.app.charteringroro.model.shippingModeList.Datum;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A history row opens its details, which show by status; accept, reject, pay and chat.
 */
public class QuotationDetailsTest extends AppTestBase {

    /**
     * Set by the first login in a test and reused, so later openOrder calls in that test skip
     * logging in. JUnit creates a new instance per test, so it starts null each time.
     */
    private MainActivity home;

    /** Opens the details of an order, storing its id as the home screen's row does. */
    private SubActivity openOrder(String orderId) {
        if (home == null) {
            home = next(logIn(MOBILE, PASSWORD), MainActivity.class);
        }
        // The details screen takes its order id from preferences, so it must be set before launch.
        preference().setOrderId(orderId);
        SubActivity details = launch(SubActivity.class, 2);
        // The status text stays empty until the order's answer is shown, which makes it the sign
        // that the screen is filled.
        waitFor(() -> !text(details, R.id.tvStatus).isEmpty());
        return details;
    }

    private JsonObject order(String orderId) {
        // The loop has no bound: an unknown id ends in the JsonArray index exception, never a null
        // return.
        for (int i = 0; ; i++) {
            JsonObject order = server.state().getAsJsonArray("orders").get(i).getAsJsonObject();
            if (order.get("order_req_id").getAsString().equals(orderId)) {
                return order;
            }
        }
    }

    private static int visibility(SubActivity details, int id) {
        return details.findViewById(id).getVisibility();
    }

    private Dialog dialogWith(int id) {
        // Both checks are needed, because an earlier dialog can still be the latest one before the
        // dialog holding this view appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void historyRowOpensThatOrdersDetails() {
        home = next(logIn(MOBILE, PASSWORD), MainActivity.class);
        RecyclerView list = home.findViewById(R.id.rvQuotation);
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        // Six history rows are laid out. The fifth, at index 4, is order 1002, and pressing it
        // stores that id before the details open.
        assertEquals(6, list.getChildCount());
        press(list.getChildAt(4));
        assertEquals("1002", preference().getOrderId());
        SubActivity details = next(home, SubActivity.class);
        waitFor(() -> !text(details, R.id.tvStatus).isEmpty());
        assertEquals("RORO1002", text(details, R.id.tvOrderId));
        assertEquals("Booked Successfully", text(details, R.id.tvStatus));
    }

    @Test
    public void detailsShowTheOrderDatesCargoAndSections() {
        SubActivity details = openOrder("1002");
        // The same order's dates come out in different formats, such as "20-Nov-2026" against
        // "15-December, 2026".
        assertEquals("20-Nov-2026", text(details, R.id.tvDate));
        assertEquals("10-Dec-2026", text(details, R.id.tvOrderDate));
        assertEquals("15-December, 2026", text(details, R.id.tvDeptDate));
        assertEquals("10-December-2026", text(details, R.id.tvGateOpen));
        assertEquals("Chennai Port", text(details, R.id.tvData));

        // Each numbered label pair is a toggle: "1" opens its section and shows "2", and "2" hides
        // the section again.
        click(details, R.id.tvCargo1);
        assertEquals(View.VISIBLE, visibility(details, R.id.rvCargoDetails));
        assertEquals(View.VISIBLE, visibility(details, R.id.tvCargo2));
        RecyclerView cargo = details.findViewById(R.id.rvCargoDetails);
        layout(cargo);
        View row = cargo.getChildAt(0);
        assertEquals("Truck", text(row, R.id.tvDataPackages));
        // Dimensions are joined with "*" and the weight carries its unit in brackets, giving
        // "8*2.5*3[M]" and "9[TON]".
        assertEquals("8*2.5*3[M]", text(row, R.id.tvDimensions));
        assertEquals("9[TON]", text(row, R.id.tvWeight));
        click(details, R.id.tvCargo2);
        assertEquals(View.GONE, visibility(details, R.id.rvCargoDetails));

        click(details, R.id.tvBooking1);
        assertEquals(View.VISIBLE, visibility(details, R.id.llBookingDetails));
        click(details, R.id.tvBooking2);
        assertEquals(View.GONE, visibility(details, R.id.llBookingDetails));

        click(details, R.id.tvDownloadFile);
        Intent download = shadowOf(details).getNextStartedActivity();
        // The bill opens as an ACTION_VIEW intent on the file's URL instead of being downloaded by
        // the screen.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://media-bucket.example/order/bill-1002.pdf", download.getDataString());
    }

    @Test
    public void openOrderShowsItsEstimateAndContainerCargoHidesDimensions() {
        // With shipping mode id "2" stored, the cargo rows below hide their dimension and weight
        // lines.
        preference().setShipId(new Gson().fromJson("{\"id\":\"2\"}", Datum.class));
        SubActivity details = openOrder("1001");
        // Opening an open order also stores its quotation id, here "501".
        assertEquals("501", preference().getQuotationId());
        click(details, R.id.tvEstimate1);
        assertEquals(View.VISIBLE, visibility(details, R.id.llEstimateDetails));
        // The total is prefixed with "$" and basic freight with "USD ", and the quote date uses
        // yet another format.
        assertEquals("$4578", text(details, R.id.tvTotal));
        assertEquals("USD 3600", text(details, R.id.tvBasicFreight1));
        assertEquals("31 Dec,2026", text(details, R.id.tvQuoteDate));
        click(details, R.id.tvEstimate2);
        assertEquals(View.GONE, visibility(details, R.id.llEstimateDetails));

        click(details, R.id.tvCargo1);
        RecyclerView cargo = details.findViewById(R.id.rvCargoDetails);
        layout(cargo);
        assertEquals(View.GONE, cargo.getChildAt(0).findViewById(R.id.llDimensions).getVisibility());
        assertEquals(View.GONE, cargo.getChildAt(0).findViewById(R.id.llWeight).getVisibility());
    }

    @Test
    public void eachStatusShowsItsSectionsAndButtons() {
        // Each row gives the order id, the expected status, then V for visible or G for gone for
        // each view in views, in the same order. Accept and reject share one column.
        String[][] expected = {
                // order, accept and reject, estimate, payment, booking, billing, download
                {"1001", "Open", "V", "V", "G", "G", "G", "G"},
                {"1002", "Booked Successfully", "G", "G", "V", "V", "V", "V"},
                {"1003", "Confirmed", "G", "G", "G", "G", "V", "G"},
                {"1004", "In Transit", "G", "G", "G", "V", "V", "V"},
                {"1005", "Delivered", "G", "G", "G", "V", "V", "G"},
                {"1006", "Cancelled", "G", "G", "G", "G", "G", "G"}};
        int[] views = {R.id.btnAccept, R.id.llEstimate, R.id.btnPayment, R.id.llDetailsBooking, R.id.llBilling, R.id.tvDownloadFile};
        for (String[] row : expected) {
            SubActivity details = openOrder(row[0]);
            assertEquals(row[1], text(details, R.id.tvStatus));
            // Reject must always match accept's visibility, so the single column covers both
            // buttons.
            assertEquals(row[0], visibility(details, R.id.btnReject), visibility(details, R.id.btnAccept));
            for (int i = 0; i < views.length; i++) {
                // The message names the order and view index, so a failing case is easy to find.
                assertEquals(row[0] + " view " + i, row[i + 2].equals("V") ? View.VISIBLE : View.GONE, visibility(details, views[i]));
            }
        }
    }

    @Test
    public void acceptBooksTheOrder() {
        SubActivity details = openOrder("1001");
        click(details, R.id.btnAccept);
        // Confirming in the dialog books the order, finishes the details screen and returns home.
        press(dialogWith(R.id.btnConfirm).findViewById(R.id.btnConfirm));
        MainActivity next = next(details, MainActivity.class);
        assertTrue(details.isFinishing());
        assertEquals("Booked Successfully", order("1001").get("status").getAsString());
        RecyclerView list = next.findViewById(R.id.rvQuotation);
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        // In the refreshed history, the row at index 5 must already show the new status.
        assertEquals("Booked Successfully", text(list.getChildAt(5), R.id.tvStatus));
    }

    @Test
    public void rejectSendsTheReasonAndCancelsTheOrder() {
        SubActivity details = openOrder("1001");
        click(details, R.id.btnReject);
        Dialog reject = dialogWith(R.id.etReasonRejection);
        ((EditText) reject.findViewById(R.id.etReasonRejection)).setText("Too expensive");
        press(reject.findViewById(R.id.btnConfirm));
        next(details, MainActivity.class);
        assertEquals("Your Quote has been Rejected", toast());
        JsonObject order = order("1001");
        assertEquals("Cancelled", order.get("status").getAsString());
        // Rejecting sets the order to Cancelled and stores the reason on its first quotation
        // entry.
        assertEquals("Too expensive", order.getAsJsonArray("quotation_details").get(0).getAsJsonObject().get("customer_reason").getAsString());
    }

    @Test
    public void paymentRecordsMethodAndReferenceAndHidesTheButton() {
        SubActivity details = openOrder("1002");
        assertEquals(View.VISIBLE, visibility(details, R.id.btnPayment));
        click(details, R.id.btnPayment);
        // Payment swaps the details content in llContainer for a PaymentFragment.
        waitFor(() -> details.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof PaymentFragment);
        // Back shows the details again, filled
        details.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> "Booked Successfully".equals(text(details, R.id.tvStatus)));
        click(details, R.id.btnPayment);
        waitFor(() -> details.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof PaymentFragment);
        ((Spinner) details.findViewById(R.id.SelectPaymentMode)).setSelection(2);
        type(details, R.id.etReferenceNumber, "UTR-991");
        click(details, R.id.btnAddPayment);
        next(details, MainActivity.class);
        assertEquals("Payment Successful", toast());
        assertEquals("2", order("1002").get("payment_method").getAsString());
        assertEquals("UTR-991", order("1002").get("payment_reference").getAsString());

        SubActivity again = openOrder("1002");
        // Once a payment is recorded, reopening the order hides the payment button.
        assertEquals(View.GONE, visibility(again, R.id.btnPayment));
    }

    @Test
    public void chatShowsTheHistoryAndSendsAMessage() {
        SubActivity details = openOrder("1001");
        click(details, R.id.llChat);
        SubActivity chat = next(details, SubActivity.class);
        RecyclerView list = chat.findViewById(R.id.rvChat);
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        // The chat history holds two messages, newest at position 0. The message sent below takes
        // that position.
        assertEquals(2, list.getAdapter().getItemCount());
        View reply = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, reply.findViewById(R.id.llReplay).getVisibility());
        assertEquals("Yes, the Blue Line sailing leaves on the 18th.", text(reply, R.id.tvReplay));
        assertEquals("01 December,2026 12:30 PM", text(reply, R.id.tvReplayTime));

        // An empty and then a blank message are both ignored. Only the third send reaches the
        // server, bringing the stored chats to three.
        click(chat, R.id.ivSend);
        type(chat, R.id.etMessage, "   ");
        click(chat, R.id.ivSend);
        type(chat, R.id.etMessage, "Please send the bill");
        click(chat, R.id.ivSend);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The input is cleared after a successful send.
        assertEquals("", text(chat, R.id.etMessage));
        layout(list);
        View mine = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, mine.findViewById(R.id.llYourChat).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.llReplay).getVisibility());
        assertEquals("Please send the bill", text(mine, R.id.tvYourMessage));
        assertEquals(3, server.state().getAsJsonArray("chats").size());
    }

    @Test
    public void chatLeftBeforeASessionExpiredAnswerClosesQuietly() {
        home = next(logIn(MOBILE, PASSWORD), MainActivity.class);
        // Replaces the stored key after login, so the next requests go out with a different key.
        preference().setAuthKey("expired-key");
        openAndLeave(7);
    }

    /**
     * Reads the text of any TextView under a screen or a list row, as a String.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
