/*
 * Lets the user edit a saved vehicle passed in the launching intent under "data", then returns the
 * edited copy and its list position under result code 1002. The vehicle fills an eight-field form
 * whose tags 0 to 7 equal each field's index in formItems. The manufacturer and model pickers get
 * their options from two asynchronous calls started in onCreate. Picking a manufacturer or model
 * maps the chosen name back to an id in mfgId or makeId, where -1 means nothing valid is chosen.
 * Makes are cached per manufacturer id, so returning to a manufacturer needs no second request.
 */
package com.ralneren.motoliteuser.manage;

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
 * The activity is also the form's change listener, passed to the form builder in initialize, so
 * onValueChanged receives the field edits.
 */
public class EditExistingVehicleActivity extends AppCompatActivity implements OnFormElementValueChangedListener{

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


    private CustomFormBuilder mFormBuilder;
    /**
     * Ordered list handed to the form builder; the populate methods and onValueChanged replace
     * entries by index 1 and 2, so the order set in setupForm must stay fixed.
     */
    private List<BaseFormElement> formItems;

    private FormElementTextSingleLine plateNumberElement;
    private FormElementPickerSingle manufacturerElement;
    private FormElementPickerSingle modelElement;
    private FormElementTextNumber modelYearElement;
    private FormElementTextSingleLine colorElement;
    private FormElementSwitch vehicleStatusElement;
    private FormElementPickerSingle fuelTypeElement;
    private FormElementSwitch batteryOwnerElement;

    private VehicleUtils vehicleService;
    /**
     * Null until the manufacturer request succeeds; onValueChanged walks it to turn a picked name
     * into an id.
     */
    private List<ManufacturerObject> vehicleManufacturers;
    /**
     * Makes per manufacturer, keyed by the manufacturer id as a decimal string, e.g. id 7 is
     * stored under "7".
     */
    private HashMap<String, List<MakeObject>> vehicleMakes;

    /**
     * The vehicle as received; its ids and values seed the form, and its cvId and warranty are
     * copied unchanged into the result.
     */
    private VehicleBufferObject vObj;

    /**
     * Both ids start from the passed vehicle so an untouched form passes validation in proceed; -1
     * marks an unmatched or cleared choice.
     */
    private int mfgId = -1;
    private int makeId = -1;

    /**
     * Index of the vehicle in the caller's list, echoed back in the result; -1 if the intent
     * carried none.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        // Binding must follow setContentView so the recycler view and button exist; initialize
        // then relies on mRecyclerView being set.
        ButterKnife.bind(this);

        setupActionBar();
        initialize();
    }

    private void setupActionBar(){
        Window window = getWindow();

        // Clearing translucency and asking the window to draw system bar backgrounds lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
    }

    private void initialize(){

        Globals application = (Globals) getApplication();

        vehicleService = APIClient.getClient().create(VehicleUtils.class);
        vehicleMakes = new HashMap<>();
        mFormBuilder = new CustomFormBuilder(this, mRecyclerView, this);

        // The intent must carry the vehicle, since the next lines read its ids with no null check.
        vObj = (VehicleBufferObject) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", -1);

        mfgId = vObj.getManufacturerId();
        makeId = vObj.getMakeId();

        // The form is built before the requests start, so the callbacks find elements to fill at
        // indices 1 and 2.
        setupForm();
        setupData();

    }

    private void setupForm(){
        plateNumberElement = FormElementTextSingleLine.createInstance().setTitle(lblPlateNumber).setTag(0).setValue(vObj.getPlate_num());
        manufacturerElement = FormElementPickerSingle.createInstance().setTitle(lblManufacturer).setPickerTitle("Select Manufacturer").setHint("Select Manufacturer").setTag(1).setValue(vObj.getManufacturer());
        modelElement = FormElementPickerSingle.createInstance().setTitle(lblModel).setPickerTitle("Select Model").setHint("Select Model").setTag(2).setValue(vObj.getModel());
        modelYearElement = FormElementTextNumber.createInstance().setTitle(lblModelYear).setTag(3).setValue(vObj.getModel_year());
        colorElement = FormElementTextSingleLine.createInstance().setTitle(lblColor).setTag(4).setValue(vObj.getVehicleColor());

        // A condition of New shows Yes, anything else No; proceed reverses this, writing
        // Second-hand for No.
        String vehicleStatusValue = vObj.getCondition().equals("New") ? "Yes" : "No";
        vehicleStatusElement = FormElementSwitch.createInstance().setTitle(lblVehicleStatus).setSwitchTexts("Yes", "No").setTag(5).setValue(vehicleStatusValue);

        List<String> fuelTypes = new ArrayList<String>();
        fuelTypes.add("Gas");
        fuelTypes.add("Diesel");
        fuelTypes.add("LPG");
        // The fuel options are fixed and capitalised, while proceed sends the chosen value
        // lowercased.
        fuelTypeElement = FormElementPickerSingle.createInstance().setTitle(lblFuelType).setPickerTitle("Select Fuel Type").setHint("Select FuelType").setOptions(fuelTypes).setTag(6).setValue(vObj.getFuelType());

        // A vehicle whose isRalneren flag is true shows Yes on the battery owner switch.
        String batteryOwnerValue = vObj.getIsRalneren() ? "Yes" : "No";
        batteryOwnerElement = FormElementSwitch.createInstance().setTitle(lblBatteryOwner).setSwitchTexts("Yes", "No").setTag(7).setValue(batteryOwnerValue);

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

    private void setupData(){
        // Both requests start at once; the makes request uses the mfgId seeded from the vehicle,
        // so it does not wait for the manufacturer list.
        getManufacturers();
        getVehicleMake();
    }


    private void getManufacturers() {
        final Globals app = (Globals) getApplication();
        String sessionId = app.getSessionId();
        Call<GetVehicleManufacturersResponse> vehicleManufacturers = vehicleService.getVehicleManufacturers(sessionId);

        app.displayLoader(this, "Loading Vehicle Manufacturers ...");
        vehicleManufacturers.enqueue(new Callback<GetVehicleManufacturersResponse>() {
            @Override
            public void onResponse(Call<GetVehicleManufacturersResponse> call, Response<GetVehicleManufacturersResponse> response) {
                app.hideLoader();
                // A null body, as Retrofit gives for a non-2xx reply, shows a fixed message; a
                // body whose status is neither success nor error is ignored.
                if(response.body() != null){
                    ErrorObject errorObj = response.body().getError();
                    String status = errorObj.status;
                    String message = errorObj.message;
                    if(status.equals("success")){
                        EditExistingVehicleActivity.this.vehicleManufacturers = response.body().getData().getManufacturers();
                        populateManufacturers();
                    }else if(status.equals("error")){
                        app.hideLoader();
                        app.displayError(EditExistingVehicleActivity.this, message);
                    }
                }else{
                    app.displayError(EditExistingVehicleActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<GetVehicleManufacturersResponse> call, Throwable t) {
                app.hideLoader();
                call.cancel();
                app.displayError(EditExistingVehicleActivity.this, httpGenericError);
            }
        });
    }

    private void getVehicleMake(){
        final Globals application = (Globals) getApplication();
        // Hides any loader still shown, including the one getManufacturers may have just opened.
        application.hideLoader();

        // A cache hit fills the model picker at once, with no request and no loader.
        if(vehicleMakes.containsKey(String.valueOf(mfgId))){
            populateVehicleMakes();
        }else{
            String sessionId = application.getSessionId();
            application.displayLoader(this, "Loading Vehicle Models ...");
            // Another manufacturer may be picked before the reply comes back.
            final int requestedMfgId = mfgId;
            Call<GetVehicleMakeResponse> vehicleMakes = vehicleService.getVehicleMakes(String.valueOf(mfgId), sessionId);
            vehicleMakes.enqueue(new Callback<GetVehicleMakeResponse>() {
                @Override
                public void onResponse(Call<GetVehicleMakeResponse> call, Response<GetVehicleMakeResponse> response) {
                    application.hideLoader();
                    if(response.body() != null){
                        ErrorObject errorObj = response.body().getError();
                        String status = errorObj.status;
                        String message = errorObj.message;
                        if(status.equals("success")){
                            // Example: manufacturer 3 is picked and its request starts, then 5 is
                            // picked; when the reply for 3 arrives it is cached under "3" but the
                            // picker is not refilled, since mfgId is now 5.
                            EditExistingVehicleActivity.this.vehicleMakes.put(String.valueOf(requestedMfgId), response.body().getData().getMakes());
                            if (requestedMfgId == mfgId) {
                                populateVehicleMakes();
                            }
                        }else if(status.equals("error")){
                            application.hideLoader();
                            application.displayError(EditExistingVehicleActivity.this, message);
                        }
                    }else{
                        application.displayError(EditExistingVehicleActivity.this, "Something went wrong, please try again.");
                    }
                }

                @Override
                public void onFailure(Call<GetVehicleMakeResponse> call, Throwable t) {
                    application.hideLoader();
                    call.cancel();
                    application.displayError(EditExistingVehicleActivity.this, httpGenericError);
                }
            });
        }
    }

    private void populateManufacturers(){

        List<String> manufacturers = new ArrayList<>();
        // Options keep server order; the shown value becomes the name whose id equals the
        // vehicle's stored manufacturer id, or stays as set in setupForm if none matches.
        for (ManufacturerObject manu : vehicleManufacturers) {
            if (vObj.getManufacturerId() == manu.getMfgId()) {
                manufacturerElement.setValue(manu.getMfgName());
            }
            manufacturers.add(manu.getMfgName());
        }

        Log.d("TEST", "Populate manufacturers " + manufacturers.toString());
        manufacturerElement.setOptions(manufacturers);
        formItems.set(1, manufacturerElement);
        mFormBuilder.addFormElements(formItems);
    }

    private void populateVehicleMakes(){
        // The list for the current mfgId is always present here: callers reach this only after the
        // cache check or after the reply was stored under a matching id.
        List<MakeObject> makes = vehicleMakes.get(String.valueOf(mfgId));
        List<String> strMakes = new ArrayList<>();

        for (MakeObject make : makes) {
            // Only the vehicle's original make id restores a selection, so after a manufacturer
            // change the picker stays empty unless the new list holds that id, in which case
            // makeId is set again.
            if (vObj.getMakeId() == make.getMakeId()) {
                modelElement.setValue(make.getMakeName());
                makeId = make.getMakeId();
            }
            strMakes.add(make.getMakeName());
        }

        modelElement.setOptions(strMakes);
        formItems.set(2, modelElement);
        mFormBuilder.addFormElements(formItems);
    }

    @Override
    public void onValueChanged(BaseFormElement element) {
        // Tags follow the field order from setupForm: 1 is manufacturer and 2 is model; the other
        // fields are read only in proceed.
        switch (element.getTag()){
            case 1:
                String manufacturer = element.getValue().toString();
                // Names are matched exactly and the first match wins; an unmatched name leaves
                // mfgId at -1 and skips the reset and the request.
                mfgId = -1;
                for (ManufacturerObject manufacturerObject : vehicleManufacturers) {
                    if(manufacturerObject.getMfgName().equals(manufacturer)){
                        mfgId = manufacturerObject.getMfgId();
                        break;
                    }
                }
                if(mfgId != -1){
                    //reset make
                    modelElement.setValue("");
                    // Clearing the model and makeId keeps a make of the previous manufacturer from
                    // being submitted; the new options come through getVehicleMake.
                    makeId = -1;
                    formItems.set(2, modelElement);
                    mFormBuilder.addFormElements(formItems);

                    getVehicleMake();
                }
                break;
            case 2:
                String make = element.getValue().toString();
                // If the current manufacturer's makes are not cached yet, makeId stays -1 and
                // proceed asks for a model.
                makeId = -1;
                if(vehicleMakes.containsKey(String.valueOf(mfgId))){
                    List<MakeObject> makes = vehicleMakes.get(String.valueOf(mfgId));

                    for (MakeObject make1 : makes) {
                        if(make1.getMakeName().equals(make)){
                            makeId = make1.getMakeId();
                            break;
                        }
                    }
                }
                break;
        }
    }

    @OnClick(R.id.btnProceed)
    public void proceed() {
        Globals application = (Globals) getApplication();

        // The plate is uppercased before the empty check; the checks below run in form order and
        // stop at the first failure with a single message.
        String plateNumber = plateNumberElement.getValue().toString().toUpperCase();
        String manufacturer = manufacturerElement.getValue().toString();
        String model = modelElement.getValue().toString();
        String modelYear = modelYearElement.getValue().toString();
        String color = colorElement.getValue().toString();
        String vehicleStatus = vehicleStatusElement.getValue().toString();
        String fuelType = fuelTypeElement.getValue().toString();
        String batteryOwner = batteryOwnerElement.getValue().toString();



        if (plateNumber.equals("")) {
            application.displayError(this, "Please input vehicle plate number.");
            return;
        }
        // Manufacturer and model are checked by id rather than text, so a name with no matching id
        // fails here.
        if (mfgId == -1) {
            application.displayError(this, "Please select vehicle manufacturer.");
            return;
        }
        if (makeId == -1) {
            application.displayError(this, "Please select vehicle model.");
            return;
        }
        if (modelYear.equals("")) {
            application.displayError(this, "Please input vehicle model year.");
            return;
        }
        // The model year may not be later than the current calendar year; no lower bound is
        // checked. A year of ten or more digits is too late, and too long for an int.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (modelYear.length() > 9 || Integer.valueOf(modelYear) > currentYear) {
            application.displayError(this, "Please input a valid vehicle model year.");
            return;
        }
        if (color.equals("")) {
            application.displayError(this, "Please input vehicle color.");
            return;
        }
        if (fuelType.equals("")) {
            application.displayError(this, "Please select vehicle fuel type.");
            return;
        }


        Boolean isOwner = false;
        // Battery owner Yes becomes true; any other text gives false.
        isOwner = batteryOwner.equals("Yes") ? true : false;

        String condition = vehicleStatus.equals("Yes") ? "New" : "Second-hand";


        // Argument order follows the constructor: the plate is passed twice, the fuel type
        // lowercased, three fields as empty strings, and cvId and warranty unchanged from vObj.
        VehicleBufferObject vehicleObj = new VehicleBufferObject(
                vObj.getCvId(),
                makeId,
                plateNumber,
                plateNumber,
                modelYear,
                color,
                condition,
                fuelType.toLowerCase(),
                "",
                "",
                "",
                isOwner,
                manufacturer,
                model,
                mfgId,
                vObj.getWarranty()
        );

        Intent intent = new Intent();
        intent.putExtra("data", vehicleObj);
        intent.putExtra("position", position);
        // The caller receives result code 1002 with the edited vehicle under "data" and the
        // original position; finish then returns to it.
        setResult(1002, intent);
        finish();
    }
}
