/*
 * Drives the ordering screens end to end against the local backend that Host starts. Each test
 * gets a newly registered customer with one vehicle at a Makati point. It walks the order type,
 * car, battery, schedule and invoice screens through their real views, then checks what the
 * backend recorded by reading the job order list directly. Every next screen is built from the
 * intent the previous one started, so each step also proves the right screen was launched.
 * Host.failNext injects HTTP failures for the error paths.
 */
package com.ralneren.motoliteuser.battery;

import static com.ralneren.motoliteuser.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.adapters.ScheduleTabsPagerAdapter;
import com.ralneren.motoliteuser.main.MainActivity;
import com.ralneren.motoliteuser.main.OtherServicesActivity;
import com.ralneren.motoliteuser.main.ViewJOActivity;
import com.ralneren.motoliteuser.models.PartnerBufferObject;
import com.ralneren.motoliteuser.registration.AddVehicleActivity;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.JOUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Robolectric builds a fresh application for each test, so the Globals placemarks set in
 * customerAtMakati are set again before every test.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

    /**
     * Session of the customer made for the current test; history() lists its orders with it.
     */
    private String session;
    /**
     * cv_id of the one vehicle added in customerAtMakati; only the job order sent directly in
     * jobOrderViewShowsItsInvoiceAndCloses needs it.
     */
    private int cvId;

    /**
     * Host.backend() starts the server only when none runs yet, and it also replaces the app's
     * Retrofit so failNext can intercept calls.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend();
    }

    /** A customer with one vehicle, whose order goes to a point in Makati. */
    @Before
    public void customerAtMakati() throws Exception {
        // registerCustomer takes a new mobile number each time, so every test starts with an empty
        // order history; the fuel test relies on this when it expects zero orders after
        // cancelling.
        session = registerCustomer("Rosa", "Lim");
        // Host.addVehicle records fuel "gas", which is what the fuel confirmation later names.
        cvId = addVehicle(session, "ORD 111", false);
        ((Globals) app()).setCurrentPlacemark(new LatLng(14.5547, 121.0244));
        ((Globals) app()).setSelectedPlacemark(new LatLng(14.5547, 121.0244));
        ((Globals) app()).setSelectedAddress("Ayala Ave, Makati");
    }

    /** The customer's job orders as the backend lists them, newest first. */
    private JsonArray history() throws IOException {
        // Read with java.net rather than the app's Retrofit client, so a failure queued with
        // failNext is never used up by these checks.
        URL url = new URL(System.getProperty("ralneren.domain") + "api/job_orders?api_key=" + session);
        try (InputStreamReader reader = new InputStreamReader(url.openStream())) {
            // Index 0 is the newest order, so right after a submit get(0) is the order just
            // placed.
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("job_orders");
        }
    }

    private static <T extends Activity> T open(Class<T> screen, String serviceType) {
        // setup() runs create, start and resume, so any request the screen makes on start is
        // already sent; callers then wait with awaitLoaded or awaitAlert.
        return Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("serviceType", serviceType)).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The car selection of the service with its first vehicle chosen. */
    private static CarSelectionActivity carsWithVehicle(Activity from) {
        // next() fails unless from started CarSelectionActivity last, and it builds the screen
        // from that very intent, keeping the extras the earlier screen added.
        CarSelectionActivity cars = next(from, CarSelectionActivity.class);
        // The vehicle radio buttons exist only once the list has loaded.
        awaitLoaded();
        ((RadioButton) ((RadioGroup) cars.findViewById(R.id.cargroup)).getChildAt(0)).performClick();
        return cars;
    }

    /** The invoice's rows below the first item, as "title value". */
    private static ArrayList<String> rows(Activity invoice) {
        ArrayList<String> rows = new ArrayList<>();
        LinearLayout items = invoice.findViewById(R.id.invoiceItems);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each row's title and value joined by a space, e.g. "VAT 12% ₱482.14".
            rows.add(((TextView) items.getChildAt(i).findViewById(R.id.invoiceTitle)).getText() + " "
                    + ((TextView) items.getChildAt(i).findViewById(R.id.invoiceValue)).getText());
        }
        return rows;
    }

    private static void submit(InvoiceActivity invoice) {
        click(invoice, R.id.proceedBtn);
        // peek leaves the intent in place so the loop can poll it; getNextStartedActivity below
        // then takes it for the check.
        idleUntil("the main screen", () -> shadowOf(invoice).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(invoice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryBookedNowBecomesThePendingOrder() throws Exception {
        // "batteryReplacement" is the app's name for the service; the backend records the same
        // order as battery_new.
        OrderTypeActivity type = open(OrderTypeActivity.class, "batteryReplacement");
        click(type, R.id.btn_book_now);
        CarSelectionActivity cars = carsWithVehicle(type);
        ((RadioButton) cars.findViewById(R.id.no)).performClick();
        click(cars, R.id.proceedBtn);

        BatterySelectionActivity batteries = next(cars, BatterySelectionActivity.class);
        awaitLoaded();
        RadioGroup group = batteries.findViewById(R.id.batteryGroup);
        // Two batteries are listed, and the first comes checked.
        assertEquals(2, group.getChildCount());
        // Each row's radio button takes the row's index as its id.
        RadioButton first = group.getChildAt(0).findViewById(0);
        RadioButton second = group.getChildAt(1).findViewById(1);
        assertTrue(first.isChecked());
        // Although the buttons sit in separate rows, they act as one group: checking either one
        // unchecks the other.
        second.performClick();
        assertFalse(first.isChecked());
        first.performClick();
        assertFalse(second.isChecked());
        // Only the first row shows the star.
        assertEquals(View.VISIBLE, group.getChildAt(0).findViewById(R.id.iconStar).getVisibility());
        assertEquals(View.GONE, group.getChildAt(1).findViewById(R.id.iconStar).getVisibility());
        assertEquals("Ralneren Gold NS40\n₱4,500.00", text(group.getChildAt(0).findViewById(R.id.batteryLabel)));
        click(batteries, R.id.proceedBtn);

        InvoiceActivity invoice = next(batteries, InvoiceActivity.class);
        awaitLoaded();
        assertEquals("Battery Replacement:\nRalneren Gold NS40", text(invoice, R.id.batteryLabel));
        assertEquals("₱4,500.00", text(invoice, R.id.batteryPrice));
        // Gross Sales and VAT split the total: 4,500 / 1.12 = 4,017.86, and 4,500 - 4,017.86 =
        // 482.14.
        assertEquals("[Gross Sales ₱4,017.86, VAT 12% ₱482.14]", rows(invoice).toString());
        assertEquals("₱4,500.00", text(invoice, R.id.txtTotalValue));
        // The payment choice shows because this order costs something; the free warranty order
        // hides it.
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.paymentMethod).getVisibility());
        ((RadioButton) invoice.findViewById(R.id.paymentCash)).performClick();
        submit(invoice);

        JsonObject order = history().get(0).getAsJsonObject();
        assertEquals("battery_new", order.get("service_type").getAsString());
        assertEquals("outlet_assign", order.get("status").getAsString());
        assertEquals("ORD 111", order.getAsJsonObject("customer_vehicle").get("plate_number").getAsString());
        // The ongoing job order comes back under the app's service name, not the backend's
        // battery_new.
        assertEquals("batteryReplacement", APIClient.getClient().create(JOUtils.class).getOngoingJobOrder(session).execute().body().getData().getServiceType());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void addedVehicleIsSavedAndListed() {
        CarSelectionActivity cars = open(CarSelectionActivity.class, "batteryReplacement");
        awaitLoaded();
        click(cars, R.id.addVehicleBtn);
        AddVehicleActivity add = next(cars, AddVehicleActivity.class);
        fillVehicle(add.findViewById(R.id.recyclerView), "new 222", "2019", "White", "Diesel");
        click(add, R.id.btnProceed);
        // backTo hands AddVehicleActivity's result to the car selection, which then reloads its
        // list.
        backTo(cars, add);
        awaitLoaded();
        RadioGroup group = cars.findViewById(R.id.cargroup);
        // The vehicle from customerAtMakati plus the new one, in that order.
        assertEquals(2, group.getChildCount());
        // The plate was typed in lower case and is listed in upper case.
        assertEquals("NEW 222", ((RadioButton) group.getChildAt(1)).getText().toString());
    }

    @Test
    public void carSelectionAsksForVehicleWarrantyAndDocument() {
        CarSelectionActivity cars = open(CarSelectionActivity.class, "batteryReplacement");
        awaitLoaded();
        // The checks come in this order: vehicle, then the warranty answer, then the document
        // answer, which is asked only when the warranty answer is yes.
        click(cars, R.id.proceedBtn);
        assertEquals("Please select a vehicle.", alert().getContentText());
        ((RadioButton) ((RadioGroup) cars.findViewById(R.id.cargroup)).getChildAt(0)).performClick();
        click(cars, R.id.proceedBtn);
        assertEquals("Please select if your battery is under warranty.", alert().getContentText());

        assertEquals(View.GONE, cars.findViewById(R.id.hasDocumentGroup).getVisibility());
        ((RadioButton) cars.findViewById(R.id.yes)).performClick();
        assertEquals(View.VISIBLE, cars.findViewById(R.id.hasDocumentGroup).getVisibility());
        click(cars, R.id.proceedBtn);
        assertEquals("Please select if you have document / proof of warrany", alert().getContentText());
        ((RadioButton) cars.findViewById(R.id.docYes)).performClick();
        click(cars, R.id.proceedBtn);
        // Taking the started intent also clears it, so the second proceed is read fresh.
        Intent batteries = shadowOf(cars).getNextStartedActivity();
        assertTrue(batteries.getBooleanExtra("isWarranty", false));
        assertTrue(batteries.getBooleanExtra("hasDocument", false));

        ((RadioButton) cars.findViewById(R.id.not_ralneren)).performClick();
        assertEquals(View.GONE, cars.findViewById(R.id.hasDocumentGroup).getVisibility());
        click(cars, R.id.proceedBtn);
        batteries = shadowOf(cars).getNextStartedActivity();
        // The default is true here, so a false result shows the extras were put as false rather
        // than left out.
        assertFalse(batteries.getBooleanExtra("isWarranty", true));
        assertFalse(batteries.getBooleanExtra("hasDocument", true));
    }

    /** The invoice for the first vehicle, as car and battery selection open it, with these extras. */
    private static InvoiceActivity invoice(String serviceType, boolean isWarranty, int batteryId, String date, String slot, int hubId) {
        // The car selection is used only to get the intent it would start, with serviceType and
        // the vehicle extras.
        CarSelectionActivity cars = open(CarSelectionActivity.class, serviceType);
        awaitLoaded();
        ((RadioButton) ((RadioGroup) cars.findViewById(R.id.cargroup)).getChildAt(0)).performClick();
        // For battery replacement, proceed is refused until both the warranty and document
        // questions are answered.
        if (serviceType.equals("batteryReplacement")) {
            ((RadioButton) cars.findViewById(isWarranty ? R.id.yes : R.id.no)).performClick();
            ((RadioButton) cars.findViewById(R.id.docNo)).performClick();
        }
        click(cars, R.id.proceedBtn);
        // Retargets the intent to the invoice, skipping the battery and schedule screens, and adds
        // the extras those screens would add; a null date and slot with hubId 0 mean no schedule.
        Intent intent = shadowOf(cars).getNextStartedActivity().setClass(app(), InvoiceActivity.class)
                .putExtra("selectedBatteryId", batteryId)
                .putExtra("scheduleDate", date)
                .putExtra("scheduleSlot", slot)
                .putExtra("hubId", hubId);
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, intent).setup().get();
        awaitLoaded();
        return invoice;
    }

    @Test
    public void warrantyReplacementIsFreeAndOrderedAsSuch() throws Exception {
        // Battery id 2 as a warranty replacement.
        InvoiceActivity invoice = invoice("batteryReplacement", true, 2, null, null, 0);
        assertEquals("Battery Replacement:\nRalneren Excel NS60 (warranty replacement)", text(invoice, R.id.batteryLabel));
        // A warranty replacement costs nothing, so the payment choice is hidden.
        assertEquals("₱0.00", text(invoice, R.id.txtTotalValue));
        assertEquals(View.GONE, invoice.findViewById(R.id.paymentMethod).getVisibility());
        submit(invoice);
        assertEquals("battery_warranty", history().get(0).getAsJsonObject().get("service_type").getAsString());
        // The order is recorded as cash even though no payment choice was offered.
        assertEquals("cash", history().get(0).getAsJsonObject().get("payment_method").getAsString());
    }

    @Test
    public void paymentChoiceIsRequiredAndSentByItsName() throws Exception {
        int[] choices = {R.id.paymentCreditCard, R.id.paymentDebitCard, R.id.paymentInstallment};
        String[] names = {"credit_card", "debit_card", "installment"};
        // Each round builds a new invoice and a new order, so get(0) is the one just placed.
        for (int i = 0; i < choices.length; i++) {
            InvoiceActivity invoice = invoice("tire", false, 0, null, null, 0);
            // Only the first round checks that proceeding without a choice is refused.
            if (i == 0) {
                click(invoice, R.id.proceedBtn);
                assertEquals("Please select a payment method.", alert().getContentText());
            }
            ((RadioButton) invoice.findViewById(choices[i])).performClick();
            submit(invoice);
            // Each radio choice is sent as credit_card, debit_card or installment.
            assertEquals(names[i], history().get(0).getAsJsonObject().get("payment_method").getAsString());
        }
    }

    @Test
    public void roadsideHelpSkipsWarrantyAndListsTheServiceItems() throws Exception {
        OrderTypeActivity type = open(OrderTypeActivity.class, "overheat");
        click(type, R.id.btn_book_now);
        CarSelectionActivity cars = carsWithVehicle(type);
        // Overheat orders hide the warranty group and txt2, so proceed needs only the vehicle.
        assertEquals(View.GONE, cars.findViewById(R.id.warrantyGroup).getVisibility());
        assertEquals(View.GONE, cars.findViewById(R.id.txt2).getVisibility());
        click(cars, R.id.proceedBtn);
        InvoiceActivity invoice = next(cars, InvoiceActivity.class);
        awaitLoaded();
        assertEquals("Overheating Assistance:\nOverheating Assistance", text(invoice, R.id.batteryLabel));
        assertEquals(View.GONE, invoice.findViewById(R.id.batteryImage).getVisibility());
        // The 780 total includes the coolant row: 780 / 1.12 = 696.43 gross, and 780 - 696.43 =
        // 83.57 VAT.
        assertEquals("[Coolant (1 liter) ₱280.00, Gross Sales ₱696.43, VAT 12% ₱83.57]", rows(invoice).toString());
        assertEquals("₱780.00", text(invoice, R.id.txtTotalValue));
        ((RadioButton) invoice.findViewById(R.id.paymentCash)).performClick();
        submit(invoice);
        assertEquals("overheat", history().get(0).getAsJsonObject().get("service_type").getAsString());
    }

    @Test
    public void fuelIsOrderedOnlyOnceTheFuelTypeIsConfirmed() throws Exception {
        InvoiceActivity invoice = invoice("fuel", false, 0, null, null, 0);
        ((RadioButton) invoice.findViewById(R.id.paymentCash)).performClick();
        click(invoice, R.id.proceedBtn);
        // The vehicle was added with fuel "gas", which is the fuel the confirmation names.
        assertEquals("Are you sure this vehicle is using gas?", alert().getContentText());
        // Cancelling shows where to edit the car and places no order.
        cancel(alert());
        assertEquals("You can edit car details in Manage My Information screen from the main menu.", alert().getContentText());
        assertEquals(0, history().size());

        click(invoice, R.id.proceedBtn);
        // confirm() acts on the newest showing message, here the fuel question raised by the
        // second proceed.
        confirm(alert());
        idleUntil("the main screen", () -> shadowOf(invoice).peekNextStartedActivity() != null);
        assertEquals("fuel", history().get(0).getAsJsonObject().get("service_type").getAsString());
    }

    /** Tab i's slot list. */
    private static RecyclerView slots(OrderScheduleActivity schedule, int tab) {
        ViewPager pager = schedule.findViewById(R.id.viewPager);
        // getRegisteredFragment only has pages the pager has created, which is why tab 1 is made
        // current before it is read.
        View page = ((ScheduleTabsPagerAdapter) pager.getAdapter()).getRegisteredFragment(tab).getView();
        return page.findViewById(R.id.recyclerView);
    }

    private static String status(RecyclerView slots, int row) {
        // The row must be laid out, or findViewHolderForAdapterPosition returns null.
        return ((TextView) slots.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txtStatus)).getText().toString();
    }

    @Test
    public void scheduledOrderTakesItsSlot() throws Exception {
        OrderTypeActivity type = open(OrderTypeActivity.class, "tire");
        click(type, R.id.btn_schedule_order);
        OrderScheduleActivity schedule = next(type, OrderScheduleActivity.class);
        awaitLoaded();
        TabLayout tabs = schedule.findViewById(R.id.tabLayout);
        // Three tabs, titled by month and day.
        assertEquals(3, tabs.getTabCount());
        SimpleDateFormat title = new SimpleDateFormat("MMMM d", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            // Tab i is today plus i + 1 days.
            day.add(Calendar.DAY_OF_MONTH, 1);
            assertEquals(title.format(day.getTime()), tabs.getTabAt(i).getText().toString());
        }

        click(schedule, R.id.btn_schedule_order);
        // Proceeding without a slot is refused.
        assertEquals("Please select a schedule", alert().getContentText());
        alert().dismiss();
        // Picking a slot marks its row as selected.
        slots(schedule, 0).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(schedule.getString(R.string.selected), status(slots(schedule, 0), 2));
        ((ViewPager) schedule.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        // A pick on another tab clears the earlier one, so one slot is selected across all tabs.
        slots(schedule, 1).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(schedule.getString(R.string.available), status(slots(schedule, 0), 2));
        click(schedule, R.id.btn_schedule_order);

        CarSelectionActivity cars = carsWithVehicle(schedule);
        // Tab 1 is tomorrow plus one day, and its row 1 is sent as slot "2", so the slot number is
        // the row position + 1.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrowPlus(1));
        assertEquals(date, cars.getIntent().getStringExtra("scheduleDate"));
        assertEquals("2", cars.getIntent().getStringExtra("scheduleSlot"));
        // hubId 1 comes from the hub lookup for the Makati point.
        assertEquals(1, cars.getIntent().getIntExtra("hubId", 0));
        click(cars, R.id.proceedBtn);
        InvoiceActivity invoice = next(cars, InvoiceActivity.class);
        awaitLoaded();
        ((RadioButton) invoice.findViewById(R.id.paymentCash)).performClick();
        submit(invoice);
        // The schedule is stored as hub/date/slot, e.g. "1/<date>/2".
        assertEquals("1/" + date + "/2", history().get(0).getAsJsonObject().get("schedule").getAsString());

        OrderScheduleActivity again = open(OrderScheduleActivity.class, "tire");
        awaitLoaded();
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle();
        // The booked slot shows as not available when the schedule is opened again.
        assertEquals(again.getString(R.string.na), status(slots(again, 1), 1));
    }

    private static java.util.Date tomorrowPlus(int days) {
        Calendar day = Calendar.getInstance();
        // The offset is 1 + days, so days 0 is tomorrow, matching tab 0.
        day.add(Calendar.DAY_OF_MONTH, 1 + days);
        return day.getTime();
    }

    @Test
    public void scheduleNeedsTheDateTheSlotAndTheHub() throws Exception {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrowPlus(0));
        // A date and slot without a hub (0) send no schedule at all.
        InvoiceActivity withoutHub = invoice("tire", false, 0, date, "1", 0);
        ((RadioButton) withoutHub.findViewById(R.id.paymentCash)).performClick();
        submit(withoutHub);
        assertFalse(history().get(0).getAsJsonObject().has("schedule"));

        InvoiceActivity withHub = invoice("tire", false, 0, date, "1", 1);
        ((RadioButton) withHub.findViewById(R.id.paymentCash)).performClick();
        submit(withHub);
        // With hub 1 the same date and slot give "1/<date>/1".
        assertEquals("1/" + date + "/1", history().get(0).getAsJsonObject().get("schedule").getAsString());
    }

    @Test
    public void pickedSlotStaysPickedWhenItsRowIsReusedAndSlotsOutliveARestart() {
        ActivityController<OrderScheduleActivity> controller = Robolectric.buildActivity(OrderScheduleActivity.class,
                new Intent(app(), OrderScheduleActivity.class).putExtra("serviceType", "tire")).setup();
        awaitLoaded();
        RecyclerView list = slots(controller.get(), 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A page one row high, with no spare rows kept: scrolling hands the picked row to other slots.
        list.setItemViewCacheSize(0);
        list.setPadding(0, 0, 0, list.getHeight() - list.getChildAt(0).getHeight());
        for (int row = 1; row < 4; row++) {
            list.scrollToPosition(row);
            settle();
        }
        list.scrollToPosition(0);
        settle();
        // The selection is kept per slot, not per recycled view.
        assertEquals(controller.get().getString(R.string.selected), status(list, 0));
        click(controller.get(), R.id.btn_schedule_order);
        // Position 0 is sent as slot "1".
        assertEquals("1", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("scheduleSlot"));

        // recreate() destroys and rebuilds the screen, which must load its four slots again.
        controller.recreate();
        awaitLoaded();
        assertEquals(4, slots(controller.get(), 0).getAdapter().getItemCount());
    }

    @Test
    public void failedHubLookupShowsTheErrorAndAsksForASlot() {
        // Only the next /api/hub call fails with 500; later ones reach the backend.
        failNext("/api/hub", 500);
        OrderScheduleActivity schedule = open(OrderScheduleActivity.class, "tire");
        // awaitAlert runs the main looper until the error message shows.
        assertEquals(schedule.getString(R.string.http_generic_error), awaitAlert(SweetAlertDialog.ERROR_TYPE));
        alert().dismiss();
        click(schedule, R.id.btn_schedule_order);
        // After the failure no slot exists, so proceed gives the usual warning.
        assertEquals("Please select a schedule", alert().getContentText());
    }

    @Test
    public void noHubNearbyShowsTheMessageThenTheCarSelection() {
        ((Globals) app()).setSelectedPlacemark(new LatLng(7.07, 125.61));
        OrderScheduleActivity schedule = open(OrderScheduleActivity.class, "batteryReplacement");
        assertEquals("Scheduled orders are not available in your area yet.", awaitAlert(SweetAlertDialog.ERROR_TYPE));
        // Confirming falls through to the car selection for an immediate order, keeping the
        // serviceType.
        confirm(alert());
        Intent cars = shadowOf(schedule).getNextStartedActivity();
        assertEquals(CarSelectionActivity.class.getName(), cars.getComponent().getClassName());
        assertEquals("batteryReplacement", cars.getStringExtra("serviceType"));
    }

    @Test
    public void jobOrderViewShowsItsInvoiceAndCloses() throws Exception {
        // Places the order directly through the API, with longitude before latitude for the Makati
        // point, so its view can be opened without the ordering screens.
        int joId = APIClient.getClient().create(JOUtils.class).sendNewJobOrder(session, String.valueOf(cvId), null, "0", "none", "121.0244", "14.5547",
                "private", "fuel", "cash", "Ayala Ave", "", false, false, "0", "", "").execute().body().getData().getJoId();

        ViewJOActivity view = Robolectric.buildActivity(ViewJOActivity.class, new Intent(app(), ViewJOActivity.class)
                .putExtra("serviceType", "fuel").putExtra("joId", joId)).setup().get();
        awaitLoaded();
        assertEquals("Emergency Refuel", view.getTitle().toString());
        assertEquals("Emergency Refuel:\nEmergency Refuel Service", text(view, R.id.batteryLabel));
        // 500 gross × 1.12 = 560, with 500 × 0.12 = 60 VAT; the 260 fuel row is part of that
        // total.
        assertEquals("[Fuel (4 liters) ₱260.00, Gross Sales ₱500.00, VAT 12% ₱60.00]", rows(view).toString());
        assertEquals("₱560.00", text(view, R.id.txtTotalValue));
        // Close finishes the view.
        click(view, R.id.closeBtn);
        assertTrue(view.isFinishing());
    }

    @Test
    public void otherServiceReturnsThePartnersNearby() {
        OtherServicesActivity services = Robolectric.buildActivity(OtherServicesActivity.class).setup().get();
        awaitLoaded();
        RecyclerView list = services.findViewById(R.id.otherServices);
        // Three services are listed, with Car Wash first.
        assertEquals(3, list.getAdapter().getItemCount());
        View carWash = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Car Wash", text(carWash));
        // Only the first partner lookup fails, with 502.
        failNext("/api/partners", 502);
        carWash.performClick();
        assertEquals(services.getString(R.string.http_generic_error), awaitAlert(SweetAlertDialog.ERROR_TYPE));
        // The progress dialog is gone after the error rather than left under it.
        assertFalse(loaderShows());
        alert().dismiss();
        carWash.performClick();
        // The second click succeeds, and the screen finishes with the partners as its result.
        idleUntil("the partners", services::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(services).getResultCode());
        // The partners arrive as a serialized list under "partners" inside the bundle
        // "partnersBundle".
        ArrayList<PartnerBufferObject> partners = (ArrayList<PartnerBufferObject>) shadowOf(services).getResultIntent()
                .getBundleExtra("partnersBundle").getSerializable("partners");
        assertEquals(2, partners.size());
        // Makati comes before Quezon City.
        assertEquals("Makati", partners.get(0).getBranch());
        assertEquals("Quezon City", partners.get(1).getBranch());
    }

    @Test
    public void locationPickerShowsItsServiceAndTakesATypedPlace() {
        LocationPickerActivity picker = open(LocationPickerActivity.class, "fuel");
        // The title follows the serviceType extra, so fuel shows Emergency Refuel.
        assertEquals("Emergency Refuel", picker.getTitle().toString());
        // The autocomplete fragment's view is the search field itself.
        EditText search = (EditText) picker.getSupportFragmentManager().findFragmentById(R.id.place_autocomplete_fragment).getView();
        search.setText("Greenbelt 5");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        boolean logged = false;
        // Other log lines may carry the TEST tag, so any one matching entry is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TEST")) {
            logged |= item.msg.equals("Place: Greenbelt 5");
        }
        assertTrue(logged);
    }
}
