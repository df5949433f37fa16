/*
 * Shows and edits the signed-in customer's name, privacy choices and vehicles, then saves them
 * through Retrofit calls that each carry the session id from Globals. On start it builds the name
 * form and two vehicle lists, then loads the customer record. Only after that succeeds does it
 * load the customer's stored vehicles into the existing list. Vehicles returned from
 * AddVehicleActivity wait in a second list until proceed runs. Proceed checks the form and saves
 * the privacy flags and name. It then sends the waiting new vehicles one at a time, then the
 * stored vehicles one at a time, and finally reloads the stored list.
 */
package com.ralneren.motoliteuser.manage;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.library.SmoothCheckBox;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.adapters.ExistingVehiclesAdapter;
import com.ralneren.motoliteuser.adapters.VehiclesAdapter;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.GenericResponse;
import com.ralneren.motoliteuser.models.GetCustomerResponse;
import com.ralneren.motoliteuser.models.GetVehicleObject;
import com.ralneren.motoliteuser.models.GetVehiclesResponse;
import com.ralneren.motoliteuser.models.VehicleAddResponse;
import com.ralneren.motoliteuser.models.VehicleBufferObject;
import com.ralneren.motoliteuser.models.VehicleUpdateResponse;
import com.ralneren.motoliteuser.models.WarrantyBufferObject;
import com.ralneren.motoliteuser.models.WarrantyObject;
import com.ralneren.motoliteuser.registration.AddVehicleActivity;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.RegistrationUtils;
import com.ralneren.motoliteuser.utils.VehicleUtils;

import java.util.ArrayList;
import java.util.List;

import me.riddhimanadib.formmaster.FormBuilder;
import me.riddhimanadib.formmaster.model.BaseFormElement;
import me.riddhimanadib.formmaster.model.FormElementTextSingleLine;
import me.riddhimanadib.formmaster.model.FormHeader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each request chain runs from Retrofit callbacks, and one step starts only from the previous
 * step's success branch. An error status, a null body or a network failure hides the loader, shows
 * a message and ends the chain.
 */
public class ManageInfoActivity extends AppCompatActivity {

    /**
     * Hosts the FormBuilder form, which holds the first name, the last name and a vehicle header.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Shows the customer's stored vehicles, backed by existingVehicleObjects through emAdapter.
     */
    @BindView(R.id.vehicleList)
    RecyclerView vehicleListView;

    /**
     * Shows vehicles added on this screen that have not been sent yet, backed by vehicleObjects
     * through mAdapter.
     */
    @BindView(R.id.newVehicleList)
    RecyclerView newVehicleListView;

    /**
     * Filled by results for requests 1000 and 1001. While addVehicles runs, its queue is this same
     * list object, so each sent vehicle also drops out of this list and its row.
     */
    private List<VehicleBufferObject> vehicleObjects = new ArrayList<>();

    /**
     * The head of this list is the next vehicle addVehicles sends. proceed assigns it the
     * vehicleObjects list itself rather than a copy, so both names point at one list during the
     * chain.
     */
    private List<VehicleBufferObject> vehicleCopyObjects = new ArrayList<>();

    /**
     * Rebuilt by getVehicles from the server, and entries can be replaced by results for request
     * 1002.
     */
    private List<VehicleBufferObject> existingVehicleObjects = new ArrayList<>();

    /**
     * The queue read by updateVehicles. Before a chain starts it is assigned the
     * existingVehicleObjects list object itself, so removals here empty that list and emAdapter's
     * rows.
     */
    private List<VehicleBufferObject> existingVehicleCopyObjects = new ArrayList<>();

    private VehiclesAdapter mAdapter;

    private ExistingVehiclesAdapter emAdapter;

    private FormBuilder mFormBuilder;

    private FormElementTextSingleLine firstNameElement;
    private FormElementTextSingleLine lastNameElement;

    /**
     * The order is fixed: index 0 is the first name and index 1 is the last name, because
     * getCustomer writes back by those indexes.
     */
    private List<BaseFormElement> formItems;

    private RegistrationUtils regService;

    private VehicleUtils vehicleService;

    @BindString(R.string.label_first_name)
    String lblFirstName;

    @BindString(R.string.label_last_name)
    String lblLastName;

    @BindString(R.string.header_vehicle_info)
    String headerVehicleInfo;

    @BindString(R.string.http_generic_error)
    String httpGenericError;

    @BindView(R.id.txtTerms)
    TextView txtTerms;

    @BindView(R.id.tickTerms)
    SmoothCheckBox tickTerms;

    @BindView(R.id.tickPromos)
    SmoothCheckBox tickPromos;

    @BindString(R.string.description_terms)
    String descriptionTerms;

    @BindString(R.string.description_view_terms)
    String viewTerms;

    /**
     * Set from the customer response. proceed reads the names from the form elements into locals
     * of the same name instead of reading these fields.
     */
    private String firstName;
    private String lastName;

    /**
     * Unboxed straight into the two check boxes when the customer loads.
     */
    private Boolean privTerms;
    private Boolean privPromo;

    private List<GetVehicleObject> vehicles;
    private List<GetVehicleObject> existingVehicles;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before initialize, because initialize and the form setup read
        // the bound views and strings.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_info);
        ButterKnife.bind(this);
        setupActionBar();
        initialize();
    }

    /**
     * Colours the status bar with the primary colour.
     */
    private void setupActionBar(){
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The translucent flag is cleared and system bar backgrounds are enabled because
        // setStatusBarColor only takes effect under those flags.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Wires the services, the form, both lists and the terms text, and starts loading the
     * customer.
     */
    private void initialize(){

        final Globals app = (Globals) getApplication();

        // Both service interfaces come from the same shared Retrofit client.
        regService = APIClient.getClient().create(RegistrationUtils.class);
        vehicleService = APIClient.getClient().create(VehicleUtils.class);

        // The form must exist before getCustomer, because that call's callback fills the form's
        // elements.
        mFormBuilder = new FormBuilder(this, mRecyclerView);
        setupForm();
        // getCustomer only enqueues its request. Retrofit on Android delivers callbacks on the
        // main thread after this method returns, so the adapters below exist before any callback
        // uses them.
        getCustomer();
        // The stored-vehicle adapter is given this activity as well as the list.
        emAdapter = new ExistingVehiclesAdapter(existingVehicleObjects,this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        vehicleListView.setLayoutManager(mLayoutManager);
        vehicleListView.setItemAnimator(new DefaultItemAnimator());
        vehicleListView.setAdapter(emAdapter);

        // The new-vehicle adapter shares the vehicleObjects list, so changes to the list appear
        // once the adapter is notified.
        mAdapter = new VehiclesAdapter(vehicleObjects);

        RecyclerView.LayoutManager mALayoutManager = new LinearLayoutManager(getApplicationContext());
        newVehicleListView.setLayoutManager(mALayoutManager);
        newVehicleListView.setItemAnimator(new DefaultItemAnimator());
        newVehicleListView.setAdapter(mAdapter);

        // Two ranges of the terms sentence become tappable links that open pages under
        // Globals.DOMAIN in a browser.
        SpannableString commonText = new SpannableString(descriptionTerms);
        ClickableSpan clickablePart = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the terms page through an ACTION_VIEW intent.
                Uri uri = Uri.parse(Globals.DOMAIN+"terms.html");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
            //Underline the link text
            @Override public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the privacy page through an ACTION_VIEW intent.
                Uri uri = Uri.parse(Globals.DOMAIN+"privacy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
            //Underline the link text
            @Override public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Characters 33 through 52 open the terms page, because the end index is exclusive. These
        // indexes must match the text of description_terms, so editing that string means moving
        // them.
        commonText.setSpan(clickablePart, 33, 53,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Characters 58 through 71 open the privacy page. These indexes also depend on the exact
        // wording of description_terms.
        commonText.setSpan(clickable, 58, 72,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtTerms.setText(commonText);
        // LinkMovementMethod lets taps reach the ClickableSpans. The transparent highlight stops
        // the tapped range from flashing a colour.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
        txtTerms.setHighlightColor(Color.TRANSPARENT);

    }

    /**
     * Builds the form with a first-name field, a last-name field and a vehicle header, in that
     * order, and keeps both fields so they can be read and filled later.
     */
    private void setupForm(){

        firstNameElement = FormElementTextSingleLine.createInstance().setTitle(lblFirstName);
        lastNameElement = FormElementTextSingleLine.createInstance().setTitle(lblLastName);

        FormHeader vehicleHeader = FormHeader.createInstance(headerVehicleInfo);

        formItems = new ArrayList<>();
        formItems.add(firstNameElement);
        formItems.add(lastNameElement);
        formItems.add(vehicleHeader);

        mFormBuilder.addFormElements(formItems);
    }

    /**
     * Applies a vehicle returned from another screen. Only a non-null data Intent is checked, not
     * the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // Request 1000 comes from openAddVehicle and appends the new vehicle to the waiting list.
        if(requestCode == 1000){
            if(data!=null){
                Log.d("TEST", data.getSerializableExtra("data").toString());
                VehicleBufferObject temp = (VehicleBufferObject) data.getSerializableExtra("data");
                vehicleObjects.add(temp);
                mAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == 1001){
            // Request 1001 replaces the waiting vehicle at the given position. A missing position
            // extra gives -1, and then the list is left as it is.
            if(data!=null){
                VehicleBufferObject temp = (VehicleBufferObject) data.getSerializableExtra("data");
                int pos = data.getIntExtra("position",-1);
                if(pos!=-1){
                    vehicleObjects.set(pos,temp);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }else if(requestCode == 1002){
            // Request 1002 does the same for the stored-vehicle list and refreshes emAdapter.
            if(data!=null){
                VehicleBufferObject temp = (VehicleBufferObject) data.getSerializableExtra("data");
                int pos = data.getIntExtra("position",-1);
                if(pos!=-1){
                    existingVehicleObjects.set(pos,temp);
                    emAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Loads the customer record, fills the form and check boxes, and then starts getVehicles.
     */
    private void getCustomer(){

        final Globals app = (Globals) getApplication();

        app.displayLoader(this,"Loading Info ...");

        Call<GetCustomerResponse> customerCall = regService.getCustomer(
                app.getSessionId()
        );

        customerCall.enqueue(new Callback<GetCustomerResponse>() {
            @Override
            public void onResponse(Call<GetCustomerResponse> call, Response<GetCustomerResponse> response) {

                // The loader is hidden before the body is examined, so every response path leaves
                // it hidden.
                app.hideLoader();

                // Retrofit gives a null body for non-2xx responses, and that case shows a generic
                // message.
                if(response.body()!=null){
                    ErrorObject errorObject = response.body().getError();

                    String status = errorObject.status;
                    String message = errorObject.message;

                    // A status other than success or error shows nothing and does not go on to
                    // load vehicles.
                    if (status.equals("success")) {

                        app.hideLoader();

                        firstName = response.body().getData().getFirstName();
                        lastName = response.body().getData().getLastName();
                        privTerms = response.body().getData().getPrivThirdParty();
                        privPromo = response.body().getData().getPrivPromo();

                        firstNameElement.setValue(firstName);
                        lastNameElement.setValue(lastName);
                        // privTerms and privPromo are Boolean objects unboxed into the check boxes
                        // here.
                        tickTerms.setChecked(privTerms);
                        tickPromos.setChecked(privPromo);

                        // The same element objects are put back at indexes 0 and 1, and the whole
                        // list is passed to the builder again after their values are set.
                        formItems.set(0,firstNameElement);
                        formItems.set(1,lastNameElement);
                        mFormBuilder.addFormElements(formItems);

                        // Loading vehicles only after the customer loads means their two loaders
                        // never overlap.
                        getVehicles();

                    } else if (status.equals("error")) {

                        app.displayError(ManageInfoActivity.this,message);
                    }

                }else {
                    app.displayError(ManageInfoActivity.this,"Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<GetCustomerResponse> call, Throwable throwable) {
                // On failure the call is cancelled, the loader is hidden and the generic HTTP
                // error string is shown.
                call.cancel();
                app.hideLoader();
                app.displayError(ManageInfoActivity.this,httpGenericError);
            }
        });

    }

    /**
     * Opens the add-vehicle screen. Its result arrives in onActivityResult as request 1000.
     */
    @OnClick(R.id.addVehicleBtn)
    public void openAddVehicle(){

        Intent goToVehicle = new Intent(getApplicationContext(),AddVehicleActivity.class);
        startActivityForResult(goToVehicle,1000);

    }

    /**
     * Checks the form, then starts the save chain: privacy flags, then the name, then new
     * vehicles, then stored vehicles.
     */
    @OnClick(R.id.proceedBtn)
    public void proceed(){

        final Globals app = (Globals) getApplication();

        final String firstName = firstNameElement.getValue().toString();
        final String lastName = lastNameElement.getValue().toString();

        // The names are trimmed before the check, so a name of only spaces is rejected the same as
        // an empty one.
        if(firstName.trim().equals("")){
            app.displayError(ManageInfoActivity.this,"Please enter your First Name.");
            return;
        }

        if(lastName.trim().equals("")){
            app.displayError(ManageInfoActivity.this,"Please enter your Last Name.");
            return;
        }

        // The terms box must be checked before anything is sent. The promotions box is optional.
        if(!tickTerms.isChecked()){
            app.displayError(ManageInfoActivity.this,"You should agree to the terms and conditions");
            return;
        }

        // savePrivacy is enqueued without waiting for it, so its request runs alongside
        // saveCustomer and its outcome does not affect this flow. Because the terms box was just
        // checked, it sends 1 for terms.
        savePrivacy();

        app.displayLoader(this,"Saving User ...");

        Call<GenericResponse> customerCall = regService.saveCustomer(
                app.getSessionId(),
                firstName,
                lastName
        );

        customerCall.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {

                if(response.body()!=null){
                    ErrorObject errorObject = response.body().getError();

                    String status = errorObject.status;
                    String message = errorObject.message;

                    if (status.equals("success")) {

                        app.hideLoader();

                        // New vehicles go first, and addVehicles moves on to the stored vehicles
                        // when it finishes. For example, 2 new and 3 stored vehicles give one
                        // saveCustomer, two addVehicle and three updateVehicle requests in
                        // sequence, then a reload.
                        if(vehicleObjects.size()>0) {
                            app.displayLoader(ManageInfoActivity.this, "Adding Vehicle ...");
                            // This assigns the same list object, so the queue and the visible
                            // new-vehicle list shrink together.
                            vehicleCopyObjects = vehicleObjects;
                            addVehicles();
                        }else if(existingVehicleObjects.size()>0){
                            existingVehicleCopyObjects = existingVehicleObjects;
                            app.displayLoader(ManageInfoActivity.this, "Updating Vehicles ...");
                            updateVehicles();
                        }else{
                            // With both lists empty, only the name is saved and the vehicle list
                            // is not reloaded.
                            app.displayAlert(ManageInfoActivity.this,"Information updated successfully.");
                        }

                    } else if (status.equals("error")) {
                        app.hideLoader();
                        app.displayError(ManageInfoActivity.this,message);
                    }

                }else {
                    app.hideLoader();
                    app.displayError(ManageInfoActivity.this,"Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable throwable) {
                call.cancel();
                app.hideLoader();
                app.displayError(ManageInfoActivity.this,httpGenericError);
            }
        });

    }

    /**
     * Sends the first queued new vehicle and recurses from its callback until the queue is empty.
     * getIsRalneren is sent as 1 or 0.
     */
    public void addVehicles(){

        // The loader was shown by whoever started the chain, and this method hides it only at the
        // end or on an error.
        final Globals app = (Globals) getApplication();

        // The queue must not be empty, because get(0) throws on an empty list. Both callers check
        // that the size is above 0 first.
        VehicleBufferObject vehicle = vehicleCopyObjects.get(0);

        // isRalneren is sent as an int, and the last argument is always 1.
        Call<VehicleAddResponse> vehicleCall = vehicleService.addVehicle(
                app.getSessionId(),
                vehicle.getMakeId(),
                vehicle.getName(),
                vehicle.getPlate_num(),
                vehicle.getModel_year(),
                vehicle.getVehicleColor(),
                vehicle.getCondition(),
                vehicle.getFuelType(),
                vehicle.getWtyCode(),
                vehicle.getWtyExpire(),
                vehicle.getCurrBattId(),
                vehicle.getIsRalneren()?1:0,
                1
        );

        vehicleCall.enqueue(new Callback<VehicleAddResponse>() {
            @Override
            public void onResponse(Call<VehicleAddResponse> call, Response<VehicleAddResponse> response) {

                if(response.body()!=null){
                    ErrorObject errorObject = response.body().getError();

                    String status = errorObject.status;
                    String message = errorObject.message;

                    if (status.equals("success")) {

                        // Vehicles are sent one request at a time, and the next starts only after
                        // this one succeeds. On an error or failure the chain stops and the rest
                        // stay in the list, which mAdapter shows.
                        vehicleCopyObjects.remove(0);
                        mAdapter.notifyItemRemoved(0);

                        // A recursive call here sends the next vehicle. Each call is made from a
                        // callback, so the calls do not build up on the stack.
                        if(vehicleCopyObjects.size()>0){
                            addVehicles();
                        }else{
                            app.hideLoader();

                            // Once the new queue is empty, the stored vehicles are updated next if
                            // there are any.
                            if(existingVehicleObjects.size()>0){

                                existingVehicleCopyObjects = existingVehicleObjects;
                                app.displayLoader(ManageInfoActivity.this, "Updating Vehicles ...");
                                updateVehicles();
                            }else{
                                app.displayAlert(ManageInfoActivity.this,"Information updated successfully.");
                                // Reloads the stored list from the server after the last addition,
                                // since nothing else refreshes it.
                                getVehicles();
                            }
                        }

                    } else if (status.equals("error")) {
                        app.hideLoader();
                        app.displayError(ManageInfoActivity.this,message);
                    }

                }else {
                    app.hideLoader();
                    app.displayError(ManageInfoActivity.this,"Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<VehicleAddResponse> call, Throwable throwable) {
                call.cancel();
                app.hideLoader();
                app.displayError(ManageInfoActivity.this,httpGenericError);
            }
        });

    }

    /**
     * Sends the head of the stored-vehicle queue as an update and repeats from its callback until
     * the queue is empty.
     */
    public void updateVehicles(){

        final Globals app = (Globals) getApplication();

        // The queue must not be empty. proceed and addVehicles only start this method when
        // existingVehicleObjects has entries.
        VehicleBufferObject vehicle = existingVehicleCopyObjects.get(0);

        Log.d("TEST","the cv id is "+vehicle.getCvId());

        // cvId goes first as a string to identify the vehicle, then the session id. The plate
        // number fills the next two parameters in a row, the same way getVehicles fills two fields
        // from it.
        Call<VehicleUpdateResponse> vehicleCall = vehicleService.updateVehicle(
                String.valueOf(vehicle.getCvId()),app.getSessionId(),
                vehicle.getMakeId(),
                vehicle.getPlate_num(),
                vehicle.getPlate_num(),
                vehicle.getModel_year(),
                vehicle.getVehicleColor(),
                vehicle.getCondition(),
                vehicle.getFuelType(),
                vehicle.getWtyCode(),
                vehicle.getWtyExpire(),
                vehicle.getCurrBattId(),
                vehicle.getIsRalneren()?1:0,
                1
        );

        vehicleCall.enqueue(new Callback<VehicleUpdateResponse>() {
            @Override
            public void onResponse(Call<VehicleUpdateResponse> call, Response<VehicleUpdateResponse> response) {

                if(response.body()!=null){
                    ErrorObject errorObject = response.body().getError();

                    String status = errorObject.status;
                    String message = errorObject.message;

                    if (status.equals("success")) {

                        // On success the head of the queue is dropped and the next vehicle is
                        // sent. The chain ends when the list is empty. The queue is the list that
                        // emAdapter shows.
                        existingVehicleCopyObjects.remove(0);
                        emAdapter.notifyItemRemoved(0);

                        // The next update starts only after this one has succeeded, which keeps
                        // the requests in the same order as the list.
                        if(existingVehicleCopyObjects.size()>0){
                            updateVehicles();
                        }else{
                            app.hideLoader();

                            // When entered through proceed or addVehicles, the queue is this same
                            // list and is now empty, so this branch falls through to the success
                            // alert and reload.
                            if(existingVehicleObjects.size()>0){
                                existingVehicleCopyObjects = existingVehicleObjects;
                                app.displayLoader(ManageInfoActivity.this, "Updating Vehicles ...");
                                updateVehicles();
                            }else{
                                app.displayAlert(ManageInfoActivity.this,"Information updated successfully.");
                                // The reload rebuilds existingVehicleObjects from the server after
                                // the rows were removed one by one.
                                getVehicles();
                            }

                        }

                    } else if (status.equals("error")) {
                        app.hideLoader();
                        app.displayError(ManageInfoActivity.this,message);
                    }

                }else {
                    app.hideLoader();
                    app.displayError(ManageInfoActivity.this,"Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<VehicleUpdateResponse> call, Throwable throwable) {
                call.cancel();
                app.hideLoader();
                app.displayError(ManageInfoActivity.this,httpGenericError);
            }
        });

    }

    /**
     * Fetches the customer's stored vehicles and rebuilds existingVehicleObjects as
     * VehicleBufferObjects, with their warranties converted to WarrantyBufferObjects.
     */
    public void getVehicles(){

        final Globals app = (Globals) getApplication();

        Call<GetVehiclesResponse> call = vehicleService.getVehicles(
                app.getSessionId()
        );

        // The loader is shown after the call is built and before it is enqueued. On success it is
        // hidden before the list is rebuilt.
        app.displayLoader(this,"Loading Vehicles ...");

        call.enqueue(new Callback<GetVehiclesResponse>() {
            @Override
            public void onResponse(Call<GetVehiclesResponse> call, Response<GetVehiclesResponse> response) {

                if(response.body()!=null){
                    ErrorObject errorObject = response.body().getError();

                    String status = errorObject.status;
                    String message = errorObject.message;

                    if (status.equals("success")) {

                        app.hideLoader();

                        existingVehicles = response.body().data.getVehicles();

                        // An empty server list leaves existingVehicleObjects unchanged, without
                        // clearing it.
                        if(existingVehicles.size()>0){

                            // Clearing first keeps a reload after saving from adding a second copy
                            // of each row.
                            existingVehicleObjects.clear();

                            for (GetVehicleObject vehicle : existingVehicles) {

                                List<WarrantyObject> wty = vehicle.getWarranty();
                                List<WarrantyBufferObject> wtyTemp = new ArrayList<>();

                                // Each WarrantyObject is copied field by field into a
                                // WarrantyBufferObject, and the copies keep the server's order.
                                for(int z=0;z<wty.size();z++){
                                    WarrantyObject tmp = wty.get(z);
                                    WarrantyBufferObject wtyObj = new WarrantyBufferObject(tmp.getId(),
                                            tmp.getSerial(),
                                            tmp.getPlateNumber(),
                                            tmp.getFirstName(),
                                            tmp.getLastName(),
                                            tmp.getMobileNumber(),
                                            tmp.getBatteryModel(),
                                            tmp.getBatterySize(),
                                            tmp.getSapBattery(),
                                            tmp.getStatus(),
                                            tmp.getDateCreate(),
                                            tmp.getDatePurchase(),
                                            tmp.getDateExpire(),
                                            tmp.getDateClaim(),
                                            tmp.getClaimFrom(),
                                            tmp.getIs_activated());
                                    wtyTemp.add(wtyObj);
                                }

                                // The int isRalneren becomes true only when it equals 1. The model
                                // year is turned into a string, and fields this response does not
                                // carry are filled with empty strings.
                                VehicleBufferObject tempObj = new VehicleBufferObject(vehicle.getCvId(),
                                        vehicle.getMakeId(),
                                        vehicle.getPlateNum(),
                                        vehicle.getPlateNum(),
                                        String.valueOf(vehicle.getModel_year()),
                                        vehicle.getVehicleColor(),
                                        vehicle.getCondition(),
                                        vehicle.getFuelType(),
                                        "",
                                        "",
                                        "",
                                        vehicle.getIsRalneren()==1,
                                        "",
                                        "",vehicle.getMfgId(),wtyTemp);
                                // Vehicles are added in the order the server returned them.
                                existingVehicleObjects.add(tempObj);
                            }

                            // A single full refresh is done after the whole list has been rebuilt,
                            // not once per vehicle.
                            emAdapter.notifyDataSetChanged();

                        }

                    } else if (status.equals("error")) {
                        app.hideLoader();

                        app.displayError(ManageInfoActivity.this,message);
                    }

                }else {
                    app.hideLoader();
                    app.displayError(ManageInfoActivity.this,"Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<GetVehiclesResponse> call, Throwable throwable) {
                call.cancel();
                app.hideLoader();
                app.displayError(ManageInfoActivity.this,httpGenericError);
            }
        });
    }

    /**
     * Sends both check-box states as the strings 1 or 0. For example, terms checked and promotions
     * unchecked sends 1 and 0.
     */
    public void savePrivacy(){

        final Globals app = (Globals) getApplication();

        int tick1 = 0;
        int tick2 = 0;
        if(tickTerms.isChecked()){
            tick1 = 1;
        }

        if(tickPromos.isChecked()){
            tick2 = 1;
        }

        Call<GenericResponse> setPrivacy = regService.savePrivacy(app.getSessionId(),String.valueOf(tick1),String.valueOf(tick2));

        // The response is ignored, and a failure only cancels the call, so the user is never told
        // whether the privacy save worked.
        setPrivacy.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {

            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable throwable) {
                call.cancel();
            }
        });
    }
}
