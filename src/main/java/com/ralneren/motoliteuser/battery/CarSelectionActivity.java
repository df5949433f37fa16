/*
 * Lets the user pick one of their saved vehicles for a roadside service request and passes it on,
 * with the schedule and hub received from the launching screen. onCreate reads the service type,
 * schedule date, slot and hub id from the intent, then fetches the vehicle list from the server
 * and builds one radio button per vehicle, using the list index as the button id. For battery
 * replacement it also shows warranty questions, and proceed() validates the answers. Adding a
 * vehicle opens another screen for a result, sends the returned data to the server and then
 * reloads the list. proceed() copies the chosen vehicle and its warranties into a
 * VehicleBufferObject and starts either the battery selection or the invoice screen.
 */
package com.ralneren.motoliteuser.battery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.GetVehicleObject;
import com.ralneren.motoliteuser.models.GetVehiclesResponse;
import com.ralneren.motoliteuser.models.VehicleAddResponse;
import com.ralneren.motoliteuser.models.VehicleBufferObject;
import com.ralneren.motoliteuser.models.WarrantyBufferObject;
import com.ralneren.motoliteuser.models.WarrantyObject;
import com.ralneren.motoliteuser.registration.AddVehicleActivity;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.VehicleUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarSelectionActivity extends AppCompatActivity {

    /**
     * Stays 0 unless the launching intent carries "hubId", because the intent lookup also defaults
     * to 0.
     */
    private Integer hubId = 0;
    /**
     * After onCreate, scheduleDate and scheduleSlot are never null, so the extras forwarded in
     * proceed() carry an empty string rather than null; serviceType is used exactly as received.
     */
    private String serviceType, scheduleDate = "", scheduleSlot = "";
    /**
     * Set only by a successful getVehicles response. Positions in this list are the ids of the
     * radio buttons in carGroup, which is how proceed() maps a checked button back to a vehicle.
     */
    private List<GetVehicleObject> vehicles;
    private VehicleUtils vehicleService;

    @BindView(R.id.cargroup) RadioGroup carGroup;
    @BindView(R.id.warrantyGroup) RadioGroup warrantyGroup;
    @BindView(R.id.hasDocumentGroup) RadioGroup hasDocumentGroup;
    @BindView(R.id.txtPromo) EditText txtPromo;
    @BindView(R.id.txtDocuments) TextView txtDocuments;
    @BindView(R.id.yes) RadioButton yesRadio;
    @BindView(R.id.no) RadioButton noRadio;
    @BindView(R.id.not_ralneren) RadioButton notRalnerenRadio;
    @BindView(R.id.docYes) RadioButton docYesRadio;
    @BindView(R.id.docNo) RadioButton docNoRadio;
    @BindView(R.id.txt2)  TextView txt2;
    @BindView(R.id.divider4) View divider4;

    @BindString(R.string.title_battery_replacement) String titleBatteryReplacement;
    @BindString(R.string.title_tire_assistance) String titleTireAssistance;
    @BindString(R.string.title_overheating) String titleOverheating;
    @BindString(R.string.title_emergency_refuel) String titleEmergencyRefuel;
    @BindString(R.string.http_generic_error) String httpGenericError;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_selection);
        // Binding must happen before setupActionBar and getServiceTitle, since the title comes
        // from the bound string fields and the visibility changes below use bound views.
        ButterKnife.bind(this);
        setupActionBar();
        serviceType = getIntent().getStringExtra("serviceType");
        scheduleDate = getIntent().getStringExtra("scheduleDate");
        scheduleSlot = getIntent().getStringExtra("scheduleSlot");
        hubId = getIntent().getIntExtra("hubId", 0);
        // A missing extra returns null, so both values are replaced with "" here to keep the
        // forwarded extras non-null.
        if (scheduleDate == null) { scheduleDate = ""; }
        if (scheduleSlot == null) { scheduleSlot = ""; }

        vehicleService = APIClient.getClient().create(VehicleUtils.class);
        // For example, serviceType "tire" sets the title to titleTireAssistance, while an unknown
        // type shows the battery replacement title.
        setTitle(getServiceTitle());

        // Other services hide the warranty question, its label and its divider; proceed() skips
        // the warranty checks for them, so the hidden groups are never read.
        if (!serviceType.equals("batteryReplacement")) {
            txt2.setVisibility(View.GONE);
            warrantyGroup.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
        }
        getVehicles();
        setupListener();
    }

    /**
     * Maps the four known service types to their bound titles, and any other value falls back to
     * the battery replacement title.
     */
    private String getServiceTitle() {
        if (serviceType.equals("batteryReplacement"))
            return titleBatteryReplacement;
        else if (serviceType.equals("tire"))
            return titleTireAssistance;
        else if (serviceType.equals("overheat"))
            return titleOverheating;
        else if (serviceType.equals("fuel"))
            return titleEmergencyRefuel;
        else
            return titleBatteryReplacement;
    }

    /**
     * Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window
     * paint the status bar, which setStatusBarColor needs before the color shows.
     */
    private void setupActionBar() {
        Window window = this.getWindow();
        // CLEAR FLAGS
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void setupListener() {

        this.warrantyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only "yes" reveals the document question. "No" and "not ralneren" hide it,
                // because proceed() asks for a document only when isWarranty is true.
                int id  = warrantyGroup.getCheckedRadioButtonId();
                if ( id == yesRadio.getId()) {
                    hasDocumentGroup.setVisibility(View.VISIBLE);
                    txtDocuments.setVisibility(View.VISIBLE);
                } else {
                    hasDocumentGroup.setVisibility(View.GONE);
                    txtDocuments.setVisibility(View.GONE);
                }
            }
        });
    }

    private void populateVehicles() {
        // Both values are pixel offsets from dimension resources: one for the bottom margin under
        // each button and one for the start padding before each label.
        int dimensionBottom = getResources().getDimensionPixelOffset(R.dimen.radioMarginBottom);
        int dimensionStart = getResources().getDimensionPixelOffset(R.dimen.radioPaddingStart);
        // A single LayoutParams instance is shared by every button built in the loop.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(getApplicationContext(), null);
        lp.setMargins(0,0, 10, dimensionBottom);

        // Clears old buttons so that a reload after adding a vehicle replaces the list instead of
        // appending to it.
        carGroup.removeAllViews();
        for (int i = 0; i < vehicles.size() ; i++) {
            RadioButton btn = new RadioButton(this);
            // The id is the list index. For example, the third vehicle gets id 2, and proceed()
            // later reads vehicles.get(2) when that button is checked.
            btn.setId(i);
            // The plate is uppercased only for display; the buffer built in proceed() uses
            // getPlateNum() as stored.
            btn.setText(vehicles.get(i).getPlateNum().toUpperCase());
            btn.setPadding(dimensionStart, 0,0,0);
            btn.setLayoutParams(lp);
            carGroup.addView(btn);
        }
    }

    /**
     * Fetches the user's vehicles with the session id while a loader is shown. A "success" status
     * stores the list and builds the buttons, an "error" status shows the server's message, a null
     * body shows a generic message, and a transport failure shows httpGenericError.
     */
    private void getVehicles() {
        final Globals app = ((Globals) this.getApplication());

        final String sessionId = app.getSessionId();
        Call<GetVehiclesResponse> req = vehicleService.getVehicles(sessionId);
        app.displayLoader(this, "Loading ...");
        req.enqueue(new Callback<GetVehiclesResponse>() {
            @Override
            public void onResponse(Call<GetVehiclesResponse> call, Response<GetVehiclesResponse> response) {
                if (response.body() != null) {
                    ErrorObject error = response.body().getError();
                    String status = error.status;
                    String message = error.message;
                    if (status.equals("success")) {
                        app.hideLoader();
                        vehicles = response.body().data.getVehicles();

                        // With an empty list no buttons are built, so proceed() stops at "Please
                        // select a vehicle."
                        if (vehicles.size() > 0) {
                            populateVehicles();
                        }
                    } else if (status.equals("error")) {
                        app.hideLoader();
                        app.displayError(CarSelectionActivity.this, message);
                    }
                } else {
                    app.hideLoader();
                    app.displayError( CarSelectionActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<GetVehiclesResponse> call, Throwable t) {
                Log.d("TEST", t.toString());
                // Cancels the call and hides the loader before the error is shown.
                call.cancel();
                app.hideLoader();
                app.displayError( CarSelectionActivity.this, httpGenericError);
            }
        });
    }

    /**
     * Sends the vehicle returned by AddVehicleActivity to the server. The boolean isRalneren is
     * sent as 1 or 0, and the last argument is always 1. On success the list is fetched again
     * rather than updated locally.
     */
    private void addVehicle(VehicleBufferObject data) {
        //Make Call
        final Globals app = ((Globals) this.getApplication());
        final String sessionId = app.getSessionId();
        Call<VehicleAddResponse> req = vehicleService.addVehicle(
              sessionId,
              data.getMakeId(),
              data.getName(),
              data.getPlate_num(),
              data.getModel_year(),
              data.getVehicleColor(),
              data.getCondition(),
              data.getFuelType(),
              data.getWtyCode(),
              data.getWtyExpire(),
              data.getCurrBattId(),
              data.getIsRalneren() ? 1 : 0,
              1
        );
        app.displayLoader(CarSelectionActivity.this, "Saving Vehicle ...");
        req.enqueue(new Callback<VehicleAddResponse>() {
            @Override
            public void onResponse(Call<VehicleAddResponse> call, Response<VehicleAddResponse> response) {
                if (response.body() != null) {
                    ErrorObject error = response.body().getError();
                    String status = error.status;
                    String message = error.message;
                    if (status.equals("success")) {
                        app.hideLoader();
                        // Reloading through getVehicles rebuilds carGroup, so the new vehicle
                        // appears as a selectable button.
                        getVehicles();
                    } else if (status.equals("error")) {
                        app.hideLoader();
                        app.displayError(CarSelectionActivity.this, message);
                    }
                } else {
                    app.hideLoader();
                    app.displayError( CarSelectionActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<VehicleAddResponse> call, Throwable t) {
                call.cancel();
                app.hideLoader();
                app.displayError( CarSelectionActivity.this, httpGenericError);
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used in openAddVehicle. Only the request code is compared,
        // so any returned Intent triggers a save.
        if(requestCode == 1000) {
            Log.d("TEST", "GOT ACTIVITY RESULT OK");
            // No returned Intent means nothing was entered, so no vehicle is added.
            if (data != null) {
                Log.d("TEST", "GOT ACTIVITY RESULT DATA");
                Log.d("TEST", data.getSerializableExtra("data").toString());
                addVehicle((VehicleBufferObject) data.getSerializableExtra("data"));
            }
        }
    }

    /**
     * Checks run in a fixed order: a vehicle must be chosen, then for battery replacement a
     * warranty answer, then a document answer if the battery is under warranty. Each failed check
     * shows an error and returns before any Intent is built.
     */
    @OnClick(R.id.proceedBtn)
    public void proceed(){
        final Globals app = ((Globals) this.getApplication());
        int carId = carGroup.getCheckedRadioButtonId();

        // -1 is what RadioGroup returns when no button is checked.
        if (carId == -1) {
            app.displayError(CarSelectionActivity.this, "Please select a vehicle.");
            return;
        } else {
            Log.d("TEST", "The selected vehicle is " + vehicles.get(carId).getPlateNum());
        }
        // Both flags stay false for every service other than battery replacement, and both are
        // still forwarded to the next screen.
        boolean isWarranty = false;
        boolean hasDocument = false;

        if (serviceType.equals("batteryReplacement")) {
            int warranty = warrantyGroup.getCheckedRadioButtonId();
            if (warranty == -1) {
                app.displayError(CarSelectionActivity.this, "Please select if your battery is under warranty.");
                return;
            } else {
                // "no" and "not ralneren" both leave isWarranty false. They are listed separately
                // only to make the mapping explicit.
                if (warranty == yesRadio.getId()) {
                    isWarranty = true;
                } else if (warranty == noRadio.getId()) {
                    isWarranty = false;
                } else if (warranty == notRalnerenRadio.getId()) {
                    isWarranty = false;
                }
            }

            // The document question is read only under warranty; otherwise hasDocument stays false
            // even if that group was answered before.
            if (isWarranty) {
                int hasDoc = hasDocumentGroup.getCheckedRadioButtonId();
                if (hasDoc == -1) {
                    app.displayError(CarSelectionActivity.this, "Please select if you have document / proof of warrany");
                    return;
                }

                if (hasDoc == docYesRadio.getId()) {
                    hasDocument = true;
                } else {
                    hasDocument = false;
                }
            }
        }

        String promoCode = txtPromo.getText().toString();

        // grab from buffers
        GetVehicleObject vehicle = vehicles.get(carId);
        // Each warranty entry is copied field by field into a WarrantyBufferObject, keeping the
        // same order; a vehicle with an empty warranty list gets an empty buffer list.
        List<WarrantyObject> warranty = vehicle.getWarranty();
        List<WarrantyBufferObject> warrantyBuffer = new ArrayList<>();

        for (int i = 0; i < warranty.size(); i++) {
            WarrantyObject w = warranty.get(i);
            warrantyBuffer.add(
                    new WarrantyBufferObject(
                            w.getId(),
                            w.getSerial(),
                            w.getPlateNumber(),
                            w.getFirstName(),
                            w.getLastName(),
                            w.getMobileNumber(),
                            w.getBatteryModel(),
                            w.getBatterySize(),
                            w.getSapBattery(),
                            w.getStatus(),
                            w.getDateCreate(),
                            w.getDatePurchase(),
                            w.getDateExpire(),
                            w.getDateClaim(),
                            w.getClaimFrom(),
                            w.getIs_activated()
                    )
            );
        }

        // The plate number fills both the name and plate slots. Model year and battery id become
        // strings, the fuel type is lowercased, and isRalneren becomes true only when the value is
        // exactly 1.
        VehicleBufferObject e = new VehicleBufferObject(
                vehicle.getCvId(),
                vehicle.getMakeId(),
                vehicle.getPlateNum(),
                vehicle.getPlateNum(),
                String.valueOf(vehicle.getModel_year()),
                vehicle.getVehicleColor(),
                vehicle.getCondition(),
                vehicle.getFuelType().toLowerCase(),
                vehicle.getWtyCode(),
                vehicle.getWtyExpire(),
                String.valueOf(vehicle.getCurrBattId()),
                vehicle.getIsRalneren() == 1,
                "",
                "",
                vehicle.getMfgId(),
                warrantyBuffer
        );

        // Battery replacement goes on to BatterySelectionActivity. Other services skip battery
        // choice and go straight to InvoiceActivity with selectedBatteryId set to 0. Both screens
        // receive the same vehicle, schedule, hub and warranty extras.
        if (serviceType.equals("batteryReplacement")) {
            Intent intent = new Intent(CarSelectionActivity.this, BatterySelectionActivity.class);
            intent.putExtra("data", e);
            intent.putExtra("serviceType", serviceType);
            intent.putExtra("scheduleDate", scheduleDate);
            intent.putExtra("scheduleSlot", scheduleSlot);
            intent.putExtra("hubId", hubId);
            intent.putExtra("isWarranty", isWarranty);
            intent.putExtra("hasDocument", hasDocument);
            startActivity(intent);
        } else {
            Intent intent = new Intent(CarSelectionActivity.this, InvoiceActivity.class);
            intent.putExtra("data", e);
            intent.putExtra("serviceType", serviceType);
            intent.putExtra("scheduleDate", scheduleDate);
            intent.putExtra("scheduleSlot", scheduleSlot);
            intent.putExtra("hubId", hubId);
            intent.putExtra("isWarranty", isWarranty);
            intent.putExtra("selectedBatteryId", 0);
            intent.putExtra("hasDocument", hasDocument);
            startActivity(intent);
        }
    }

    @OnClick(R.id.addVehicleBtn)
    public void openAddVehicle(){
        // Started for a result with request code 1000, which onActivityResult uses to recognise
        // the returned vehicle.
        Intent intent = new Intent(getApplicationContext(), AddVehicleActivity.class);
        startActivityForResult(intent, 1000);
    }
}
