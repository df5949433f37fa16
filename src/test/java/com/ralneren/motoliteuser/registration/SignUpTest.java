/*
 * Runs the app's sign-up flow under Robolectric against a backend that is started once for the
 * whole class. Each test builds only the screen it needs: welcome, number entry, verification, the
 * registration form, or the add and edit vehicle forms. It checks the Intent that the screen would
 * start next, and no real chain of activities runs. Where a test needs earlier steps done, it sets
 * up the server session and code directly through APIClient's service interfaces. The tests share
 * state through the default SharedPreferences (isLoggedIn, session_id), through the Globals
 * application object and through the one backend, so server records persist across tests.
 */
package com.ralneren.motoliteuser.registration;

import static com.ralneren.motoliteuser.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.main.MainActivity;
import com.ralneren.motoliteuser.models.GetCustomerObject;
import com.ralneren.motoliteuser.models.GetVehicleObject;
import com.ralneren.motoliteuser.models.VehicleBufferObject;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.RegistrationUtils;
import com.ralneren.motoliteuser.utils.VehicleUtils;
import com.ralneren.motoliteuser.welcome.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import me.riddhimanadib.formmaster.adapter.FormAdapter;
import me.riddhimanadib.formmaster.model.FormElementPickerSingle;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Runs once before any test in the class. Every later call through APIClient reaches this same
     * backend, so data stored by one test is still there in the next, which is why most tests call
     * newMobile.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend();
    }

    @Test
    public void launchWelcomesThenGetStartedAsksForTheNumber() {
        // setup() takes the activity through create, start and resume, so the welcome screen is
        // fully shown before the button is clicked.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, R.id.getStartedBtn);
        next(welcome, SubmitNumberActivity.class);
    }

    @Test
    public void launchGoesToTheMainScreenOnceLoggedIn() {
        // commit() writes synchronously, so the flag is stored before WelcomeActivity is built.
        // With isLoggedIn true, the screen is expected to finish itself during setup and start
        // MainActivity instead.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("isLoggedIn", true).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmedNumberGetsASessionAndACode() {
        SubmitNumberActivity screen = Robolectric.buildActivity(SubmitNumberActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtNumber)).setText("9171230001");
        // The number is typed without a country prefix. The confirmation is expected to show it
        // with +63 added (9171230001 becomes +639171230001), while Globals keeps it as
        // 639171230001, without the plus.
        click(screen, R.id.proceedBtn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("+639171230001", ((TextView) confirm.findViewById(R.id.txtConfirmNumber)).getText().toString());
        confirm.findViewById(R.id.btnConfirmYes).performClick();

        // The session request and the sending of the code complete asynchronously, so the test
        // idles until an activity is queued. peek leaves that Intent in place for next() to check.
        idleUntil("the verification screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, VerificationActivity.class);
        assertEquals("639171230001", ((Globals) app()).getMobileNumber());
        assertNotNull(((Globals) app()).getSessionId());
        assertNotNull(codeSentTo("639171230001"));
    }

    @Test
    public void numberMustHaveTenDigitsAndNoClosesTheConfirmation() {
        SubmitNumberActivity screen = Robolectric.buildActivity(SubmitNumberActivity.class).setup().get();
        EditText number = screen.findViewById(R.id.txtNumber);
        // Nine digits and eleven digits both get the same invalid_number_error. Each alert is
        // dismissed before the next attempt.
        for (String wrong : new String[]{"917123000", "91712300011"}) {
            number.setText(wrong);
            click(screen, R.id.proceedBtn);
            assertEquals(screen.getString(R.string.invalid_number_error), alert().getContentText());
            alert().dismiss();
        }
        number.setText("9171230002");
        click(screen, R.id.proceedBtn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Pressing No must close the dialog and start nothing. The assertions after settle() check
        // both.
        confirm.findViewById(R.id.btnConfirmNo).performClick();
        settle();
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void verificationTakesOnlyTheCodeSent() throws Exception {
        // The verification step needs a session that already had a code sent. The test requests it
        // with getToken, sends the mobile, and stores the id under session_id, where
        // VerificationActivity must find it.
        String mobile = newMobile();
        RegistrationUtils reg = APIClient.getClient().create(RegistrationUtils.class);
        String session = reg.getToken("Robolectric", "ANDROID", "15", "test").execute().body().getSession().getSessionId();
        reg.sendMobile(session, mobile).execute();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("session_id", session).commit();

        VerificationActivity screen = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        EditText code = screen.findViewById(R.id.txtCode);
        // An empty code is refused before any server call: the alert is read right away, while the
        // wrong code below needs awaitAlert for the reply.
        click(screen, R.id.proceedBtn);
        assertEquals(screen.getString(R.string.empty_code_error), alert().getContentText());
        alert().dismiss();

        String sent = codeSentTo(mobile);
        // Chooses a code that is sure to be wrong: 1111 if the backend sent 0000, otherwise 0000.
        code.setText(sent.equals("0000") ? "1111" : "0000");
        click(screen, R.id.proceedBtn);
        assertEquals("The verification code you entered is incorrect.", awaitAlert(SweetAlertDialog.ERROR_TYPE));

        code.setText(sent);
        click(screen, R.id.proceedBtn);
        idleUntil("the registration screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, RegistrationActivity.class);
    }

    @Test
    public void registrationSavesTheCustomerWithVehiclesAndOpensTheMainScreen() throws Exception {
        // Starts from a verified session for a fresh number. The returned id is used afterwards to
        // read back what the server stored.
        String session = verifiedSession(newMobile());
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        RecyclerView form = screen.findViewById(R.id.recyclerView);

        // Validation goes in a fixed order, first name, then last name, then the terms box. Each
        // click reports only the first item still missing, so with both names empty only the
        // first-name message appears.
        click(screen, R.id.proceedBtn);
        assertEquals("Please enter your First Name.", alert().getContentText());
        type(form, 1, "Maria");
        click(screen, R.id.proceedBtn);
        assertEquals("Please enter your Last Name.", alert().getContentText());
        type(form, 2, "Clara");
        click(screen, R.id.proceedBtn);
        assertEquals("You should agree to the terms and conditions in order to register.", alert().getContentText());

        addVehicle(screen, "abc 123");
        addVehicle(screen, "xyz 789");
        ((CheckBox) screen.findViewById(R.id.tickTerms)).setChecked(true);
        click(screen, R.id.proceedBtn);

        idleUntil("the main screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task, so Back from the main screen cannot return to
        // the sign-up screens.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isLoggedIn", false));

        GetCustomerObject customer = APIClient.getClient().create(RegistrationUtils.class).getCustomer(session).execute().body().getData();
        assertEquals("Maria", customer.getFirstName());
        // The test sets neither privacy choice, yet the stored customer must show third-party
        // consent true and promo consent false.
        assertTrue(customer.getPrivThirdParty());
        assertFalse(customer.getPrivPromo());
        List<GetVehicleObject> vehicles = APIClient.getClient().create(VehicleUtils.class).getVehicles(session).execute().body().getData().getVehicles();
        assertEquals(2, vehicles.size());
        // The plate typed as "abc 123" must be stored upper-cased as "ABC 123". Make 101 and fuel
        // "gas" (picked as "Gas") are what fillVehicle's choices must map to.
        assertEquals("ABC 123", vehicles.get(0).getPlateNum());
        assertEquals(101, vehicles.get(0).getMakeId());
        assertEquals("gas", vehicles.get(0).getFuelType());
    }

    @Test
    public void registrationRetriedAfterARefusalSendsOnlyTheVehiclesNotSaved() throws Exception {
        String session = verifiedSession(newMobile());
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        RecyclerView form = screen.findViewById(R.id.recyclerView);
        RecyclerView list = screen.findViewById(R.id.vehicleList);
        type(form, 1, "Lito");
        type(form, 2, "Reyes");
        ((CheckBox) screen.findViewById(R.id.tickTerms)).setChecked(true);
        addVehicle(screen, "abc 123");
        // The second vehicle repeats the first one's plate, so the server refuses it. Only one
        // pending item must then remain in the list, which is the one the server did not save.
        addVehicle(screen, "abc 123");
        click(screen, R.id.proceedBtn);
        assertEquals("You already have a vehicle with plate number ABC 123.", awaitAlert(SweetAlertDialog.ERROR_TYPE));
        alert().dismiss();
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editButton).performClick();
        EditVehicleActivity edit = next(screen, EditVehicleActivity.class);
        awaitLoaded();
        // Row 0 of the vehicle form is the plate. The refused duplicate is renamed so the retry
        // can succeed.
        type(edit.findViewById(R.id.recyclerView), 0, "def 456");
        click(edit, R.id.btnProceed);
        backTo(screen, edit);
        click(screen, R.id.proceedBtn);
        idleUntil("the main screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        List<GetVehicleObject> vehicles = APIClient.getClient().create(VehicleUtils.class).getVehicles(session).execute().body().getData().getVehicles();
        assertEquals(2, vehicles.size());
        // Two vehicles in total means ABC 123, already saved, was not sent again (a resend would
        // be refused as a duplicate). The edited vehicle comes second.
        assertEquals("DEF 456", vehicles.get(1).getPlateNum());
    }

    @Test
    public void editedVehicleOffersTheModelsOfTheManufacturerPickedLast() throws Exception {
        verifiedSession(newMobile());
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        addVehicle(screen, "ghi 789");
        ((RecyclerView) screen.findViewById(R.id.vehicleList)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editButton).performClick();
        EditVehicleActivity edit = next(screen, EditVehicleActivity.class);
        RecyclerView form = edit.findViewById(R.id.recyclerView);
        FormAdapter rows = (FormAdapter) form.getAdapter();
        // Waits until both the manufacturer picker (row 1) and the model picker (row 2) have
        // options; picking earlier would find nothing to choose.
        idleUntil("the manufacturers and models", () -> !((FormElementPickerSingle) rows.getValueAtIndex(1)).getOptions().isEmpty()
                && !((FormElementPickerSingle) rows.getValueAtIndex(2)).getOptions().isEmpty());
        // Honda's models come back only after Mitsubishi's.
        delayNext("/api/vehicle/mfgs/2/makes", 1000);
        pick(form, 1, "Honda");
        pick(form, 1, "Mitsubishi");
        // 1500 ms outlasts the 1000 ms delay, so both model lists have arrived. Manufacturer 3 and
        // make 301 must still be saved, so the late list must not replace Mitsubishi's.
        idleFor(1500);
        pick(form, 2, "Montero Sport");
        click(edit, R.id.btnProceed);
        VehicleBufferObject vehicle = (VehicleBufferObject) shadowOf(edit).getResultIntent().getSerializableExtra("data");
        assertEquals(3, vehicle.getManufacturerId());
        assertEquals(301, vehicle.getMakeId());
    }

    /** Add Vehicle, filled in and handed back as AddVehicleActivity hands it back. */
    private static VehicleBufferObject addVehicle(RegistrationActivity screen, String plate) {
        // Each call opens a fresh AddVehicleActivity from the registration screen. Two calls add
        // two pending vehicles in order.
        click(screen, R.id.addVehicleBtn);
        AddVehicleActivity add = next(screen, AddVehicleActivity.class);
        fillVehicle(add.findViewById(R.id.recyclerView), plate, "2020", "Red", "Gas");
        click(add, R.id.btnProceed);
        // A complete form must finish the screen. The result intent is read before backTo returns
        // to the registration screen, and its vehicle is returned to the caller.
        assertTrue(add.isFinishing());
        Intent result = shadowOf(add).getResultIntent();
        backTo(screen, add);
        return (VehicleBufferObject) result.getSerializableExtra("data");
    }

    @Test
    public void vehicleFormAsksForEachFieldAndTakesNoFutureModelYear() throws Exception {
        verifiedSession(newMobile());
        AddVehicleActivity add = Robolectric.buildActivity(AddVehicleActivity.class).setup().get();
        RecyclerView form = add.findViewById(R.id.recyclerView);
        awaitLoaded();
        click(add, R.id.btnProceed);
        assertEquals("Please input vehicle plate number.", alert().getContentText());
        type(form, 0, "abc 123");
        click(add, R.id.btnProceed);
        assertEquals("Please select vehicle manufacturer.", alert().getContentText());
        pick(form, 1, "Toyota");
        // Waits before picking a model, since the model options follow the manufacturer picked.
        awaitLoaded();
        click(add, R.id.btnProceed);
        assertEquals("Please select vehicle model.", alert().getContentText());
        pick(form, 2, "Vios");
        click(add, R.id.btnProceed);
        assertEquals("Please input vehicle model year.", alert().getContentText());
        // The year limit is relative: next year (thisYear + 1) is refused and the current year is
        // accepted.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        type(form, 3, String.valueOf(thisYear + 1));
        click(add, R.id.btnProceed);
        assertEquals("Please input a valid vehicle model year.", alert().getContentText());
        type(form, 3, String.valueOf(thisYear));
        click(add, R.id.btnProceed);
        assertEquals("Please input vehicle color.", alert().getContentText());
        type(form, 4, "Blue");
        click(add, R.id.btnProceed);
        assertEquals("Please select vehicle fuel type.", alert().getContentText());
        pick(form, 6, "Diesel");
        // Rows 5 and 7 are switched on. The assertions below expect them to yield condition "New"
        // and getIsRalneren() true.
        switchOn(form, 5);
        switchOn(form, 7);
        click(add, R.id.btnProceed);

        VehicleBufferObject vehicle = (VehicleBufferObject) shadowOf(add).getResultIntent().getSerializableExtra("data");
        // 1000 is the result code of adding; editing returns 1001, checked below.
        assertEquals(1000, shadowOf(add).getResultCode());
        // Plate "abc 123" must be upper-cased. Toyota and Vios must map to manufacturer 1 and make
        // 101, and "Diesel" to "diesel".
        assertEquals("ABC 123", vehicle.getPlate_num());
        assertEquals(101, vehicle.getMakeId());
        assertEquals(1, vehicle.getManufacturerId());
        assertEquals(String.valueOf(thisYear), vehicle.getModel_year());
        assertEquals("diesel", vehicle.getFuelType());
        assertEquals("New", vehicle.getCondition());
        assertTrue(vehicle.getIsRalneren());
    }

    @Test
    public void pendingVehiclesAreEditedInPlaceAndDeletedAfterAsking() throws Exception {
        verifiedSession(newMobile());
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.vehicleList);
        addVehicle(screen, "aaa 111");
        addVehicle(screen, "bbb 222");

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.editButton).performClick();
        EditVehicleActivity edit = next(screen, EditVehicleActivity.class);
        RecyclerView form = edit.findViewById(R.id.recyclerView);
        awaitLoaded();
        type(form, 0, "ccc 333");
        click(edit, R.id.btnProceed);
        // The list keeps two items after the edit, so the edited vehicle replaces its entry at
        // position 1 rather than being added.
        assertEquals(1001, shadowOf(edit).getResultCode());
        backTo(screen, edit);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("CCC 333", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vehicleName)).getText().toString());

        // Deleting asks first. Cancel must keep both items, while confirm removes position 0 and
        // leaves CCC 333 as the only item.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteButton).performClick();
        settle();
        cancel(alert());
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteButton).performClick();
        settle();
        confirm(alert());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("CCC 333", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vehicleName)).getText().toString());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheBackendsPages() throws Exception {
        verifiedSession(newMobile());
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        TextView terms = screen.findViewById(R.id.txtTerms);
        Spanned text = (Spanned) terms.getText();
        // The links are found by character offsets 40 and 60 in the terms text. If the string's
        // wording changes, these offsets can miss the links.
        text.getSpans(40, 41, ClickableSpan.class)[0].onClick(terms);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Both pages are built as Globals.DOMAIN plus a file name and opened with ACTION_VIEW.
        assertEquals(Globals.DOMAIN + "terms.html", opened.getDataString());
        text.getSpans(60, 61, ClickableSpan.class)[0].onClick(terms);
        assertEquals(Globals.DOMAIN + "privacy.html", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
