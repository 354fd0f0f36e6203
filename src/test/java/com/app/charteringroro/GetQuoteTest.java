/*
 * Drives the quote form in SubActivity, opened with id 1 after a real login through the splash, by
 * filling its spinners the way a user does, adding and deleting cargo rows, and checking both the
 * toasts that stop Continue and the order the server records. openForm keeps the
 * ActivityController; fillForm, recreatedCargoForm and confirmOrder build on it in that order.
 * Stored orders are read from server.state() and compared with what was entered. Steps wrapped in
 * synchronized on the server run before the requests they start are answered.
 */
package com.app.charteringroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.charteringroro.activity.MainActivity;
import com.app.charteringroro.activity.SubActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The quote form, the cargo rows and the request, for both kinds of shipping mode.
 */
public class GetQuoteTest extends AppTestBase {

    /**
     * Kept so recreatedCargoForm can recreate the activity and later steps reach the new instance
     * through controller.get().
     */
    private ActivityController<SubActivity> controller;

    private SubActivity openForm() {
        // next fails the test unless the splash moves on to MainActivity after the login.
        next(logIn(MOBILE, PASSWORD), MainActivity.class);
        // id 1 selects the quote form; openAndLeave(1) and launch(SubActivity.class, 1) open the
        // same screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class).putExtra("id", 1);
        controller = Robolectric.buildActivity(SubActivity.class, intent).setup();
        return controller.get();
    }

    /** Fills the form the way a user does, the origin country through its search dialog. */
    private void fillForm(SubActivity form, String mode, String movement, String from, String to) {
        pick(form, R.id.Selectshippingmode, mode);
        // Movement comes before the ports because choosing one reloads both city lists and drops
        // any port already picked.
        pick(form, R.id.SelectMovementType, movement);
        // Pressing the origin country opens a search dialog; the placeholder test instead sets
        // this spinner with pick and skips the dialog.
        press(form.findViewById(R.id.SelectOriginCountry));
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Select your Country", String.valueOf(shadowOf(search).getTitle()));
        // The dialog's custom view holds one layout whose first child is the search box and second
        // the result list.
        ViewGroup content = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText("ind");
        // The typed filter must narrow the results to a single row.
        ListView results = (ListView) content.getChildAt(1);
        assertEquals(1, results.getAdapter().getCount());
        // A click on position 0 with no view still fires the list's item listener, which stores
        // the country id.
        results.performItemClick(null, 0, 0);
        waitFor(() -> "1".equals(preference().getCountryId()));
        // The stored id alone is not enough; settle lets the port list request that the pick
        // starts finish before a port is picked.
        settle();
        pick(form, R.id.SelectOriginPort, from);
        pick(form, R.id.SelectDestinationCountry, "Germany");
        pick(form, R.id.SelectDestinationPort, to);
        pick(form, R.id.SelectIncoterm, "FOB");
        pick(form, R.id.SelectCurrency, "EUR");
        press(form.findViewById(R.id.tvDate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 means January, giving the 15 Jan,2030 label checked below.
        date.updateDate(2030, 0, 15);
        press(date.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "15 Jan,2030".equals(text(form, R.id.tvDate)));
    }

    /** Fills the form, continues to its cargo form and recreates the activity there: the route stays. */
    private SubActivity recreatedCargoForm(String mode, String from, String to, int rows) {
        // Port to Port is the same for both cargo tests; only mode and ports change.
        fillForm(openForm(), mode, "Port to Port", from, to);
        click(controller.get(), R.id.btnContinue);
        // Continue shows the cargo form, which starts with one row.
        waitFor(() -> childCount(controller.get(), rows) == 1);
        // recreate replaces the activity; form is the new instance, and earlier references point
        // at the destroyed one.
        SubActivity form = controller.recreate().get();
        waitFor(() -> childCount(form, rows) == 1);
        return form;
    }

    private static int childCount(SubActivity form, int id) {
        ViewGroup group = form.findViewById(id);
        // Gives -1 while the list is not inflated yet, so waits can poll it without a null check.
        return group == null ? -1 : group.getChildCount();
    }

    private static View row(SubActivity form, int list, int index) {
        // Deleted rows stay as hidden children, so indexes keep pointing at the same rows after a
        // delete.
        return ((ViewGroup) form.findViewById(list)).getChildAt(index);
    }

    /**
     * entry is a list position: in these tests 1 gives Car or Dry Container and 2 gives Truck or
     * Reefer Container.
     */
    private static void fillRow(View row, int spinner, int entry, String description) {
        ((Spinner) row.findViewById(spinner)).setSelection(entry);
        ((EditText) row.findViewById(R.id.etCargoDesp)).setText(description);
    }

    /** Deletes a cargo row through its dialog: only that row hides. */
    private static void deleteRow(View row) {
        press(row.findViewById(R.id.ivDelete));
        // The delete icon only asks; the positive button performs the removal.
        press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.GONE, row.findViewById(R.id.llAllView).getVisibility());
        ViewGroup rows = (ViewGroup) row.getParent();
        // Looks at row 1 when the deleted row is first and at row 0 otherwise, so it always checks
        // a different row.
        assertEquals(View.VISIBLE, rows.getChildAt(rows.indexOfChild(row) == 0 ? 1 : 0).findViewById(R.id.llAllView).getVisibility());
    }

    /** Confirms the success dialog, checks its order number and returns the new order. */
    private JsonObject confirmOrder(SubActivity form) {
        // Polls for the order-number view because another dialog can be the latest one before the
        // success dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvOrderID) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        JsonArray orders = server.state().getAsJsonArray("orders");
        // The newest order is the last in the server's list; the test creates no other order
        // meanwhile.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("Your Order Id " + order.get("order_reg_no").getAsString() + " has been",
                ((TextView) success.findViewById(R.id.tvOrderID)).getText().toString());
        press(success.findViewById(R.id.btnConfirm));
        // Confirm must lead to MainActivity, whose quotation list then includes the new order.
        MainActivity home = next(form, MainActivity.class);
        waitFor(() -> layoutAndCount(home) > 0);
        // text() returns the first tvOrderId in the view tree, the top row's, so the new order
        // must be listed first.
        assertEquals(order.get("order_reg_no").getAsString(), text(home, R.id.tvOrderId));
        return order;
    }

    private static int layoutAndCount(MainActivity home) {
        // The list creates no rows until it is laid out, so each poll lays it out before counting
        // children.
        layout(home.findViewById(R.id.rvQuotation));
        return ((ViewGroup) home.findViewById(R.id.rvQuotation)).getChildCount();
    }

    @Test
    public void cargoModeSendsTheRouteAndTwoCargoRows() {
        // Ro-Ro rows go into llAddCargo; container rows use llAddCargo1.
        SubActivity form = recreatedCargoForm("Ro-Ro", "Mumbai Port", "Bremerhaven", R.id.llAddCargo);
        click(form, R.id.btnAddCargo);
        // One add after the initial row gives two rows, indexes 0 and 1.
        View first = row(form, R.id.llAddCargo, 0);
        View second = row(form, R.id.llAddCargo, 1);
        fillRow(first, R.id.SelectPackageType, 1, "Sedans");
        ((EditText) first.findViewById(R.id.etLength)).setText("4.5");
        ((Spinner) first.findViewById(R.id.SelectSpecifications)).setSelection(3);
        ((Spinner) first.findViewById(R.id.SelectWeight)).setSelection(1);
        // One plus raises the first row's quantity from 1 to 2, the value asserted below.
        press(first.findViewById(R.id.ivPlus));
        fillRow(second, R.id.SelectPackageType, 2, "Tipper");
        click(form, R.id.btnAddCargo);
        // A third row is added and deleted again, so only the two filled rows should be sent.
        deleteRow(row(form, R.id.llAddCargo, 2));
        click(form, R.id.btnContinue);

        JsonObject order = confirmOrder(form);
        assertEquals("Open", order.get("status").getAsString());
        assertEquals("FOB", order.get("shippingincoterm").getAsString());
        assertEquals("EUR", order.get("currency").getAsString());
        assertEquals("Mumbai Port", order.get("fromcity").getAsString());
        assertEquals("Bremerhaven", order.get("destinationcity").getAsString());
        // The date shown as 15 Jan,2030 is stored as 2030-01-15.
        assertEquals("2030-01-15", order.get("schedule_date").getAsString());
        JsonArray items = order.getAsJsonArray("orderitems");
        // Three rows existed but the hidden one is left out, leaving two items.
        assertEquals(2, items.size());
        JsonObject car = items.get(0).getAsJsonObject();
        assertEquals("Car", car.get("name").getAsString());
        assertEquals("2", car.get("quantity").getAsString());
        assertEquals("4.5", car.get("length").getAsString());
        // M and KG come from specification position 3 and weight position 1 on the first row.
        assertEquals("M", car.get("unit").getAsString());
        assertEquals("KG", car.get("weight_unit").getAsString());
        // Package position 2 on the second row became Truck.
        assertEquals("Truck", items.get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void containerModeSendsTheRowsWithTheirPurpose() {
        SubActivity form = recreatedCargoForm("Container", "Nhava Sheva", "Hamburg Port", R.id.llAddCargo1);
        // Three adds plus the initial row make four rows, indexes 0 to 3.
        for (int i = 0; i < 3; i++) {
            click(form, R.id.btnAddCargo1);
        }
        View first = row(form, R.id.llAddCargo1, 0);
        fillRow(first, R.id.ProductListSpinner, 1, "Textiles");
        ((Spinner) first.findViewById(R.id.PackageCategory)).setSelection(2);
        fillRow(row(form, R.id.llAddCargo1, 1), R.id.ProductListSpinner, 1, "Deleted");
        // Row 1 is filled and then deleted, so its text must not reach the order.
        deleteRow(row(form, R.id.llAddCargo1, 1));
        fillRow(row(form, R.id.llAddCargo1, 3), R.id.ProductListSpinner, 2, "Fruit");
        click(form, R.id.btnContinue);
        // Row 2 is still on its placeholder, so Continue is refused with this toast.
        assertEquals("Please select item", toast());
        // No order was added by the refused Continue; the count stays at 6.
        assertEquals(6, server.state().getAsJsonArray("orders").size());
        // Filling row 2 clears the only unfilled visible row.
        fillRow(row(form, R.id.llAddCargo1, 2), R.id.ProductListSpinner, 1, "Spares");
        click(form, R.id.btnContinue);

        JsonObject order = confirmOrder(form);
        assertEquals("Container", order.get("shippingmode").getAsString());
        assertEquals("FOB", order.get("shippingincoterm").getAsString());
        JsonArray items = order.getAsJsonArray("orderitems");
        // Items are rows 0, 2 and 3 in row order; deleted row 1 is skipped, so index 2 is row 3's
        // Reefer.
        assertEquals(3, items.size());
        assertEquals("Dry Container", items.get(0).getAsJsonObject().get("name").getAsString());
        // purpose comes from PackageCategory position 2 on row 0.
        assertEquals("40' General Purpose", items.get(0).getAsJsonObject().get("purpose").getAsString());
        assertEquals("Reefer Container", items.get(2).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void continueStopsAtTheFirstSpinnerOnItsPlaceholder() {
        SubActivity form = openForm();
        waitFor(() -> ((Spinner) form.findViewById(R.id.SelectCurrency)).getCount() > 1);
        // Both lists must hold more than their placeholder, so the toast is about the selection,
        // not a list still loading.
        waitFor(() -> ((Spinner) form.findViewById(R.id.Selectshippingmode)).getCount() > 1);
        click(form, R.id.btnContinue);
        // Only the first unset spinner is reported, starting from the shipping mode.
        assertEquals("Select Shipping Mode", toast());
        pick(form, R.id.Selectshippingmode, "Ro-Ro");
        pick(form, R.id.SelectMovementType, "Port to Port");
        click(form, R.id.btnContinue);
        assertEquals("Select Origin Country", toast());
        // Set directly with pick, bypassing the search dialog that fillForm uses.
        pick(form, R.id.SelectOriginCountry, "India");
        pick(form, R.id.SelectOriginPort, "Chennai Port");
        pick(form, R.id.SelectDestinationCountry, "Germany");
        pick(form, R.id.SelectDestinationPort, "Bremerhaven");
        click(form, R.id.btnContinue);
        // The incoterm is unpicked too, yet the currency message is the one shown.
        assertEquals("Select Curency", toast());

        // a new movement reloads both city lists, so the Bremerhaven pick is gone
        pick(form, R.id.SelectMovementType, "Door to Port");
        // Only the origin is picked again; the destination stays on its placeholder.
        pick(form, R.id.SelectOriginPort, "Pune Depot");
        click(form, R.id.btnContinue);
        assertEquals("Select Destination City", toast());
        // A count of 1 means the destination list holds only its placeholder after the reload.
        assertEquals(1, ((Spinner) form.findViewById(R.id.SelectDestinationPort)).getCount());
    }

    @Test
    public void continueBeforeAnyListArrivesAsksForTheShippingMode() {
        next(logIn(MOBILE, PASSWORD), MainActivity.class);
        // With the server stopped no list loads, yet Continue still answers with the shipping mode
        // message.
        server.stop();
        SubActivity form = launch(SubActivity.class, 1);
        settle();
        click(form, R.id.btnContinue);
        assertEquals("Select Shipping Mode", toast());
    }

    @Test
    public void listsThatAnswerAfterTheFormClosesAreDropped() {
        next(logIn(MOBILE, PASSWORD), MainActivity.class);
        // Passes as long as nothing throws when answers reach the destroyed form.
        openAndLeave(1);
    }

    @Test
    public void cargoRowNeedsAPackageTypeAndKeepsAQuantityOfAtLeastOne() {
        SubActivity form = openForm();
        fillForm(form, "Ro-Ro", "Port to Port", "Mumbai Port", "Bremerhaven");
        synchronized (server) { // a row asked for before the package list arrives adds nothing
            click(form, R.id.btnContinue);
            click(form, R.id.btnAddCargo);
        }
        // Once the package list arrives, the cargo form holds just its initial row.
        waitFor(() -> childCount(form, R.id.llAddCargo) == 1);
        View first = row(form, R.id.llAddCargo, 0);
        TextView quantity = first.findViewById(R.id.tvQuantity1);
        press(first.findViewById(R.id.ivMinus));
        // Minus at 1 leaves 1.
        assertEquals("1", quantity.getText().toString());
        press(first.findViewById(R.id.ivPlus));
        press(first.findViewById(R.id.ivMinus));
        press(first.findViewById(R.id.ivMinus));
        // Plus then two minuses go 1 to 2 to 1 and stay at 1.
        assertEquals("1", quantity.getText().toString());

        ((EditText) first.findViewById(R.id.etCargoDesp)).setText("Sedans");
        // Counted before the refused Continue to show no order gets created.
        int orders = server.state().getAsJsonArray("orders").size();
        click(form, R.id.btnContinue);
        assertTrue(ShadowToast.showedToast("Please select item"));
        assertEquals(orders, server.state().getAsJsonArray("orders").size());

        // Back returns to a form whose lists load again
        form.getOnBackPressedDispatcher().onBackPressed();
        // After Back, all three lists must hold more than their placeholder again.
        waitFor(() -> ((Spinner) form.findViewById(R.id.SelectOriginCountry)).getCount() > 1
                && ((Spinner) form.findViewById(R.id.SelectIncoterm)).getCount() > 1
                && ((Spinner) form.findViewById(R.id.SelectCurrency)).getCount() > 1);
    }
}
