package com.ralneren.motoliteuser;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralneren.motoliteuser.models.GenericResponse;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.RegistrationUtils;
import com.ralneren.motoliteuser.utils.VehicleUtils;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.backend.Backend;

/**
 * What the tests need of the host: the backend stand-in on this machine, the main looper run until
 * something happens, the bound MQTT service, and customers made through the app's own API.
 */
public final class Host {

    private static Backend backend;
    /** What the next request to a path meets instead of the backend's answer: an HTTP status, 0 for a lost connection. */
    private static final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** How long the next request to a path is held before it goes on to the backend, in ms. */
    private static final Map<String, Long> delays = new ConcurrentHashMap<>();

    private Host() {
    }

    /** Starts the backend stand-in once and points the app's settings at it. */
    public static Backend backend() throws IOException {
        if (backend == null) {
            int http = freePort();
            int mqtt = freePort();
            System.setProperty("ralneren.domain", "http://127.0.0.1:" + http + "/");
            System.setProperty("ralneren.broker", "tcp://127.0.0.1:" + mqtt);
            backend = new Backend("stubs/data/catalogue.json");
            backend.start(http, mqtt);
            // Retrofit hands its callbacks to the main looper only on Android's VM.
            System.setProperty("java.vm.name", "Dalvik");
            // The app's one Retrofit, with a network in front of the backend that the tests can fail or slow.
            try {
                java.lang.reflect.Field retrofit = APIClient.class.getDeclaredField("retrofit");
                retrofit.setAccessible(true);
                retrofit.set(null, new Retrofit.Builder().baseUrl(Globals.DOMAIN)
                        .client(new OkHttpClient.Builder().addInterceptor(Host::network).build())
                        .callbackExecutor(callback -> new Handler(Looper.getMainLooper()).post(callback))
                        .addConverterFactory(GsonConverterFactory.create()).build());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return backend;
    }

    private static okhttp3.Response network(Interceptor.Chain chain) throws IOException {
        String path = chain.request().url().encodedPath();
        Long delay = delays.remove(path);
        if (delay != null) {
            sleep(delay);
        }
        Integer failure = failures.remove(path);
        if (failure == null) {
            return chain.proceed(chain.request());
        }
        if (failure == 0) {
            throw new IOException("Connection lost");
        }
        return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(failure)
                .message("Server Error").body(ResponseBody.create(MediaType.get("text/plain"), "")).build();
    }

    /** The next request to the path fails: with the HTTP status, or with 0 as a lost connection. */
    public static void failNext(String path, int status) {
        failures.put(path, status);
    }

    /** The next request to the path is answered late, after the given time. */
    public static void delayNext(String path, long millis) {
        delays.put(path, millis);
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs the main looper until the condition holds, for 20 seconds at most. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
        settle();
    }

    /** Runs the main looper for the given real time, for work that arrives from other threads. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
    }

    /** Runs a second of frames of a view that slides its children, as drawing would. */
    public static void animate(View view) {
        for (int frame = 0; frame < 60; frame++) {
            view.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs what the main looper has to do in the next second: posted work and animations. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity that the given one started last, created and shown as the host would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("Expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The child finished: the parent gets its result and comes back, as on a device. */
    public static void backTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** The last message or progress dialog shown that still shows, null when none shows. */
    public static SweetAlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof SweetAlertDialog && shown.get(i).isShowing()) {
                return (SweetAlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** Whether a progress dialog still shows, under whatever else shows. */
    public static boolean loaderShows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SweetAlertDialog && dialog.isShowing()
                    && ((SweetAlertDialog) dialog).getAlertType() == SweetAlertDialog.PROGRESS_TYPE) {
                return true;
            }
        }
        return false;
    }

    /** Waits for a message of the given kind to show, and returns its text. */
    public static String awaitAlert(int alertType) {
        idleUntil("a dialog", () -> alert() != null && alert().getAlertType() == alertType);
        return alert().getContentText();
    }

    public static void confirm(SweetAlertDialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        settle();
    }

    public static void cancel(SweetAlertDialog dialog) {
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    /** Waits until no progress dialog shows. */
    public static void awaitLoaded() {
        idleUntil("the loader to hide", () -> alert() == null || alert().getAlertType() != SweetAlertDialog.PROGRESS_TYPE);
    }

    private static View row(RecyclerView form, int position) {
        form.scrollToPosition(position);
        settle();
        return form.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types into the text row of the form at the position. */
    public static void type(RecyclerView form, int position, String text) {
        ((EditText) row(form, position).findViewById(R.id.formElementValue)).setText(text);
        settle();
    }

    /** Opens the picker row at the position and picks the option. */
    public static void pick(RecyclerView form, int position, String option) {
        row(form, position).performClick();
        settle();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf(option));
        settle();
    }

    /** Turns the switch row at the position on. */
    public static void switchOn(RecyclerView form, int position) {
        ((SwitchCompat) row(form, position).findViewById(R.id.formElementSwitch)).setChecked(true);
        settle();
    }

    /** Fills the vehicle form of AddVehicleActivity and its kin: a Toyota Vios of the given year. */
    public static void fillVehicle(RecyclerView form, String plate, String year, String color, String fuel) {
        awaitLoaded();
        type(form, 0, plate);
        pick(form, 1, "Toyota");
        awaitLoaded();
        pick(form, 2, "Vios");
        type(form, 3, year);
        type(form, 4, color);
        pick(form, 6, fuel);
    }

    /** Android starts a bound service; here its binder is registered for bindService. */
    public static void bindMqttService() {
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), MqttService.class), service.onBind(new Intent()));
    }

    /** Creates the service that the app last asked to start, as Android would. */
    public static Service startRequestedService() throws ClassNotFoundException {
        Intent intent = shadowOf(app()).getNextStartedService();
        Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
    }

    /** The device is at the point: location permission given and a fix from GPS. */
    public static void locateDevice(double latitude, double longitude) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** The last verification code the stand-in's SMS gateway sent to the number. */
    public static String codeSentTo(String mobile) {
        List<String> sent = backend.sentMessages;
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).startsWith(mobile + ":")) {
                return sent.get(i).replaceAll(".*code is ", "");
            }
        }
        throw new AssertionError("No code was sent to " + mobile);
    }

    private static int lastMobile = 1000000;

    /** A mobile number no other test uses, as the app stores it ("63" and ten digits). */
    public static String newMobile() {
        return "63917" + (++lastMobile);
    }

    /** A session whose number was verified, stored as SubmitNumberActivity stores it. */
    public static String verifiedSession(String mobile) throws IOException {
        RegistrationUtils reg = APIClient.getClient().create(RegistrationUtils.class);
        String session = reg.getToken("Robolectric", "ANDROID", "15", "test").execute().body().getSession().getSessionId();
        ok(reg.sendMobile(session, mobile).execute().body());
        ok(reg.validateCode(session, codeSentTo(mobile)).execute().body());
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("session_id", session)
                .putString("mobile_number", mobile)
                .commit();
        return session;
    }

    /** A registered customer, made through the app's API as the sign-up screens make one. */
    public static String registerCustomer(String firstName, String lastName) throws IOException {
        String session = verifiedSession(newMobile());
        RegistrationUtils reg = APIClient.getClient().create(RegistrationUtils.class);
        ok(reg.saveCustomer(session, firstName, lastName).execute().body());
        ok(reg.savePrivacy(session, "1", "0").execute().body());
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("isLoggedIn", true).commit();
        return session;
    }

    /** Adds a vehicle of make 101 (Toyota Vios) for the session; returns its cv_id. */
    public static int addVehicle(String session, String plate, boolean batteryFromUs) throws IOException {
        VehicleUtils vehicles = APIClient.getClient().create(VehicleUtils.class);
        return vehicles.addVehicle(session, 101, plate, plate, "2020", "Red", "New", "gas", "", "", "",
                batteryFromUs ? 1 : 0, 1).execute().body().getData().getCvId();
    }

    private static void ok(GenericResponse response) {
        if (!response.getError().getStatus().equals("success")) {
            throw new AssertionError(response.getError().getMessage());
        }
    }
}
