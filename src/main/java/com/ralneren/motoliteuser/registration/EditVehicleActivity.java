/*
 * Lets the user edit one vehicle received through the intent and returns an edited copy to the
 * caller. The vehicle's values fill an eight-element form, while two server calls load the
 * manufacturer list and the model list for the current manufacturer, and the model lists are
 * cached per manufacturer. Picking a manufacturer maps its name back to an id, clears the model,
 * and then fetches or reuses that manufacturer's models; picking a model maps its name to a make
 * id. Proceed checks the inputs in a fixed order and, if all pass, returns a new vehicle object
 * with result code 1001 and the original list position.
 */
package com.ralneren.motoliteuser.registration;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.custom.CustomFormBuilder;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.GetVehicleMakeResponse;
import com.ralneren.motoliteuser.models.GetVehicleManufacturersResponse;
import com.ralneren.motoliteuser.models.MakeObject;
import com.ralneren.motoliteuser.models.ManufacturerObject;
import com.ralneren.motoliteuser.models.VehicleBufferObject;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.VehicleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import me.riddhimanadib.formmaster.listener.OnFormElementValueChangedListener;
import me.riddhimanadib.formmaster.model.BaseFormElement;
import me.riddhimanadib.formmaster.model.FormElementPickerSingle;
import me.riddhimanadib.formmaster.model.FormElementSwitch;
import me.riddhimanadib.formmaster.model.FormElementTextNumber;
import me.riddhimanadib.formmaster.model.FormElementTextSingleLine;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the form's value-change listener, so every edit in any element arrives in
 * onValueChanged.
 */
public class EditVehicleActivity extends AppCompatActivity implements OnFormElementValueChangedListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindString(R.string.label_plate_num)
    String lblPlateNumber;
    @BindString(R.string.label_manufacturer)
    String lblManufacturer;
    @BindString(R.string.label_model)
    String lblModel;
    @BindString(R.string.label_model_year)
    String lblModelYear;
    @BindString(R.string.label_color)
    String lblColor;
    @BindString(R.string.label_vehicle_status)
    String lblVehicleStatus;
    @BindString(R.string.label_fuel_type)
    String lblFuelType;
    @BindString(R.string.label_battery_owner)
    String lblBatteryOwner;
    @BindString(R.string.http_generic_error)
    String httpGenericError;
    private VehicleUtils vehicleService;
    /**
     * Entries are added only by successful model requests and are never removed.
     */
    private HashMap<String, List<MakeObject>> vehicleMakes;
    private List<ManufacturerObject> vehicleManufacturers;
    /**
     * A value of -1 in mfgId or makeId means no selection. Both start from the vehicle being
     * edited, so an untouched form passes the checks in proceed even before any list has loaded.
     */
    private int mfgId = -1;
    private int makeId = -1;
    /**
     * List position read from the intent and sent back unchanged; it is -1 when the caller gave
     * none.
     */
    private int position = -1;
    /**
     * The manufacturer and model pickers sit at index 1 and 2, and the populate methods and
     * onValueChanged replace them by those indexes.
     */
    private List<BaseFormElement> formItems;
    private CustomFormBuilder mFormBuilder;
    private FormElementTextSingleLine plateNumberElement;
    private FormElementPickerSingle manufacturerElement;
    private FormElementPickerSingle modelElement;
    private FormElementTextNumber modelYearElement;
    private FormElementTextSingleLine colorElement;
    private FormElementSwitch vehicleStatusElement;
    private FormElementPickerSingle fuelTypeElement;
    private FormElementSwitch batteryOwnerElement;
    /**
     * The vehicle as received. Its ids select the matching names once the lists load, and its
     * warranty is copied into the result.
     */
    private VehicleBufferObject vObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the add-vehicle layout, so the same view ids apply. Binding must come before
        // initialize, because setupForm reads the recycler view and the bound label strings.
        setContentView(R.layout.activity_add_vehicle);
        ButterKnife.bind(this);

        setupActionBar();
        initialize();
    }

    private void setupActionBar() {
        Window window = getWindow();
        // Android applies setStatusBarColor only when the window draws system bar backgrounds and
        // the status bar is not translucent, which is why both flags change first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void initialize() {
        Globals app = (Globals) getApplication();

        vehicleService = APIClient.getClient().create(VehicleUtils.class);
        vehicleMakes = new HashMap<>();
        mFormBuilder = new CustomFormBuilder(this, mRecyclerView, this);
        // Expects a VehicleBufferObject under "data", which the following lines read at once.
        vObj = (VehicleBufferObject) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", -1);
        mfgId = vObj.getManufacturerId();
        makeId = vObj.getMakeId();

        // The form is built first so the pickers exist when the network callbacks write options
        // into them.
        setupForm();
        setupData();
    }

    private void setupForm() {
        // Tags 0 to 7 follow the order of formItems and are what onValueChanged switches on: 1 is
        // the manufacturer and 2 is the model.
        plateNumberElement = FormElementTextSingleLine
                .createInstance()
                .setTitle(lblPlateNumber)
                .setTag(0)
                .setValue(vObj.getPlate_num());
        manufacturerElement = FormElementPickerSingle
                .createInstance()
                .setTitle(lblManufacturer)
                .setPickerTitle("Select Manufacturer")
                .setHint("Select Manufacturer")
                .setTag(1)
                .setValue(vObj.getManufacturer());
        modelElement = FormElementPickerSingle
                .createInstance()
                .setTitle(lblModel)
                .setPickerTitle("Select Model")
                .setHint("Select Model")
                .setTag(2)
                .setValue(vObj.getModel());
        modelYearElement = FormElementTextNumber
                .createInstance()
                .setTitle(lblModelYear)
                .setTag(3)
                .setValue(vObj.getModel_year());
        colorElement = FormElementTextSingleLine
                .createInstance()
                .setTitle(lblColor)
                .setTag(4)
                .setValue(vObj.getVehicleColor());
        // Only a condition of exactly "New" shows as Yes; proceed maps Yes back to New and No to
        // Second-hand.
        String isNew = "No";
        if (vObj.getCondition().equals("New")) {
            isNew = "Yes";
        }
        vehicleStatusElement = FormElementSwitch
                .createInstance()
                .setTitle(lblVehicleStatus)
                .setSwitchTexts("Yes", "No")
                .setTag(5)
                .setValue(isNew);
        // Proceed lowercases the chosen name, so Diesel is returned as diesel.
        List<String> fuelTypeOptions = new ArrayList<>();
        fuelTypeOptions.add("Gas");
        fuelTypeOptions.add("Diesel");
        fuelTypeOptions.add("LPG");
        fuelTypeElement = FormElementPickerSingle
                .createInstance()
                .setTitle(lblFuelType)
                .setPickerTitle("Select Fuel Type")
                .setHint("Select FuelType")
                .setOptions(fuelTypeOptions)
                .setTag(6)
                .setValue(vObj.getFuelType());
        String isOwned = "No";
        if (vObj.getIsRalneren()) {
            isOwned = "Yes";
        }
        batteryOwnerElement = FormElementSwitch
                .createInstance()
                .setTitle(lblBatteryOwner)
                .setSwitchTexts("Yes", "No")
                .setTag(7)
                .setValue(isOwned);
        formItems = new ArrayList<>();
        formItems.add(plateNumberElement);
        formItems.add(manufacturerElement);
        formItems.add(modelElement);
        formItems.add(modelYearElement);
        formItems.add(colorElement);
        formItems.add(vehicleStatusElement);
        formItems.add(fuelTypeElement);
        formItems.add(batteryOwnerElement);
        mFormBuilder.addFormElements(formItems);
    }

    private void setupData() {
        // The two requests run at the same time and may finish in either order; each one fills
        // only its own picker.
        getManufacturers();
        getVehicleMake();
    }

    /**
     * On a success status the manufacturers are stored and the picker is filled. An error status
     * shows the server's message, a missing body shows a fixed message, and any other status shows
     * nothing.
     */
    private void getManufacturers() {
        final Globals app = (Globals) getApplication();
        String sessionId = app.getSessionId();

        Call<GetVehicleManufacturersResponse> call = vehicleService.getVehicleManufacturers(sessionId);
        app.displayLoader(this, "Loading Vehicle Manufacturers ...");

        call.enqueue(new Callback<GetVehicleManufacturersResponse>() {
            @Override
            public void onResponse(Call<GetVehicleManufacturersResponse> call, Response<GetVehicleManufacturersResponse> response) {
                app.hideLoader();

                if(response.body() != null){
                    ErrorObject error = response.body().getError();
                    String status = error.status;
                    String message = error.message;

                    if(status.equals("success")){
                        vehicleManufacturers = response.body().getData().getManufacturers();
                        populateManufacturers();
                    } else if(status.equals("error")){
                        app.hideLoader();
                        app.displayError(EditVehicleActivity.this, message);
                    }
                } else {
                    app.displayError(EditVehicleActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<GetVehicleManufacturersResponse> call, Throwable t) {
                app.hideLoader();
                call.cancel();
                app.displayError(EditVehicleActivity.this, httpGenericError);
            }
        });
    }

    /**
     * Called at start-up with the edited vehicle's manufacturer and again after each manufacturer
     * pick that matched a known name.
     */
    private void getVehicleMake() {
        final Globals app = (Globals) getApplication();
        app.hideLoader();

        // Makes are cached per manufacturer id
        if (vehicleMakes.containsKey(String.valueOf(mfgId))) {
            populateVehicleMakes();
        } else {
            String sessionId = app.getSessionId();
            app.displayLoader(this, "Loading Vehicle Models ...");

            // The manufacturer id goes to the server as a string, the same form used as the cache
            // key. Another manufacturer may be picked before the reply comes back.
            final int requestedMfgId = mfgId;
            Call<GetVehicleMakeResponse> call = vehicleService.getVehicleMakes(String.valueOf(mfgId), sessionId);

            call.enqueue(new Callback<GetVehicleMakeResponse>() {
                @Override
                public void onResponse(Call<GetVehicleMakeResponse> call, Response<GetVehicleMakeResponse> response) {
                    app.hideLoader();

                    if(response.body() != null){
                        ErrorObject error = response.body().getError();
                        String status = error.status;
                        String message = error.message;

                        if (status.equals("success")) {
                            // The cache key is the decimal id, so mfgId 7 is stored under "7". A
                            // later pick of the same manufacturer is then served from the cache
                            // without a request. The models show only if it is still the one picked.
                            vehicleMakes.put(String.valueOf(requestedMfgId), response.body().getData().getMakes());
                            if (requestedMfgId == mfgId) {
                                populateVehicleMakes();
                            }
                        } else if(status.equals("error")){
                            app.hideLoader();
                            app.displayError(EditVehicleActivity.this, message);
                        }
                    } else {
                        app.displayError(EditVehicleActivity.this, "Something went wrong, please try again.");
                    }
                }

                @Override
                public void onFailure(Call<GetVehicleMakeResponse> call, Throwable t) {
                    app.hideLoader();
                    call.cancel();
                    app.displayError(EditVehicleActivity.this, httpGenericError);
                }
            });
        }
    }

    /**
     * Options keep the server's order. The shown value becomes the name whose id equals the edited
     * vehicle's manufacturer id, with the last match winning; if there is no match, the name set
     * in setupForm stays.
     */
    private void populateManufacturers() {
        List<String> manufacturers = new ArrayList<>();

        for (ManufacturerObject manufacturer : vehicleManufacturers) {
            if (vObj.getManufacturerId() == manufacturer.getMfgId()) {
                manufacturerElement.setValue(manufacturer.getMfgName());
            }
            manufacturers.add(manufacturer.getMfgName());
        }

        Log.d("TEST", "Populate manufacturers "+manufacturers.toString());

        manufacturerElement.setOptions(manufacturers);
        formItems.set(1, manufacturerElement);
        mFormBuilder.addFormElements(formItems);
    }

    /**
     * Runs only when the current mfgId has a cache entry, so the lookup finds a list. If the
     * edited vehicle's make id is in it, that name is shown and makeId is restored, which also
     * re-selects the original model after switching back to the original manufacturer.
     */
    private void populateVehicleMakes() {
        List<MakeObject> makes = vehicleMakes.get(String.valueOf(mfgId));
        List<String> models = new ArrayList<>();

        for (MakeObject make : makes) {
            if (vObj.getMakeId() == make.getMakeId()) {
                modelElement.setValue(make.getMakeName());
                makeId = make.getMakeId();
            }
            models.add(make.getMakeName());
        }

        modelElement.setOptions(models);
        formItems.set(2, modelElement);
        mFormBuilder.addFormElements(formItems);
    }

    @Override
    public void onValueChanged(BaseFormElement element) {
        // Only tags 1 and 2 are handled here; the other elements are read straight from their
        // values in proceed.
        int tag = element.getTag();

        // The picked name is matched back to an id by a linear search, and the first equal name
        // wins. If nothing matches, mfgId stays -1, the model is left alone, and proceed later
        // asks for a manufacturer.
        if (tag == 1) {
            String name = element.getValue().toString();
            mfgId = -1;

            for (ManufacturerObject manufacturer : vehicleManufacturers) {
                if (manufacturer.getMfgName().equals(name)) {
                    mfgId = manufacturer.getMfgId();
                    break;
                }
            }

            if (mfgId != -1) {
                // The old model belongs to another manufacturer, so it is cleared and makeId is
                // reset before the new list arrives.
                modelElement.setValue("");
                makeId = -1;
                formItems.set(2, modelElement);
                mFormBuilder.addFormElements(formItems);

                getVehicleMake();
            }
        } else if (tag == 2) {
            String name = element.getValue().toString();
            makeId = -1;

            if (vehicleMakes.containsKey(String.valueOf(mfgId))) {
                List<MakeObject> makes = vehicleMakes.get(String.valueOf(mfgId));

                for (MakeObject make : makes) {
                    if (make.getMakeName().equals(name)) {
                        makeId = make.getMakeId();
                        break;
                    }
                }
            }
        }
    }

    @OnClick(R.id.btnProceed)
    public void proceed() {
        Globals app = (Globals) getApplication();
        // The plate is uppercased, so abc123 is checked and returned as ABC123.
        String plateNumber = plateNumberElement.getValue().toString().toUpperCase();
        String manufacturer = manufacturerElement.getValue().toString();
        String model = modelElement.getValue().toString();
        String modelYear = modelYearElement.getValue().toString();
        String color = colorElement.getValue().toString();
        String vehicleStatus = vehicleStatusElement.getValue().toString();
        String fuelType = fuelTypeElement.getValue().toString();
        String isRalneren = batteryOwnerElement.getValue().toString();

        // Checks run in form order, and only the first failure is shown.
        if(plateNumber.equals("")) {
            app.displayError(this, "Please input vehicle plate number.");
        } else if(mfgId == -1) {
            app.displayError(this, "Please select vehicle manufacturer.");
        } else if(makeId == -1) {
            app.displayError(this, "Please select vehicle model.");
        } else if(modelYear.equals("")) {
            app.displayError(this, "Please input vehicle model year.");
        } else if(modelYear.length() > 9 || Integer.valueOf(modelYear) > Calendar.getInstance().get(Calendar.YEAR)) {
            app.displayError(this, "Please input a valid vehicle model year.");
        } else if(color.equals("")) {
            app.displayError(this, "Please input vehicle color.");
        } else if(fuelType.equals("")) {
            app.displayError(this, "Please select vehicle fuel type.");
        } else {
            boolean isBatteryOwner = false;
            if (isRalneren.equals("Yes")) {
                isBatteryOwner = true;
            }

            if (vehicleStatus.equals("Yes")) {
                vehicleStatus = "New";
            } else {
                vehicleStatus = "Second-hand";
            }

            // Built from the form values and the two ids. Of the original vehicle only the
            // warranty is carried over, and the first argument is -1.
            VehicleBufferObject vObj = new VehicleBufferObject(-1,
                    makeId,
                    plateNumber,
                    plateNumber,
                    modelYear,
                    color,
                    vehicleStatus,
                    fuelType.toLowerCase(),
                    "",
                    "",
                    "",
                    isBatteryOwner,
                    manufacturer,
                    model,
                    mfgId,
                    this.vObj.getWarranty());
            Intent data = new Intent();
            data.putExtra("data", vObj);
            data.putExtra("position", position);
            // The caller receives result code 1001 rather than RESULT_OK, with the edited vehicle
            // under "data" and the received position under "position".
            setResult(1001, data);
            finish();
        }
    }
}
