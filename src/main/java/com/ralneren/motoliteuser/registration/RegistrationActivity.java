/*
 * Collects a new user's first and last name, a list of vehicles and two consent ticks, then
 * registers them with the server as a chain of asynchronous Retrofit calls. A proceed tap
 * validates the form and saves the customer. On success it saves the listed vehicles one request
 * at a time through addVehicles, then calls savePrivacy. A privacy success marks the user logged
 * in and opens MainActivity in a fresh task. Vehicles come back from AddVehicleActivity through
 * onActivityResult into vehicleObjects, the list VehiclesAdapter displays, and each change to that
 * list is followed by notifyDataSetChanged.
 */
package com.ralneren.motoliteuser.registration;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.ralneren.motoliteuser.adapters.VehiclesAdapter;
import com.ralneren.motoliteuser.main.MainActivity;
import com.ralneren.motoliteuser.models.GenericResponse;
import com.ralneren.motoliteuser.models.VehicleAddResponse;
import com.ralneren.motoliteuser.models.VehicleBufferObject;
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

public class RegistrationActivity extends AppCompatActivity {

    /**
     * Request codes that tell onActivityResult which screen is answering: a result for the add
     * code appends a vehicle, and one for the edit code replaces the vehicle at the returned
     * position.
     */
    private static final int ADD_VEHICLE_REQUEST_CODE = 1000;
    private static final int EDIT_VEHICLE_REQUEST_CODE = 1001;

    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.vehicleList) RecyclerView vehicleListView;
    @BindView(R.id.tickTerms) SmoothCheckBox tickTerms;
    @BindView(R.id.tickPromos) SmoothCheckBox tickPromos;
    @BindView(R.id.txtTerms) TextView txtTerms;

    @BindString(R.string.almost_there_text) String almostThereText;
    @BindString(R.string.label_first_name) String lblFirstName;
    @BindString(R.string.label_last_name) String lblLastName;
    @BindString(R.string.header_vehicle_info) String headerVehicleInfo;
    @BindString(R.string.description_terms) String descriptionTerms;
    @BindString(R.string.http_generic_error) String httpGenericError;

    /**
     * Builds the name form inside mRecyclerView; the two text elements below are kept in fields so
     * proceed can read their values later.
     */
    private FormBuilder mFormBuilder;
    private RegistrationUtils regService;
    private VehicleUtils vehicleService;
    private VehiclesAdapter mAdapter;
    /**
     * The adapter is built over this same list instance, so the list is changed in place and never
     * reassigned, otherwise the adapter would keep showing the old list.
     */
    private List<VehicleBufferObject> vehicleObjects = new ArrayList<>();
    /**
     * Work queue drained by addVehicles. Each vehicle saved leaves the displayed list too, so that
     * a later proceed sends only the vehicles not saved yet.
     */
    private List<VehicleBufferObject> vehicleCopyObjects = new ArrayList<>();

    private FormElementTextSingleLine firstNameElement;
    private FormElementTextSingleLine lastNameElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, because the binding looks its views up in
        // the window's decor view and throws when a required view is absent; initialize then
        // relies on those bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.bind(this);
        setupActionBar();
        initialize();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used whenever an intent comes back, whatever resultCode is; a null intent,
        // such as when the launched screen finishes without setting one, is ignored.
        if(requestCode == ADD_VEHICLE_REQUEST_CODE) {
            if(data != null) {
                Log.d("TEST", data.getSerializableExtra("data").toString());
                VehicleBufferObject vehicleObject = (VehicleBufferObject)data.getSerializableExtra("data");
                this.vehicleObjects.add(vehicleObject);
                mAdapter.notifyDataSetChanged();
            }
        } else if(requestCode == EDIT_VEHICLE_REQUEST_CODE) {
            if(data != null) {
                VehicleBufferObject vehicleObject = (VehicleBufferObject)data.getSerializableExtra("data");
                // -1 is the fallback when the intent carries no "position" extra, and then nothing
                // is replaced; a present position must lie inside vehicleObjects or set throws
                // IndexOutOfBoundsException.
                int position = data.getIntExtra("position", -1);
                if(position != -1) {
                    this.vehicleObjects.set(position, vehicleObject);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setupActionBar() {
        // Gives the window an opaque status bar in the primary colour: translucency is cleared and
        // the window is allowed to paint the system bar background, which setStatusBarColor needs
        // in order to take effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void initialize() {
        final Globals app = (Globals)getApplication();
        // Both service interfaces are created from the same Retrofit client returned by APIClient.
        this.regService = APIClient.getClient().create(RegistrationUtils.class);
        this.vehicleService = APIClient.getClient().create(VehicleUtils.class);
        // The bar is shown full, 100 of 100, while SubmitNumberActivity shows 33 of 100.
        progressBar.setMax(100);
        progressBar.setProgress(100);

        this.mFormBuilder = new FormBuilder(this, mRecyclerView);
        // setupForm must run after mFormBuilder is created, since it adds its elements to that
        // builder.
        setupForm();

        mAdapter = new VehiclesAdapter(vehicleObjects);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        vehicleListView.setLayoutManager(mLayoutManager);
        vehicleListView.setItemAnimator(new DefaultItemAnimator());
        vehicleListView.setAdapter(mAdapter);

        // The two links are placed by fixed character offsets, so descriptionTerms must be at
        // least 72 characters long or setSpan throws; the first link covers 20 characters (33 up
        // to 53) and the second 14 (58 up to 72), each end offset excluded.
        SpannableString ss = new SpannableString(descriptionTerms);
        ClickableSpan c1 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Hands the URL built from Globals.DOMAIN to whatever app handles ACTION_VIEW for
                // it.
                Uri uri = Uri.parse(Globals.DOMAIN + "terms.html");
                Intent goTerms = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(goTerms);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is set after the default span styling so the link text keeps it.
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan c2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Uri uri = Uri.parse(Globals.DOMAIN + "privacy.html");
                Intent goPrivacy = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(goPrivacy);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Character ranges of the terms and privacy links within the description text
        ss.setSpan(c1, 33, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(c2, 58, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTerms.setText(ss);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans would
        // draw but not respond. The transparent highlight hides the colour flash on a tapped link.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
        txtTerms.setHighlightColor(Color.TRANSPARENT);

    }

    private void setupForm() {
        // Form order is name header, first name, last name, vehicle header; the vehicles
        // themselves sit in the separate vehicleListView, not in this form.
        FormHeader header = FormHeader.createInstance(almostThereText);
        this.firstNameElement = (FormElementTextSingleLine)FormElementTextSingleLine.createInstance()
                .setTitle(lblFirstName);
        this.lastNameElement = (FormElementTextSingleLine)FormElementTextSingleLine.createInstance()
                .setTitle(lblLastName);
        FormHeader header_vehicle = FormHeader.createInstance(headerVehicleInfo);

        List<BaseFormElement> formItems = new ArrayList<>();
        formItems.add(header);
        formItems.add(firstNameElement);
        formItems.add(lastNameElement);
        formItems.add(header_vehicle);

        mFormBuilder.addFormElements(formItems);
    }


    @OnClick(R.id.addVehicleBtn)
    public void openAddVehicle() {
        // The result arrives in onActivityResult under ADD_VEHICLE_REQUEST_CODE.
        Intent i = new Intent(getApplicationContext(), AddVehicleActivity.class);
        startActivityForResult(i, ADD_VEHICLE_REQUEST_CODE);
    }

    @OnClick(R.id.proceedBtn)
    public void proceed() {
        final Globals app = (Globals)getApplication();
        // Checks run in order and only the first failure is shown: blank or whitespace-only first
        // name, then last name, then an unticked terms box. For example, a first name of "  "
        // fails with the first message even when the terms box is also unticked.
        String firstName = this.firstNameElement.getValue().toString();
        String lastName = this.lastNameElement.getValue().toString();
        if(firstName.trim().equals("")) {
            app.displayError(this, "Please enter your First Name.");
        } else if(lastName.trim().equals("")) {
            app.displayError(this, "Please enter your Last Name.");
        } else if(!tickTerms.isChecked()) {
            app.displayError(this, "You should agree to the terms and conditions in order to register.");
        } else {
            app.displayLoader(this, "Saving User ...");

            // The customer is saved against the session id kept by Globals; vehicles and privacy
            // are sent only after this call reports success.
            Call<GenericResponse> regCall = regService.saveCustomer(app.getSessionId(), firstName, lastName);
            regCall.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    if(response.body() != null) {
                        com.ralneren.motoliteuser.models.ErrorObject errorObject = response.body().getError();
                        // Retrofit delivers this callback on the main thread, so views and the
                        // adapter can be touched here. A null body, as for a non-2xx response,
                        // takes the generic error branch below.
                        String status = errorObject.status;
                        String message = errorObject.message;
                        if (status.equals("success")) {
                            if(vehicleObjects.size() > 0) {
                                // Snapshot of the vehicle list. A later tap on proceed saves the
                                // customer again and rebuilds the queue from vehicleObjects, which
                                // then holds only the vehicles not saved yet.
                                vehicleCopyObjects = new ArrayList<>(vehicleObjects);
                                app.displayLoader(RegistrationActivity.this, "Saving Vehicle ...");
                                addVehicles();
                            } else {
                                // With no vehicles listed the flow goes straight to the privacy
                                // step, without hiding the customer loader first, unlike the
                                // vehicle path.
                                savePrivacy();
                            }
                        } else if (status.equals("error")) {
                            app.hideLoader();
                            app.displayError(RegistrationActivity.this, message);
                        }
                    } else {
                        app.hideLoader();
                        app.displayError(RegistrationActivity.this, "Something went wrong, please try again.");
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    // onFailure covers network and response conversion errors; the loader is
                    // hidden and the shared HTTP error string is shown.
                    call.cancel();
                    app.hideLoader();
                    app.displayError(RegistrationActivity.this, httpGenericError);
                }
            });
        }
    }

    /**
     * Sends the head of vehicleCopyObjects and, from its success callback, calls itself for the
     * next one, so only one vehicle request is in flight at a time. It needs a non-empty queue,
     * since get(0) throws on an empty list; proceed calls it only after copying a non-empty list.
     * With three vehicles the queue goes 3, 2, 1, 0 across three successes, vehicleObjects shrinks
     * alongside it, and the third success hides the loader and calls savePrivacy.
     */
    public void addVehicles() {
        final Globals app = (Globals)getApplication();
        VehicleBufferObject vehicleObject = vehicleCopyObjects.get(0);

        // isRalneren is sent as 1 or 0. The last argument is 1 for every vehicle.
        Call<VehicleAddResponse> vehicleCall = vehicleService.addVehicle(
                app.getSessionId(),
                vehicleObject.getMakeId(),
                vehicleObject.getName(),
                vehicleObject.getPlate_num(),
                vehicleObject.getModel_year(),
                vehicleObject.getVehicleColor(),
                vehicleObject.getCondition(),
                vehicleObject.getFuelType(),
                vehicleObject.getWtyCode(),
                vehicleObject.getWtyExpire(),
                vehicleObject.getCurrBattId(),
                vehicleObject.getIsRalneren() ? 1 : 0,
                1
        );
        vehicleCall.enqueue(new Callback<VehicleAddResponse>() {
            @Override
            public void onResponse(Call<VehicleAddResponse> call, Response<VehicleAddResponse> response) {
                if(response.body() != null) {
                    com.ralneren.motoliteuser.models.ErrorObject errorObject = response.body().getError();
                    String status = errorObject.status;
                    String message = errorObject.message;
                    if (status.equals("success")) {
                        // The head is removed only after a success, from the queue and from the
                        // list. On an error or failure the chain stops and the remaining entries
                        // are not sent.
                        vehicleObjects.remove(vehicleCopyObjects.remove(0));
                        mAdapter.notifyDataSetChanged();
                        if(vehicleCopyObjects.size() > 0) {
                            addVehicles();
                        } else {
                            // The vehicle loader is hidden before savePrivacy shows its own.
                            app.hideLoader();
                            savePrivacy();
                        }
                    } else if (status.equals("error")) {
                        app.hideLoader();
                        app.displayError(RegistrationActivity.this, message);
                    }
                } else {
                    app.hideLoader();
                    app.displayError(RegistrationActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<VehicleAddResponse> call, Throwable t) {
                call.cancel();
                app.hideLoader();
                app.displayError(RegistrationActivity.this, httpGenericError);
            }
        });
    }

    /**
     * Sends the two consent ticks as the strings "1" or "0", read from the checkboxes when this
     * method runs rather than when proceed ran. On success it stores isLoggedIn as true in the
     * default SharedPreferences and starts MainActivity.
     */
    public void savePrivacy() {
        final Globals app = (Globals)getApplication();

        app.displayLoader(RegistrationActivity.this, "Saving Privacy ...");
        final int consent1 = tickTerms.isChecked() ? 1 : 0;
        final int consent2 = tickPromos.isChecked() ? 1 : 0;

        Call<GenericResponse> regCall = regService.savePrivacy(app.getSessionId(), String.valueOf(consent1), String.valueOf(consent2));
        regCall.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                if (response.body() != null) {
                    com.ralneren.motoliteuser.models.ErrorObject errorObject = response.body().getError();
                    String status = errorObject.status;
                    String message = errorObject.message;
                    if (status.equals("success")) {
                        app.hideLoader();
                        // apply writes the flag to disk in the background, while the in-memory
                        // preferences hold it at once for later reads in this process.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RegistrationActivity.this.getApplicationContext()).edit();
                        editor.putBoolean("isLoggedIn", true);
                        editor.apply();
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the current task before
                        // MainActivity starts, so back navigation cannot return to the
                        // registration screens.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    } else if (status.equals("error")) {
                        app.hideLoader();
                        app.displayError(RegistrationActivity.this, message);
                    }
                } else {
                    app.hideLoader();
                    app.displayError(RegistrationActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                call.cancel();
                app.hideLoader();
                app.displayError(RegistrationActivity.this, httpGenericError);
            }
        });
    }
}
