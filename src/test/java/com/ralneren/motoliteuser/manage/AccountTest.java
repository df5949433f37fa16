/*
 * Drives the account screens, ManageInfoActivity, its vehicle editing and
 * ViewServiceHistoryActivity, against a running test backend for a new customer created before
 * each test. Vehicles and orders are set up straight through the app's API clients. The tests then
 * fill forms through the screens and read the results back both from the views and from the
 * backend. Saving is checked as a chain that sends name and privacy changes, new vehicles and
 * edited vehicles, and stops at the first refusal. The warranty tests cover the three button
 * states and activation, including a failed request. The history tests check the text of each
 * order row and that the newest order is listed first.
 */
package com.ralneren.motoliteuser.manage;

import static com.ralneren.motoliteuser.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.models.GetCustomerObject;
import com.ralneren.motoliteuser.models.GetVehicleObject;
import com.ralneren.motoliteuser.registration.AddVehicleActivity;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.JOUtils;
import com.ralneren.motoliteuser.utils.OtherServicesUtils;
import com.ralneren.motoliteuser.utils.RegistrationUtils;
import com.ralneren.motoliteuser.utils.VehicleUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Session token from registerCustomer, passed on every backend call made directly by a test.
     */
    private String session;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend();
    }

    @Before
    public void customer() throws Exception {
        session = registerCustomer("Ana", "Cruz");
    }

    private ManageInfoActivity openInfo() {
        ManageInfoActivity info = Robolectric.buildActivity(ManageInfoActivity.class).setup().get();
        // Waits until no alert dialog is showing, which means the loading dialog for the vehicle
        // list has closed.
        idleUntil("the vehicles", () -> alert() == null);
        return info;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // settle or scroll before reading a row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String plate(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.vehicleName)).getText().toString();
    }

    private static String value(RecyclerView form, int position) {
        return ((EditText) row(form, position).findViewById(R.id.formElementValue)).getText().toString();
    }

    private List<GetVehicleObject> savedVehicles() throws IOException {
        // Reads the vehicles back from the backend, so the tests check what was stored and not
        // just what the list shows.
        return APIClient.getClient().create(VehicleUtils.class).getVehicles(session).execute().body().getData().getVehicles();
    }

    private static void addNewVehicle(ManageInfoActivity info, String plate) {
        click(info, R.id.addVehicleBtn);
        // next() returns the activity started from the info screen, and backTo() hands control
        // back to info once the new vehicle is submitted.
        AddVehicleActivity add = next(info, AddVehicleActivity.class);
        fillVehicle(add.findViewById(R.id.recyclerView), plate, "2018", "Gray", "Gas");
        click(add, R.id.btnProceed);
        backTo(info, add);
    }

    @Test
    public void infoLoadsAndSavesNamesPrivacyAndVehicles() throws Exception {
        addVehicle(session, "SAV 001", false);
        ManageInfoActivity info = openInfo();
        RecyclerView form = info.findViewById(R.id.recyclerView);
        RecyclerView saved = info.findViewById(R.id.vehicleList);
        RecyclerView added = info.findViewById(R.id.newVehicleList);
        // Form rows 0 and 1 hold the first and last name given to registerCustomer.
        assertEquals("Ana", value(form, 0));
        assertEquals("Cruz", value(form, 1));
        CheckBox terms = info.findViewById(R.id.tickTerms);
        assertTrue(terms.isChecked());
        assertFalse(((CheckBox) info.findViewById(R.id.tickPromos)).isChecked());
        assertEquals("SAV 001", plate(saved, 0));

        // A first name of one space counts as empty, so save must still ask for the first name.
        type(form, 0, " ");
        click(info, R.id.proceedBtn);
        assertEquals("Please enter your First Name.", alert().getContentText());
        type(form, 0, "Anna");
        type(form, 1, "");
        click(info, R.id.proceedBtn);
        assertEquals("Please enter your Last Name.", alert().getContentText());
        type(form, 1, "Cruz-Lopez");
        terms.setChecked(false);
        click(info, R.id.proceedBtn);
        assertEquals("You should agree to the terms and conditions", alert().getContentText());
        terms.setChecked(true);
        ((CheckBox) info.findViewById(R.id.tickPromos)).setChecked(true);

        addNewVehicle(info, "new 002");
        // The plate was typed as "new 002" and is listed in upper case.
        assertEquals("NEW 002", plate(added, 0));
        click(info, R.id.proceedBtn);
        assertEquals("Information updated successfully.", awaitAlert(SweetAlertDialog.SUCCESS_TYPE));
        // After a successful save the saved list reloads, going from 1 vehicle to 2, and the new
        // one appears second.
        idleUntil("the reload", () -> saved.getAdapter().getItemCount() == 2);
        settle();
        assertEquals("NEW 002", plate(saved, 1));

        GetCustomerObject customer = APIClient.getClient().create(RegistrationUtils.class).getCustomer(session).execute().body().getData();
        assertEquals("Anna", customer.getFirstName());
        assertEquals("Cruz-Lopez", customer.getLastName());
        // The promos box ticked before saving must be stored on the customer.
        assertTrue(customer.getPrivPromo());
        assertEquals(2, savedVehicles().size());
    }

    /** The edit screen of the saved vehicle in the row, once it shows its Toyota Vios. */
    private static EditExistingVehicleActivity edit(ManageInfoActivity info, RecyclerView saved, int position) {
        // Opens the editor for that row and waits until its form has loaded manufacturer and model
        // into rows 1 and 2.
        row(saved, position).findViewById(R.id.editButton).performClick();
        EditExistingVehicleActivity edit = next(info, EditExistingVehicleActivity.class);
        RecyclerView form = edit.findViewById(R.id.recyclerView);
        idleUntil("the manufacturer and model", () -> value(form, 1).equals("Toyota") && value(form, 2).equals("Vios"));
        return edit;
    }

    @Test
    public void savedVehicleIsEditedAndUpdated() throws Exception {
        addVehicle(session, "EDT 100", false);
        ManageInfoActivity info = openInfo();
        RecyclerView saved = info.findViewById(R.id.vehicleList);
        EditExistingVehicleActivity edit = edit(info, saved, 0);
        RecyclerView form = edit.findViewById(R.id.recyclerView);
        assertEquals("EDT 100", value(form, 0));
        type(form, 0, "edt 200");
        type(form, 4, "Green");
        click(edit, R.id.btnProceed);
        // Submitting the edit must finish with result code 1002, and the edited plate, typed in
        // lower case, comes back to the list in upper case.
        assertEquals(1002, shadowOf(edit).getResultCode());
        backTo(info, edit);
        assertEquals("EDT 200", plate(saved, 0));

        // The edit is only stored when the info screen is saved; the backend then holds the new
        // plate and colour, and still only one vehicle.
        click(info, R.id.proceedBtn);
        assertEquals("Information updated successfully.", awaitAlert(SweetAlertDialog.SUCCESS_TYPE));
        GetVehicleObject vehicle = savedVehicles().get(0);
        assertEquals("EDT 200", vehicle.getPlateNum());
        assertEquals("Green", vehicle.getVehicleColor());
        assertEquals(1, savedVehicles().size());
    }

    @Test
    public void saveChainStopsAtTheFirstRefusal() throws Exception {
        addVehicle(session, "DUP 001", false);
        ManageInfoActivity info = openInfo();
        RecyclerView added = info.findViewById(R.id.newVehicleList);
        // Three new vehicles are added in order, and the middle one repeats a plate the customer
        // already has.
        addNewVehicle(info, "ok 002");
        addNewVehicle(info, "dup 001");
        addNewVehicle(info, "ok 003");
        click(info, R.id.proceedBtn);
        assertEquals("You already have a vehicle with plate number DUP 001.", awaitAlert(SweetAlertDialog.ERROR_TYPE));
        assertEquals(2, savedVehicles().size());
        // The one saved leaves the list; the refused one and the one after it wait for the next save.
        assertEquals("DUP 001", plate(added, 0));
        assertEquals("OK 003", plate(added, 1));
    }

    @Test
    public void updateChainStopsAtTheFirstRefusal() throws Exception {
        addVehicle(session, "UPD 001", false);
        addVehicle(session, "UPD 002", false);
        addVehicle(session, "UPD 003", false);
        ManageInfoActivity info = openInfo();
        RecyclerView saved = info.findViewById(R.id.vehicleList);
        // Row 1 is renamed to the plate of row 2, so updating it is refused as a duplicate.
        EditExistingVehicleActivity edit = edit(info, saved, 1);
        type(edit.findViewById(R.id.recyclerView), 0, "upd 003");
        click(edit, R.id.btnProceed);
        backTo(info, edit);
        click(info, R.id.proceedBtn);
        assertEquals("You already have a vehicle with plate number UPD 003.", awaitAlert(SweetAlertDialog.ERROR_TYPE));
        settle();
        // The one updated leaves the list; the refused one and the one after it wait for the next save.
        assertEquals(2, saved.getAdapter().getItemCount());
        assertEquals("UPD 003", plate(saved, 0));
        assertEquals("UPD 003", plate(saved, 1));
    }

    private static int background(View button) {
        // Reads back which drawable resource the button's background was made from, so the three
        // states can be told apart.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void warrantyButtonsShowTheThreeStatesAndActivate() throws Exception {
        // Rows follow the order the vehicles were added. The first has no warranty; the other two
        // do, and the third is activated directly through the API.
        addVehicle(session, "WTY 000", false);
        addVehicle(session, "WTY 001", true);
        addVehicle(session, "WTY 002", true);
        APIClient.getClient().create(OtherServicesUtils.class).activateWarranty(session, "WTY 002").execute();
        ManageInfoActivity info = openInfo();
        RecyclerView saved = info.findViewById(R.id.vehicleList);
        View none = row(saved, 0).findViewById(R.id.warrantyButton);
        View waiting = row(saved, 1).findViewById(R.id.warrantyButton);
        View active = row(saved, 2).findViewById(R.id.warrantyButton);
        // Gray means no warranty, the plain drawable with a running animation means waiting for
        // activation, and green means active.
        assertEquals(R.drawable.round_warranty_button_gray, background(none));
        assertEquals(R.drawable.round_warranty_button, background(waiting));
        assertNotNull(waiting.getAnimation());
        assertEquals(R.drawable.round_warranty_button_green, background(active));
        assertNull(active.getAnimation());

        active.performClick();
        settle();
        assertEquals("Your battery is still under warranty.", alert().getContentText());
        alert().dismiss();
        // Pressing the button of a vehicle without a warranty opens no alert.
        none.performClick();
        settle();
        assertNull(alert());

        // With the activation call set to fail, confirming must show the generic HTTP error and
        // leave no loader showing.
        failNext("/api/warranty/activate", 0);
        waiting.performClick();
        settle();
        confirm(alert());
        assertEquals(info.getString(R.string.http_generic_error), awaitAlert(SweetAlertDialog.ERROR_TYPE));
        assertFalse(loaderShows());
        alert().dismiss();

        waiting.performClick();
        settle();
        // Before activating, the alert shows the vehicle's plate number and then its serial.
        assertTrue(alert().getContentText().startsWith("Plate Number: WTY 001\nSerial: WS"));
        confirm(alert());
        assertEquals("Your battery's warranty has been activated.", awaitAlert(SweetAlertDialog.SUCCESS_TYPE));
        // Waits until the reload after activation no longer shows a progress dialog, so the row is
        // read after the list has been rebuilt.
        idleUntil("the reload", () -> alert() == null || alert().getAlertType() != SweetAlertDialog.PROGRESS_TYPE);
        settle();
        assertEquals(R.drawable.round_warranty_button_green, background(row(saved, 1).findViewById(R.id.warrantyButton)));
        // The backend now marks the first warranty of the second vehicle as activated.
        assertEquals(1, savedVehicles().get(1).getWarranty().get(0).getIs_activated());
    }

    private int order(int cvId, String serviceType, String batteryId) throws IOException {
        // Same order request as the main screen tests; the batteryId argument is null except for
        // the battery service types.
        return APIClient.getClient().create(JOUtils.class).sendNewJobOrder(session, String.valueOf(cvId), batteryId, "0", "none",
                "121.0244", "14.5547", "private", serviceType, "cash", "Ayala Ave", "", false, false, "0", "", "")
                .execute().body().getData().getJoId();
    }

    private static String historyRow(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txtContent)).getText().toString();
    }

    @Test
    public void serviceHistoryListsEachOrder() throws Exception {
        int cvId = addVehicle(session, "HIS 123", false);
        int tire = order(cvId, "tire", null);
        // Moves the tire order to in_transit through the operator endpoint before the history
        // loads, so the row shows that status.
        HttpURLConnection step = (HttpURLConnection) new URL(
                System.getProperty("ralneren.domain") + "operator/job_order/" + tire + "/in_transit").openConnection();
        step.setRequestMethod("POST");
        assertEquals(200, step.getResponseCode());

        ViewServiceHistoryActivity history = Robolectric.buildActivity(ViewServiceHistoryActivity.class).setup().get();
        awaitLoaded();
        settle();
        String text = historyRow(history.findViewById(R.id.serviceHistory), 0);
        // The rider's name follows the status and varies, so the row is checked only by its start
        // and its end.
        assertTrue(text, text.startsWith("Service Type: TIRE ASSISTANCE\nStatus: in_transit\nRider Name: "));
        assertTrue(text, text.endsWith("\nVehicle: HIS 123\nItems:\n\n1x Flat Tire Assistance - P 450.00\n"));
    }

    @Test
    public void historyNamesEachServiceType() throws Exception {
        int cvId = addVehicle(session, "TYP 123", false);
        order(cvId, "battery_new", "1");
        order(cvId, "battery_warranty", "1");
        order(cvId, "overheat", null);
        order(cvId, "fuel", null);
        ViewServiceHistoryActivity history = Robolectric.buildActivity(ViewServiceHistoryActivity.class).setup().get();
        awaitLoaded();
        settle();
        RecyclerView list = history.findViewById(R.id.serviceHistory);
        // The four orders were placed battery_new, battery_warranty, overheat, fuel, and the
        // history lists them in reverse, newest first.
        String[] expected = {"EMERGENCY REFUEL", "OVERHEATING", "WARRANTY BATTERY", "NEW_BATTERY"};
        for (int i = 0; i < expected.length; i++) {
            // Scrolling first lays out row i, so its view holder exists to be read.
            list.scrollToPosition(i);
            settle();
            assertTrue(historyRow(list, i).startsWith("Service Type: " + expected[i] + "\n"));
        }
    }
}
