/*
 * Runs the customer's home screen. onCreate sets up the job-order API, the driver panel, the
 * asynchronous map, the drawer menu and the push service, then asks for fine location. Each
 * onStart registers for EventBus events and loads the pending order, and onStop unregisters, so
 * push reloads happen only while the screen is visible. Location fixes update the shared
 * placemarks in Globals and centre the map only while nothing is marked. Cancelling an order and
 * rating a rider both end in reloadAfter, which loads the order again on success. The markers list
 * mirrors what was added to the map and is always cleared together with it.
 */
package com.ralneren.motoliteuser.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.battery.OrderTypeActivity;
import com.ralneren.motoliteuser.manage.ManageInfoActivity;
import com.ralneren.motoliteuser.manage.ViewServiceHistoryActivity;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.GenericResponse;
import com.ralneren.motoliteuser.models.MqttPayloadHandler;
import com.ralneren.motoliteuser.models.PartnerBufferObject;
import com.ralneren.motoliteuser.models.PendingJobOrderLocation;
import com.ralneren.motoliteuser.models.PendingJobOrderObject;
import com.ralneren.motoliteuser.models.PendingJobOrderResponse;
import com.ralneren.motoliteuser.mqtt.MqttMessageService;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.JOUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.hdodenhof.circleimageview.CircleImageView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: a map around the customer's location, the service buttons, the drawer, and the
 * sliding panel in which DriverViewFragment follows the pending job order. The order is reloaded
 * on start and on every push message that MqttMessageService posts.
 */
public class MainActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener {

    /**
     * Ties the OtherServicesActivity result to onActivityResult; the value only has to differ from
     * LOCATION_REQUEST_CODE.
     */
    private static final int OTHER_SERVICES_REQUEST_CODE = 2000;
    /**
     * Matched in onRequestPermissionsResult so that requestLocation runs again once fine location
     * is granted.
     */
    private static final int LOCATION_REQUEST_CODE = 2001;

    SlidingUpPanelLayout panelLayout;
    DrawerLayout drawerLayout;
    NavigationView navView;
    Button btnBatteryReplacement;
    Button btnOtherServices;
    ImageButton btnWarranty;
    /**
     * Shown whenever a network call fails outright, in getPendingJobOrder and in reloadAfter.
     */
    String httpGenericError;
    String titleOtherServices;

    /**
     * The pending job order's id, -1 when there is none.
     */
    public int joId = -1;

    /**
     * Stays null until onMapReady hands it over; every marker and camera call in this class goes
     * through it.
     */
    private GoogleMap map;
    /**
     * What the map shows now: the order's destination and rider, or the partners found.
     */
    final List<Marker> markers = new ArrayList<>();
    /**
     * Receives each loaded pending order from getPendingJobOrder.
     */
    private DriverViewFragment driverViewFragment;
    /**
     * Kept so that showRatingBox can tell whether its earlier dialog is still open.
     */
    private Dialog ratingDialog;
    /**
     * Retrofit proxy for JOUtils, created once in onCreate and reused for the order, cancel and
     * rating calls.
     */
    private JOUtils joService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Uses the shared Retrofit instance from APIClient, so all activities share one base URL
        // and converter.
        joService = APIClient.getClient().create(JOUtils.class);
        driverViewFragment = (DriverViewFragment) getSupportFragmentManager().findFragmentById(R.id.driverView);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        // The drawer is closed before the chosen screen opens. Returning true marks the item as
        // handled for every item, including ones that match neither id.
        navView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            if (item.getItemId() == R.id.navManageInfo) {
                openVehicleList();
            } else if (item.getItemId() == R.id.navServiceHistory) {
                startActivity(new Intent(getApplicationContext(), ViewServiceHistoryActivity.class));
            }
            return true;
        });

        // MqttMessageService posts the MqttPayloadHandler events that onMqttMessage receives.
        startService(new Intent(getApplicationContext(), MqttMessageService.class));
        // Either starts location updates now or asks for permission and resumes in
        // onRequestPermissionsResult.
        requestLocation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; EventBus rejects a second register of the same
        // subscriber, so the two must stay in step.
        EventBus.getDefault().register(this);
        // Loading on every start means that returning from another screen, such as after ordering,
        // shows the current order.
        getPendingJobOrder();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
    }

    /**
     * Any push message may change the order, so the order is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttMessage(MqttPayloadHandler payloadHandler) {
        Log.d("TEST", "Push message " + payloadHandler.getData().event);
        getPendingJobOrder();
    }

    private void requestLocation() {
        // Without the permission, the method asks for it and stops; the grant callback calls it
        // again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Null when the GPS provider has no fix yet. When a fix exists, it is applied at once
        // instead of waiting for the first update.
        Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnown != null) {
            onLocationChanged(lastKnown);
        }
        // Updates arrive no more often than every 10000 ms and only after at least 10 metres of
        // movement.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only one permission was requested. A denial
        // leaves location off with no retry.
        if (requestCode == LOCATION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    /**
     * The device's location is where an order goes; its address is looked up off the main thread.
     */
    @Override
    public void onLocationChanged(Location location) {
        final Globals app = (Globals) getApplication();
        final LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        // Each fix overwrites the selected placemark too, so an order always targets the latest
        // device position.
        app.setCurrentPlacemark(point);
        app.setSelectedPlacemark(point);
        // Once an order or partner markers are shown, new fixes no longer move the camera away
        // from them.
        if (markers.isEmpty()) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
        }
        // Geocoder lookups block on the network, so they run on a separate thread, and the address
        // is written from that thread.
        new Thread(() -> {
            try {
                List<Address> addresses = new Geocoder(getApplicationContext(), Locale.getDefault())
                        .getFromLocation(point.latitude, point.longitude, 1);
                // Only the first line of the first match is kept. With no match, the previous
                // selectedAddress stays.
                if (addresses != null && addresses.size() > 0) {
                    app.setSelectedAddress(addresses.get(0).getAddressLine(0));
                }
            } catch (IOException e) {
                // On failure the previous address is kept and only a log line is written.
                Log.e("TEST", "Unable to connect to Geocoder", e);
            }
        }).start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public void openBatteryReplacement() {
        openOrderType("batteryReplacement");
    }

    public void openTireAssistance() {
        openOrderType("tire");
    }

    public void openOverheat() {
        openOrderType("overheat");
    }

    public void openRefuel() {
        openOrderType("fuel");
    }

    /**
     * Every service button funnels through here; the string becomes the "serviceType" extra that
     * OrderTypeActivity reads.
     */
    private void openOrderType(String serviceType) {
        Intent intent = new Intent(getApplicationContext(), OrderTypeActivity.class);
        intent.putExtra("serviceType", serviceType);
        startActivity(intent);
    }

    public void openOtherServices() {
        // The partners come back in onActivityResult under OTHER_SERVICES_REQUEST_CODE.
        startActivityForResult(new Intent(getApplicationContext(), OtherServicesActivity.class), OTHER_SERVICES_REQUEST_CODE);
    }

    public void openVehicleList() {
        startActivity(new Intent(getApplicationContext(), ManageInfoActivity.class));
    }

    public void openMenu() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * The partners that OtherServicesAdapter returns are shown as markers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without data leaves the map unchanged.
        if (requestCode == OTHER_SERVICES_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getBundleExtra("partnersBundle");
            // Expects the sender to have put the list under "partners" inside a bundle stored as
            // "partnersBundle".
            ArrayList<PartnerBufferObject> partners = (ArrayList<PartnerBufferObject>) bundle.getSerializable("partners");
            // Clearing first replaces the destination, rider or earlier partner markers with this
            // result.
            clearMarkers();
            for (PartnerBufferObject partner : partners) {
                // The title joins name and branch with a space, for example "Shop" and "Main" give
                // "Shop Main".
                addMarker(partner.getLatitude(), partner.getLongitude(), partner.getName() + " " + partner.getBranch());
            }
            // An empty list still clears the map before the notice is shown.
            if (partners.isEmpty()) {
                ((Globals) getApplication()).displayAlert(this, "No partners were found near you.");
            }
        }
    }

    private void addMarker(double latitude, double longitude, String title) {
        // The returned marker is kept so that markers.isEmpty() tracks what the map shows.
        markers.add(map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(title)));
    }

    public void showSlider() {
        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    public void hideSlider() {
        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    public void clearMarkers() {
        // Both are cleared together; an empty list lets onLocationChanged centre the camera again.
        map.clear();
        markers.clear();
    }

    /**
     * Shows the order's destination and, once a rider is on the way, the rider.
     */
    public void fixMarkers(PendingJobOrderObject pendingJobOrderObject) {
        clearMarkers();
        PendingJobOrderLocation destination = pendingJobOrderObject.getDestination();
        if (destination != null) {
            addMarker(destination.getLatitude(), destination.getLongitude(), "Destination");
            // Uses zoom 15, the same level as the location fix, so switching between them does not
            // change scale.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(destination.getLatitude(), destination.getLongitude()), 15));
        }
        // The rider is drawn only when both the rider and the rider's location are present, titled
        // with the rider's name.
        if (pendingJobOrderObject.getRider() != null && pendingJobOrderObject.getRider().getLocation() != null) {
            PendingJobOrderLocation riderLocation = pendingJobOrderObject.getRider().getLocation();
            addMarker(riderLocation.getLatitude(), riderLocation.getLongitude(), pendingJobOrderObject.getRider().getName());
        }
    }

    /**
     * Loads the customer's pending job order and hands it to the panel, which decides what shows.
     */
    public void getPendingJobOrder() {
        final Globals app = (Globals) getApplication();
        // The stored session id is sent as the api_key query parameter.
        joService.getOngoingJobOrder(app.getSessionId()).enqueue(new Callback<PendingJobOrderResponse>() {
            @Override
            public void onResponse(Call<PendingJobOrderResponse> call, Response<PendingJobOrderResponse> response) {
                if (response.body() != null) {
                    ErrorObject error = response.body().getError();
                    // A status other than "success" or "error" changes nothing and shows nothing.
                    if (error.status.equals("success")) {
                        PendingJobOrderObject order = response.body().getData();
                        // Kept on the activity so that other code can read the current order's id.
                        joId = order.getJoId();
                        driverViewFragment.setOrder(order);
                        driverViewFragment.reloadView();
                    } else if (error.status.equals("error")) {
                        app.displayError(MainActivity.this, error.message);
                    }
                } else {
                    app.displayError(MainActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<PendingJobOrderResponse> call, Throwable t) {
                // The call is cancelled before the generic connection error is shown.
                call.cancel();
                app.displayError(MainActivity.this, httpGenericError);
            }
        });
    }

    /**
     * Passes the service type and order id as the "serviceType" and "joId" extras for
     * ViewJOActivity.
     */
    public void viewJO(String serviceType, int joId) {
        Intent intent = new Intent(getApplicationContext(), ViewJOActivity.class);
        intent.putExtra("serviceType", serviceType);
        intent.putExtra("joId", joId);
        startActivity(intent);
    }

    /**
     * Only "Yes" sends the cancel request; "No" just closes the dialog.
     */
    public void willCancelJO(final int joId) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Cancel Job Order")
                .setContentText("Are you sure you want to cancel your request?")
                .setConfirmText("Yes")
                .setCancelText("No")
                .setConfirmClickListener(sDialog -> {
                    // The confirmation closes before the loader opens, so the two dialogs never
                    // overlap.
                    sDialog.dismissWithAnimation();
                    cancelJO(joId);
                })
                .showCancelButton(true)
                .setCancelClickListener(SweetAlertDialog::cancel)
                .show();
    }

    private void cancelJO(int joId) {
        final Globals app = (Globals) getApplication();
        // The loader stays up until reloadAfter's callback hides it, on either outcome.
        app.displayLoader(this, "Cancelling ...");
        joService.cancelJobOrder(app.getSessionId(), joId).enqueue(reloadAfter(app));
    }

    /**
     * Shows the rider's name and photo with a star rating; the rating is sent once submitted.
     * While the box is open, a reload does not open a second one.
     */
    public void showRatingBox(final int joId, String serviceType, String imageUrl, String name) {
        // Push messages and restarts can reach this method repeatedly while the box is open; the
        // check keeps it to one box.
        if (ratingDialog != null && ratingDialog.isShowing()) {
            return;
        }
        final Globals app = (Globals) getApplication();
        ratingDialog = new Dialog(this);
        ratingDialog.setContentView(R.layout.dialog_rating);
        ratingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so back or an outside tap cannot dismiss it; only a valid submit closes
        // it.
        ratingDialog.setCancelable(false);
        Glide.with(this).load(imageUrl).into((CircleImageView) ratingDialog.findViewById(R.id.riderImage));
        ((TextView) ratingDialog.findViewById(R.id.riderName)).setText(name);
        final RatingBar ratingBar = ratingDialog.findViewById(R.id.ratingBar);
        ratingDialog.findViewById(R.id.btnSubmitRating).setOnClickListener(v -> {
            // The float rating is truncated, so 3.5 is sent as 3 and anything below 1 becomes 0
            // and is refused.
            int rating = (int) ratingBar.getRating();
            if (rating == 0) {
                app.displayError(MainActivity.this, "Please rate your rider.");
                return;
            }
            // The box closes before the request is sent, so one rating is sent per box.
            ratingDialog.dismiss();
            app.displayLoader(MainActivity.this, "Sending Rating ...");
            joService.rateRider(app.getSessionId(), joId, rating).enqueue(reloadAfter(app));
        });
        ratingDialog.show();
    }

    /**
     * Reloads the pending order after a successful cancel or rating; shows the server's message,
     * or the connection error, otherwise.
     */
    private Callback<GenericResponse> reloadAfter(final Globals app) {
        // Shared by cancelJO and showRatingBox, which both open a loader before their request.
        return new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                // The loader is hidden first on every path, so an error dialog never sits under a
                // spinner.
                app.hideLoader();
                if (response.body() != null) {
                    ErrorObject error = response.body().getError();
                    if (error.status.equals("success")) {
                        getPendingJobOrder();
                    } else if (error.status.equals("error")) {
                        app.displayError(MainActivity.this, error.message);
                    }
                } else {
                    app.displayError(MainActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                // The call is cancelled, then the loader is closed before the generic error
                // appears.
                call.cancel();
                app.hideLoader();
                app.displayError(MainActivity.this, httpGenericError);
            }
        };
    }
}
