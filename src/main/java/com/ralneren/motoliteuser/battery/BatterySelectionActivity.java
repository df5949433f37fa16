/*
 * Screen where the user picks a battery compatible with the chosen vehicle before the invoice
 * step. It reads the service and schedule details from the starting intent and fetches compatible
 * batteries for the vehicle's make id. It then adds one custom row per battery to the radio group,
 * with the first preselected and starred. Proceed converts the chosen row index into the battery's
 * server id and forwards it, with every extra it received, to InvoiceActivity.
 */
package com.ralneren.motoliteuser.battery;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.models.BatteryListResponse;
import com.ralneren.motoliteuser.models.BatteryObject;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.VehicleBufferObject;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.BatteryUtils;
import com.ralneren.motoliteuser.utils.Globals;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BatterySelectionActivity extends AppCompatActivity {

    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.batteryGroup) RadioGroup batteryGroup;

    @BindString(R.string.title_battery_replacement) String titleBatteryReplacement;
    @BindString(R.string.title_tire_assistance) String titleTireAssistance;
    @BindString(R.string.title_overheating) String titleOverheating;
    @BindString(R.string.title_emergency_refuel) String titleEmergencyRefuel;
    @BindString(R.string.http_generic_error) String httpGenericError;

    /**
     * The schedule strings start empty but take whatever the intent holds, which may be null if
     * the extras are missing.
     */
    private String serviceType, scheduleDate = "", scheduleSlot = "";
    private BatteryUtils batteryService;
    private VehicleBufferObject selectedVehicle;
    private boolean isWarranty, hasDocument;
    private Integer hubId = 0;
    /**
     * Index into batteries of the checked row; -1 until populateBatteries has added at least one
     * row.
     */
    private int selectedBatteryId = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_selection);
        ButterKnife.bind(this);

        setupActionBar();
        // These extras are only read here and forwarded in proceed.
        serviceType = getIntent().getStringExtra("serviceType");
        isWarranty = getIntent().getBooleanExtra("isWarranty", false);
        hasDocument = getIntent().getBooleanExtra("hasDocument", false);
        selectedVehicle = (VehicleBufferObject) getIntent().getSerializableExtra("data");
        scheduleDate = getIntent().getStringExtra("scheduleDate");
        scheduleSlot = getIntent().getStringExtra("scheduleSlot");
        hubId = getIntent().getIntExtra("hubId", 0);

        Log.d("TEST", "BATTERY SELECTION " + scheduleDate + " " + scheduleSlot);

        setTitle(getServiceTitle());
        initialize();
    }

    private String getServiceTitle() {
        String serviceTitle;
        // Unknown service types fall back to the battery replacement title, the same as
        // "batteryReplacement".
        if (serviceType.equals("batteryReplacement")) {
            serviceTitle = titleBatteryReplacement;
        } else if (serviceType.equals("tire")) {
            serviceTitle = titleTireAssistance;
        } else if (serviceType.equals("overheat")) {
            serviceTitle = titleOverheating;
        } else if (serviceType.equals("fuel")) {
            serviceTitle = titleEmergencyRefuel;
        } else {
            serviceTitle = titleBatteryReplacement;
        }
        return serviceTitle;
    }

    private void setupActionBar() {
        Window window = getWindow();
        // Clearing translucency and enabling bar backgrounds is needed for setStatusBarColor to
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void initialize() {
        // The call runs after ButterKnife.bind, because it writes to txtTitle.
        batteryService = APIClient.getClient().create(BatteryUtils.class);
        txtTitle.setText("Below is the recommended battery for " + selectedVehicle.getPlate_num());
        getCompatibleBatteries();
    }

    /**
     * Filled only by a successful response; proceed reads it by selectedBatteryId.
     */
    private List<BatteryObject> batteries;

    private void populateBatteries() {
        // Formats prices as Philippine currency with the peso sign forced, for example 4500 shown
        // as ₱4,500.00.
        Locale locale = new Locale("en", "PH");
        NumberFormat numberFormat = DecimalFormat.getCurrencyInstance(locale);
        DecimalFormatSymbols df = DecimalFormatSymbols.getInstance(locale);
        df.setCurrencySymbol("₱");
        ((DecimalFormat)numberFormat).setDecimalFormatSymbols(df);

        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Despite its name, this is the screen width less the start padding on both sides, used as
        // each row's minimum width; a width of 1080 with a padding of 48 gives 984.
        int height = displayMetrics.widthPixels - (getResources().getDimensionPixelOffset(R.dimen.radioPaddingStart) * 2);

        for (int i = 0; i < batteries.size(); i++) {
            ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_battery, null);
            RadioButton rdbtn = constraintLayout.findViewById(R.id.rdbtn);
            TextView batteryLabel = constraintLayout.findViewById(R.id.batteryLabel);
            ImageView batteryImage = constraintLayout.findViewById(R.id.batteryImage);
            ImageView iconStar = constraintLayout.findViewById(R.id.iconStar);
            constraintLayout.setMinWidth(height);

            // The price is parsed with Double.valueOf, so a value that is not numeric throws here.
            String priceStr = numberFormat.format(Double.valueOf(batteries.get(i).getPrice()));

            // Setting the id to the index lets the listener and proceed map a button straight back
            // to its battery.
            rdbtn.setId(i);
            if (i == 0) {
                // Checking before the listener is attached fires no callback, so the selection is
                // recorded by hand.
                rdbtn.setChecked(true);
                selectedBatteryId = i;
            }
            // Stores the button's id, which equals its index in batteries. Each button sits in its
            // own row, so the group does not uncheck the others: this does.
            rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking other rows calls this listener again with false; returning early
                    // stops a loop of clear calls.
                    if (!isChecked) {
                        return;
                    }
                    Log.d("TEST", "Checked " + rdbtn.getId());
                    selectedBatteryId = rdbtn.getId();
                    // Child j of the group is the row added at index j, and its button has id j,
                    // so findViewById(j) finds that row's button.
                    for (int j = 0; j < batteryGroup.getChildCount(); j++) {
                        if (j != selectedBatteryId) {
                            ((RadioButton) batteryGroup.getChildAt(j).findViewById(j)).setChecked(false);
                        }
                    }
                }
            });

            Glide.with(this)
                    .load(batteries.get(i).getImageUrl())
                    .apply(requestOptions)
                    .into(batteryImage);

            batteryLabel.setText(batteries.get(i).getMfgName() + " " + batteries.get(i).getModelName() + "\n" + priceStr);

            // The star marks the first battery in the server's order, the one preselected above.
            if (i == 0) {
                iconStar.setVisibility(View.VISIBLE);
            }

            batteryGroup.addView(constraintLayout);
        }
    }

    @OnClick(R.id.proceedBtn)
    public void proceed() {
        Globals app = (Globals) getApplication();

        // Still -1 when the list was empty or never loaded.
        if (selectedBatteryId == -1) {
            app.displayError(this, "Please select a battery.");
            return;
        }

        // Converts the row index into the server's battery id, which is the value passed on.
        int batteryId = batteries.get(selectedBatteryId).getBatteryId();

        Log.d("TEST", "The selected battery is " + batteryId);

        Intent i = new Intent(this, InvoiceActivity.class);
        i.putExtra("data", selectedVehicle);
        i.putExtra("serviceType", serviceType);
        i.putExtra("hubId", hubId);

        i.putExtra("scheduleDate", scheduleDate);
        i.putExtra("scheduleSlot", scheduleSlot);
        i.putExtra("isWarranty", isWarranty);
        i.putExtra("hasDocument", hasDocument);
        i.putExtra("selectedBatteryId", batteryId);

        startActivity(i);
    }

    private void getCompatibleBatteries() {
        Globals app = (Globals) getApplication();
        // Batteries are chosen by the vehicle's make id, sent as a string together with the
        // session id.
        Call<BatteryListResponse> call = batteryService.getCompatibleBattery(String.valueOf(selectedVehicle.getMakeId()), app.getSessionId());

        app.displayLoader(this, "Loading ...");

        call.enqueue(new Callback<BatteryListResponse>() {
            @Override
            public void onResponse(Call<BatteryListResponse> call, Response<BatteryListResponse> response) {
                BatteryListResponse batteryListResponse = response.body();

                // Retrofit gives a null body for non-2xx responses, so that case and an unreadable
                // body both go to the generic message.
                if (batteryListResponse != null) {
                    ErrorObject errorObject = batteryListResponse.getError();
                    // A body without an error object would throw here.
                    final String status = errorObject.status, message = errorObject.message;

                    if (status.equals("success")) {
                        app.hideLoader();

                        batteries = response.body().data.getBatteries();
                        // An empty list adds no rows, so selectedBatteryId stays -1 and proceed
                        // reports the error.
                        if (batteries.size() > 0) {
                            populateBatteries();
                        }

                    } else if (status.equals("error")) {
                        app.hideLoader();
                        app.displayError(BatterySelectionActivity.this, message);
                    }
                } else {
                    app.hideLoader();
                    app.displayError(BatterySelectionActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<BatteryListResponse> call, Throwable t) {
                // Network or parse failure: hides the loader and shows the generic HTTP error
                // string.
                call.cancel();
                app.hideLoader();
                app.displayError(BatterySelectionActivity.this, httpGenericError);
            }
        });
    }
}
