/*
 * Drives the main map screen of MainActivity against a running test backend and checks how it
 * reacts to the customer's order and to the operator's steps on that order. Before each test a new
 * customer is registered with one vehicle, and the device is placed at the same coordinates that
 * submitOrder sends. Each order test first submits the order straight through the app's JOUtils
 * client and then opens the screen. It then moves the order through the operator endpoint and
 * checks the panel, markers, dialogs and notifications after each step. The push helper repeats a
 * step until the screen shows it, which keeps each test in step with messages that arrive
 * asynchronously.
 */
package com.ralneren.motoliteuser.main;

import static com.ralneren.motoliteuser.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.battery.OrderTypeActivity;
import com.ralneren.motoliteuser.firebase.MyFirebaseMessagingService;
import com.ralneren.motoliteuser.manage.ManageInfoActivity;
import com.ralneren.motoliteuser.manage.ViewServiceHistoryActivity;
import com.ralneren.motoliteuser.models.PartnerBufferObject;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.JOUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Session token returned by registerCustomer; every backend call in these tests passes it to
     * act as this customer.
     */
    private String session;
    /**
     * Id of the customer's vehicle; submitOrder sends it as a string.
     */
    private int cvId;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend();
    }

    @Before
    public void customerAtMakati() throws Exception {
        session = registerCustomer("Juana", "Reyes");
        cvId = addVehicle(session, "MNL 123", false);
        // These coordinates match the longitude and latitude strings in submitOrder, so the
        // placemark checks and the order location agree.
        locateDevice(14.5547, 121.0244);
    }

    private MainActivity openMain() {
        // setup() takes the activity through create, start and resume; the short idle then lets
        // its first loads finish before a test reads the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(300);
        return main;
    }

    /**
     * execute() runs the request synchronously on the test thread; if the response is not
     * successful, Retrofit's body() is null and this throws, which fails the test.
     */
    private int submitOrder(String serviceType) throws IOException {
        return APIClient.getClient().create(JOUtils.class).sendNewJobOrder(session, String.valueOf(cvId), null, "0", "none",
                "121.0244", "14.5547", "private", serviceType, "cash", "Ayala Ave", "", false, false, "0", "", "")
                .execute().body().getData().getJoId();
    }

    /** The operator's step at the backend stand-in. */
    private static void operator(int joId, String status) throws IOException {
        // The base URL comes from the system property "ralneren.domain", so the step reaches the
        // same backend the app is using.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("ralneren.domain") + "operator/job_order/" + joId + "/" + status).openConnection();
        connection.setRequestMethod("POST");
        // Reading the response code sends the POST, and the test fails unless the backend accepts
        // the step.
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    /**
     * The operator's step, pushed again until the screen shows it: a push sent before the client
     * has subscribed is not delivered.
     */
    private static void push(int joId, String status, java.util.function.BooleanSupplier shown) throws IOException {
        // At most 10 sends, each followed by up to 2000 ms of 50 ms idles, so a step that never
        // shows fails after about 20 seconds. A step the screen already shows is not sent at all.
        for (int attempt = 0; attempt < 10 && !shown.getAsBoolean(); attempt++) {
            operator(joId, status);
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end && !shown.getAsBoolean()) {
                idleFor(50);
            }
        }
        assertTrue("the " + status + " push", shown.getAsBoolean());
        settle();
    }

    /**
     * Returns the first showing dialog that contains the rating bar, or null when none shows, so
     * callers can poll it as a condition.
     */
    private static Dialog ratingBox() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.ratingBar) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsOpenEachServiceAndTheDrawerOpensAccountScreens() {
        MainActivity main = openMain();
        // Without an order the panel stays hidden and no markers are placed, and both placemarks
        // hold the device location set in @Before.
        assertEquals(PanelState.HIDDEN, main.panelLayout.getPanelState());
        assertTrue(main.markers.isEmpty());
        assertEquals(14.5547, ((Globals) app()).getSelectedPlacemark().latitude, 1e-9);
        assertEquals(121.0244, ((Globals) app()).getCurrentPlacemark().longitude, 1e-9);
        // The two arrays are parallel: the button at index i must start OrderTypeActivity with the
        // serviceType extra at the same index.
        int[] buttons = {R.id.btnBatteryReplacement, R.id.btnTireAssistance, R.id.btnOverheat, R.id.btnRefuel};
        String[] services = {"batteryReplacement", "tire", "overheat", "fuel"};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(OrderTypeActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(services[i], intent.getStringExtra("serviceType"));
        }
        // The drawer opens with an animation, so it has to finish before isDrawerOpen can report
        // true.
        click(main, R.id.btnMenu);
        animate(main.drawerLayout);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        main.navView.getMenu().performIdentifierAction(R.id.navManageInfo, 0);
        assertEquals(ManageInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.navView.getMenu().performIdentifierAction(R.id.navServiceHistory, 0);
        assertEquals(ViewServiceHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.btnWarranty);
        assertEquals(ManageInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushMessagesMoveThePanelFromOrderToRating() throws Exception {
        // The push service is bound before the order is made and the screen opened, so the
        // operator's pushes have a receiver.
        bindMqttService();
        int joId = submitOrder("overheat");
        MainActivity screen = openMain();
        // The screen's joId only equals the submitted id once it has loaded the pending order.
        idleUntil("the order", () -> screen.joId == joId);
        startRequestedService();
        animate(screen.panelLayout);
        assertEquals(PanelState.EXPANDED, screen.panelLayout.getPanelState());
        assertEquals(screen.getString(R.string.description_outlet_assign), text(screen, R.id.orderStatusLabel));
        assertEquals("Overheating Assistance", text(screen, R.id.panelHeaderTitle));
        // Before a rider is assigned there is one marker; after in_transit the count becomes 2.
        assertEquals(1, screen.markers.size());

        push(joId, "rider_assign", () -> text(screen, R.id.orderStatusLabel).equals(screen.getString(R.string.description_rider_assign)));
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // The rider_assign push must also post a notification under id 100, with a small icon and
        // a channel that exists.
        Notification shown = shadowOf(notifications).getNotification(100);
        assertNotNull(shown.getSmallIcon());
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));

        // In transit, the driver details replace the order status container.
        push(joId, "in_transit", () -> screen.findViewById(R.id.driverDetailsContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.orderStatusContainer).getVisibility());
        assertTrue(text(screen, R.id.driverName).contains("Name: "));
        assertTrue(text(screen, R.id.driverCar).startsWith("Plate Number: "));
        assertEquals(2, screen.markers.size());

        click(screen, R.id.btnViewJO);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewJOActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(joId, view.getIntExtra("joId", 0));
        assertEquals("overheat", view.getStringExtra("serviceType"));

        // The rating push both shows the rating dialog and resets the screen: panel hidden and
        // markers cleared.
        push(joId, "rider_rating", () -> ratingBox() != null);
        Dialog rating = ratingBox();
        animate(screen.panelLayout);
        assertEquals(PanelState.HIDDEN, screen.panelLayout.getPanelState());
        assertTrue(screen.markers.isEmpty());
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        rating.findViewById(R.id.btnSubmitRating).performClick();
        // After the rating is sent the screen goes back to -1, and the backend confirms that no
        // order is pending.
        idleUntil("no pending order", () -> screen.joId == -1);
        assertEquals("no_pending_jo", APIClient.getClient().create(JOUtils.class).getOngoingJobOrder(session).execute().body().getData().getStatus());
    }

    @Test
    public void cancelAsksFirstThenCancelsTheOrder() throws Exception {
        int joId = submitOrder("tire");
        MainActivity main = openMain();
        idleUntil("the order", () -> main.joId == joId);
        // The first press is cancelled in the alert, so the order must stay; only the second
        // press, which is confirmed, removes it.
        click(main, R.id.btnCancelJO);
        cancel(alert());
        assertEquals(joId, main.joId);

        click(main, R.id.btnCancelJO);
        confirm(alert());
        idleUntil("the order to go", () -> main.joId == -1);
        animate(main.panelLayout);
        assertEquals(PanelState.HIDDEN, main.panelLayout.getPanelState());
    }

    @Test
    public void cancelAndRatingShowTheServersRefusal() throws Exception {
        int joId = submitOrder("fuel");
        MainActivity main = openMain();
        idleUntil("the order", () -> main.joId == joId);
        // The operator moves the order on to rider_rating before the customer cancels, so the
        // backend refuses the cancel and the screen must show its message.
        operator(joId, "rider_rating");
        main.willCancelJO(joId);
        confirm(alert());
        assertEquals("This job order can no longer be cancelled.", awaitAlert(SweetAlertDialog.ERROR_TYPE));

        // Loading the pending order again picks up the rider_rating status and shows the rating
        // dialog.
        main.getPendingJobOrder();
        idleUntil("the rating box", () -> ratingBox() != null);
        Dialog rating = ratingBox();
        // The order is closed after the dialog has opened, so submitting the rating reaches the
        // backend too late and its refusal is shown.
        operator(joId, "done");
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        rating.findViewById(R.id.btnSubmitRating).performClick();
        assertEquals("This job order is not waiting for a rating.", awaitAlert(SweetAlertDialog.ERROR_TYPE));
    }

    @Test
    public void partnersOfAnotherServiceComeBackAsMarkers() {
        MainActivity main = openMain();
        click(main, R.id.btnOtherServices);
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherServicesActivity.class.getName(), request.getComponent().getClassName());
        ArrayList<PartnerBufferObject> partners = new ArrayList<>();
        // Two partners with the same name in different areas; each becomes one marker, in list
        // order.
        partners.add(new PartnerBufferObject(1, "Sparkle Car Wash", "Makati", "", "", "", "", 121.023, 14.556, 0.74));
        partners.add(new PartnerBufferObject(3, "Sparkle Car Wash", "Quezon City", "", "", "", "", 121.03, 14.65, 11.17));
        Bundle bundle = new Bundle();
        bundle.putSerializable("partners", partners);
        shadowOf(main).receiveResult(request, android.app.Activity.RESULT_OK, new Intent().putExtra("partnersBundle", bundle));
        assertEquals(2, main.markers.size());
        // The marker title joins the partner's name and area with a space, so the second partner
        // reads "Sparkle Car Wash Quezon City".
        assertEquals("Sparkle Car Wash Quezon City", main.markers.get(1).getTitle());
        assertEquals(14.65, main.markers.get(1).getPosition().latitude, 1e-9);
    }

    @Test
    public void newPushTokenIsKept() {
        // The token from onNewToken is kept in the default shared preferences under "device_id".
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-123");
        assertEquals("token-123", PreferenceManager.getDefaultSharedPreferences(app()).getString("device_id", null));
    }
}
