/*
 * Collects a new vehicle's details in an eight-element form and returns them to the calling
 * activity as a VehicleBufferObject. On start it fetches the manufacturer list. Picking a
 * manufacturer maps the shown name back to its id, clears the model and loads that manufacturer's
 * models through a cache keyed by the id. Picking a model maps its name to a make id the same way.
 * mfgId and makeId hold -1 until a name matches, and proceed refuses to finish while either is -1
 * or a required text field is empty.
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
import com.ralneren.motoliteuser.models.WarrantyBufferObject;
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

public class AddVehicleActivity extends AppCompatActivity implements OnFormElementValueChangedListener {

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

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Models already fetched, keyed by the manufacturer id as a string, for example "12". An entry
     * is added only after a successful reply and is never removed, so a manufacturer whose models
     * are cached is not requested again while the activity lives.
     */
    private HashMap<String, List<MakeObject>> vehicleMakes;
    private List<ManufacturerObject> vehicleManufacturers;
    private List<BaseFormElement> formItems;
    private FormElementTextSingleLine plateNumberElement;
    private FormElementPickerSingle manufacturerElement;
    private FormElementPickerSingle modelElement;
    private FormElementTextNumber modelYearElement;
    private FormElementTextSingleLine colorElement;
    private FormElementSwitch vehicleStatusElement;
    private FormElementPickerSingle fuelTypeElement;
    private FormElementSwitch batteryOwnerElement;
    private CustomFormBuilder mFormBuilder;
    private VehicleUtils vehicleService;
    /**
     * -1 means no listed manufacturer matches the picker's value; both onValueChanged and proceed
     * test for it.
     */
    private int mfgId = -1;
    /**
     * Stays -1 until a model name from the current manufacturer's cached list matches, and is
     * reset whenever a new manufacturer is chosen.
     */
    private int makeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        // Binding must come before initialize, because setupForm reads the bound label strings and
        // the form builder needs the bound RecyclerView.
        ButterKnife.bind(this);
        setupActionBar();
        initialize();
    }

    private void setupActionBar(){
        Window window = getWindow();
        // setStatusBarColor takes effect only when the translucent-status flag is cleared and the
        // window draws the system bar backgrounds, hence the two flag changes first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void initialize(){
        Globals app = (Globals) getApplication();
        vehicleService = APIClient.getClient().create(VehicleUtils.class);
        vehicleMakes = new HashMap<>();
        // The activity, which implements the value-change listener, is passed in so that picker
        // changes can reach onValueChanged.
        mFormBuilder = new CustomFormBuilder(this, mRecyclerView, this);
        // The form is built before the request is sent, so populateManufacturers always finds
        // manufacturerElement and formItems set.
        setupForm();
        setupData();
    }

    private void setupForm(){
        // Each tag equals the element's index in formItems. onValueChanged switches on tags 1 and
        // 2, and the populate methods replace indexes 1 and 2, so reordering the list or the tags
        // breaks both.
        plateNumberElement = FormElementTextSingleLine.createInstance()
                .setTitle(lblPlateNumber)
                .setTag(0);

        manufacturerElement = FormElementPickerSingle.createInstance()
                .setTitle(lblManufacturer)
                .setPickerTitle("Select Manufacturer")
                .setHint("Select Manufacturer")
                .setTag(1);

        modelElement = FormElementPickerSingle.createInstance()
                .setTitle(lblModel)
                .setPickerTitle("Select Model")
                .setHint("Select Model")
                .setTag(2);

        modelYearElement = FormElementTextNumber.createInstance()
                .setTitle(lblModelYear)
                .setTag(3);

        colorElement = FormElementTextSingleLine.createInstance()
                .setTitle(lblColor)
                .setTag(4);

        vehicleStatusElement = FormElementSwitch.createInstance()
                .setTitle(lblVehicleStatus)
                .setSwitchTexts("Yes","No")
                .setTag(5);

        // The picker shows these labels as written; proceed lowercases the chosen one, so "LPG" is
        // sent as "lpg".
        List<String> fuelList = new ArrayList<>();
        fuelList.add("Gas");
        fuelList.add("Diesel");
        fuelList.add("LPG");
        fuelTypeElement = FormElementPickerSingle.createInstance()
                .setTitle(lblFuelType)
                .setPickerTitle("Select Fuel Type")
                .setHint("Select FuelType")
                .setOptions(fuelList)
                .setTag(6);

        batteryOwnerElement = FormElementSwitch.createInstance()
                .setTitle(lblBatteryOwner)
                .setSwitchTexts("Yes","No")
                .setTag(7);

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
        getManufacturers();
    }

    private void getManufacturers(){
        final Globals app = (Globals) getApplication();
        String sessionId = app.getSessionId();
        Call<GetVehicleManufacturersResponse> call = vehicleService.getVehicleManufacturers(sessionId);
        app.displayLoader(AddVehicleActivity.this, "Loading Vehicle Manufacturers ...");

        call.enqueue(new Callback<GetVehicleManufacturersResponse>() {
            @Override
            public void onResponse(Call<GetVehicleManufacturersResponse> call, Response<GetVehicleManufacturersResponse> response) {
                // The loader is hidden first on every reply, whatever its outcome.
                app.hideLoader();
                // Only the statuses "success" and "error" are acted on; any other status leaves
                // the form unchanged and shows no message.
                if (response.body()!= null){

                    ErrorObject error = response.body().getError();
                    String errorStatus = error.status;
                    String errorMessage = error.message;

                    if (errorStatus.equals("success")){
                        vehicleManufacturers = response.body().getData().getManufacturers();
                        populateManufacturers();
                    }else if (errorStatus.equals("error")){
                        app.hideLoader();
                        app.displayError(AddVehicleActivity.this, errorMessage);
                    }
                }else {
                    // A null body, which Retrofit gives for a non-2xx reply, gets this fixed retry
                    // message.
                    app.displayError(AddVehicleActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<GetVehicleManufacturersResponse> call, Throwable t) {
                // Network and conversion failures end here and show the generic HTTP error string
                // from resources.
                app.hideLoader();
                call.cancel();
                app.displayError(AddVehicleActivity.this, httpGenericError);
            }
        });
    }

    private void getVehicleMake(){
        final Globals app = (Globals) getApplication();

        // Makes are cached per manufacturer id
        if (!vehicleMakes.containsKey(String.valueOf(mfgId))){
            String sessionId = app.getSessionId();
            app.displayLoader(AddVehicleActivity.this, "Loading Vehicle Models ...");
            // Another manufacturer may be picked before the reply comes back.
            final int requestedMfgId = mfgId;
            Call<GetVehicleMakeResponse> call = vehicleService.getVehicleMakes(String.valueOf(mfgId) ,sessionId);

            call.enqueue(new Callback<GetVehicleMakeResponse>() {
                @Override
                public void onResponse(Call<GetVehicleMakeResponse> call, Response<GetVehicleMakeResponse> response) {
                    app.hideLoader();
                    if (response.body()!= null){
                        ErrorObject error = response.body().getError();
                        String errorStatus = error.status;
                        String errorMessage = error.message;

                        if (errorStatus.equals("success")){
                            // The result is cached under the id it was requested for, even if the
                            // user has since switched, so a later switch back to that manufacturer
                            // is served from the cache.
                            vehicleMakes.put(String.valueOf(requestedMfgId), response.body().getData().getMakes());
                            // For example, a request for manufacturer 3 followed by a switch to 5
                            // caches the models of 3 but leaves the picker for 5 alone.
                            if (requestedMfgId == mfgId) {
                                populateVehicleMakes();
                            }
                        }else if (errorStatus.equals("error")){
                            app.hideLoader();
                            app.displayError(AddVehicleActivity.this, errorMessage);
                        }
                    }else {
                        app.displayError(AddVehicleActivity.this, "Something went wrong, please try again.");
                    }
                }

                @Override
                public void onFailure(Call<GetVehicleMakeResponse> call, Throwable t) {
                    app.hideLoader();
                    call.cancel();
                    app.displayError(AddVehicleActivity.this, httpGenericError);
                }
            });
        }else {
            // A cached manufacturer fills the picker at once, with no loader and no request.
            populateVehicleMakes();
        }


    }

    private void populateManufacturers(){
        List<String> options = new ArrayList<>();
        // Options keep the server's order. Names are later mapped back to ids by the first exact
        // match, so a duplicate name resolves to the earlier entry.
        for (ManufacturerObject mfg : vehicleManufacturers){
            options.add(mfg.getMfgName());
        }
        Log.d("TEST", "Populate manufacturers "+options.toString());
        manufacturerElement.setOptions(options);
        formItems.set(1, manufacturerElement);
        mFormBuilder.addFormElements(formItems);
    }

    private void populateVehicleMakes(){
        // Callers reach here only once the current mfgId is cached, either through the cache check
        // or through the requestedMfgId guard, so the lookup finds a list.
        List<MakeObject> vehicleMakesList = vehicleMakes.get(String.valueOf(mfgId));
        List<String> options = new ArrayList<>();
        for (MakeObject make : vehicleMakesList){
            options.add(make.getMakeName());
        }
        modelElement.setOptions(options);
        formItems.set(2, modelElement);
        mFormBuilder.addFormElements(formItems);
    }

    @Override
    public void onValueChanged(BaseFormElement formElement) {
        // Only tags 1 and 2 react here; the other fields are read later, in proceed.
        int tagId = formElement.getTag();
        switch (tagId){
            case 1:
                String manufacturerName = formElement.getValue().toString();
                // Reset before the search so that a name with no match gives -1 rather than the
                // previous manufacturer's id.
                mfgId = -1;
                for (ManufacturerObject mfg : vehicleManufacturers){
                    if (mfg.getMfgName().equals(manufacturerName)){
                        mfgId = mfg.getMfgId();
                        break;
                    }
                }

                if (mfgId != -1){
                    // A new manufacturer invalidates the chosen model, so its text and makeId are
                    // cleared and the list is passed to the builder again before the new models
                    // load.
                    modelElement.setValue("");
                    makeId = -1;
                    formItems.set(2, modelElement);
                    mFormBuilder.addFormElements(formItems);
                    getVehicleMake();
                }
                break;

            case 2:
                String makeName = formElement.getValue().toString();
                makeId = -1;
                // The make id is found only when models for the current manufacturer are cached;
                // otherwise makeId stays -1 and proceed asks for a model.
                if (vehicleMakes.containsKey(String.valueOf(mfgId))){
                    List<MakeObject> mList = vehicleMakes.get(String.valueOf(mfgId));
                    for (MakeObject make : mList){
                        if (make.getMakeName().equals(makeName)){
                            makeId = make.getMakeId();
                            break;
                        }
                    }
                }

                break;
        }
    }

    @OnClick(R.id.btnProceed)
    public void proceed(){
        Globals app = (Globals) getApplication();
        int vehicleId = -1;
        // The plate is upper-cased before the empty check and is passed twice to the
        // VehicleBufferObject constructor.
        String plateNumber = plateNumberElement.getValue().toString().toUpperCase();

        String manufacturerName = manufacturerElement.getValue().toString();
        String modelName = modelElement.getValue().toString();
        String modelYear = modelYearElement.getValue().toString();
        String vehicleColor = colorElement.getValue().toString();
        String vehicleStatus = vehicleStatusElement.getValue().toString();
        String fuelType = fuelTypeElement.getValue().toString();
        String batteryOwner = batteryOwnerElement.getValue().toString();

        Boolean isAssigned = false;
        // Only the exact switch text "Yes" counts; any other value, empty included, leaves false.
        if (batteryOwner.equals("Yes")){
            isAssigned = true;
        }

        String vehicles = "New";
        // "Yes" maps to "New", and anything else, empty included, maps to "Second-hand".
        if (vehicleStatus.equals("Yes")){
            vehicles = "New";
        }else {
            vehicles = "Second-hand";
        }

        // Checks stop at the first failure, so one message shows at a time. Neither switch is
        // checked.
        if (plateNumber.equals("")){
            app.displayError(AddVehicleActivity.this, "Please input vehicle plate number.");
            return;
        }

        if (mfgId == -1){
            app.displayError(AddVehicleActivity.this, "Please select vehicle manufacturer.");
            return;
        }

        if (makeId == -1){
            app.displayError(AddVehicleActivity.this, "Please select vehicle model.");
            return;
        }

        if (modelYear.equals("")){
            app.displayError(AddVehicleActivity.this, "Please input vehicle model year.");
            return;
        }

        // Only the upper bound is checked. If the current year is Y, then Y is accepted and Y+1 is
        // rejected, and there is no lower limit. A year of ten or more digits, too long for an
        // int, is rejected too.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int vehicleYear = modelYear.length() > 9 ? Integer.MAX_VALUE : Integer.valueOf(modelYear);
        if (vehicleYear > currentYear){
            app.displayError(AddVehicleActivity.this, "Please input a valid vehicle model year.");
            return;
        }

        if (vehicleColor.equals("")){
            app.displayError(AddVehicleActivity.this, "Please input vehicle color.");
            return;
        }

        if (fuelType.equals("")){
            app.displayError(AddVehicleActivity.this, "Please select vehicle fuel type.");
            return;
        }

        ArrayList<WarrantyBufferObject> vehicleWarranty = new ArrayList<>();

        // The result carries both the ids and the names of the picked manufacturer and model, with
        // vehicleId -1 and an empty warranty list.
        VehicleBufferObject selectedVehicle = new VehicleBufferObject(vehicleId, makeId, plateNumber, plateNumber,
                modelYear, vehicleColor, vehicles, fuelType.toLowerCase(), "", "", "",
                isAssigned, manufacturerName, modelName, mfgId, vehicleWarranty);

        Intent configSuccess = new Intent();
        configSuccess.putExtra("data", selectedVehicle);
        // The caller receives result code 1000 with the vehicle under the "data" extra. For
        // putExtra to accept it, VehicleBufferObject must be Parcelable or Serializable.
        setResult(1000, configSuccess);
        finish();

    }
}
