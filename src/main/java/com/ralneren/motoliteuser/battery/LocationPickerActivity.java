/*
 * Lets the user look up a place for the chosen service with a Google Places autocomplete fragment,
 * with the screen titled by service type. On start it reverse-geocodes the current location kept
 * in Globals on a background thread. Both the picked place and the found address are only written
 * to the log; neither is stored or returned.
 */
package com.ralneren.motoliteuser.battery;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.location.places.ui.SupportPlaceAutocompleteFragment;
import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.utils.Globals;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationPickerActivity extends AppCompatActivity{

    /**
     * Titles keyed by service type, filled by ButterKnife.bind.
     */
    @BindString(R.string.title_battery_replacement) String titleBatteryReplacement;
    @BindString(R.string.title_tire_assistance) String titleTireAssistance;
    @BindString(R.string.title_overheating) String titleOverheating;
    @BindString(R.string.title_emergency_refuel) String titleEmergencyRefuel;
    private String serviceType;
    /**
     * Declared in the layout; initialize looks it up and attaches the listener.
     */
    private SupportPlaceAutocompleteFragment autocompleteFragment;

    /**
     * Same mapping as the invoice screen: an unknown key gets the battery replacement title.
     */
    private String getServiceTitle() {
        if(serviceType.equals("batteryReplacement")){
            return this.titleBatteryReplacement;
        }else if(serviceType.equals("tire")){
            return this.titleTireAssistance;
        }else if(serviceType.equals("overheat")){
            return this.titleOverheating;
        }else if(serviceType.equals("fuel")){
            return this.titleEmergencyRefuel;
        }else{
            return this.titleBatteryReplacement;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        setupActionBar();
        // bind must run before getServiceTitle, because the title strings stay null until it loads
        // them.
        ButterKnife.bind(this);

        //retrieve from intent extra
        this.serviceType = getIntent().getStringExtra("serviceType");

        setTitle(getServiceTitle());

        this.initialize();
    }

    private void setupActionBar() {
        final Window window = this.getWindow();

        // Disable integrated system status bar tint and allow the activity to draw the background behind system ui
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // allow full bleed UI
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * The address lookup only starts when a current location is known. The fragment must already
     * exist in the inflated layout, so this runs after setContentView.
     */
    private void initialize() {
        final Globals app = ((Globals) getApplication());

        //use reverse geocoding to fetch the address of the current location
        if(app.getCurrentPlacemark() != null) {
            getAddressFromLocation(app.getCurrentPlacemark().latitude, app.getCurrentPlacemark().longitude);
        }

        //retrieve the already created autocomplete frag and set listener
        autocompleteFragment = (SupportPlaceAutocompleteFragment) getSupportFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        // Both callbacks only log; the chosen place is not saved anywhere.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Log.i("TEST", "Place: " + place.getName());
            }

            @Override
            public void onError(Status status) {
                Log.i("TEST", "An error occurred: " + status);
            }
        });
    }

    /**
     * Looks up at most one address for the point. Geocoder.getFromLocation blocks on a network
     * request, so it runs on a new thread instead of the main thread, and the result stays local
     * to that thread.
     */
    public void getAddressFromLocation(final double latitude, final double longitude) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                String result = null;
                try {
                    List<Address> addressList = geocoder.getFromLocation(
                            latitude, longitude, 1);
                    // A null or empty list means no address was found, leaving result null.
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        StringBuilder sb = new StringBuilder();
                        // Appends lines from index 0 up to getMaxAddressLineIndex(), inclusive,
                        // with no separator. Then the thoroughfare and locality each get a
                        // newline. A null part is appended as the text "null".
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            sb.append(address.getAddressLine(i));
                        }
                        sb.append(address.getThoroughfare()).append("\n");
                        sb.append(address.getLocality()).append("\n");
                        result = sb.toString();
                    }
                } catch (IOException e) {
                    // Geocoder throws IOException when the network or the lookup service is
                    // unavailable; the failure is logged and result stays null.
                    Log.e("Location Address Loader", "Unable connect to Geocoder", e);
                } finally {
                    // Logging in finally prints the address only when one was built, whether or
                    // not the lookup threw.
                    if (result != null) {
                        Log.d("TEST", "the address is " + result);
                    }
                }
            }
        };
        // The thread is not tied to the activity and keeps running if the screen closes.
        thread.start();
    }
}
