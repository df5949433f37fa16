/*
 * Shows a price estimate for one roadside service on a chosen vehicle and turns it into a job
 * order when the user proceeds. onCreate reads the request from intent extras, titles the screen
 * and calls initialize, which builds the Retrofit services and starts getEstimate. Only a
 * successful estimate stores invoice and lets populateInvoice draw the receipt rows. The proceed
 * button leads through proceed, which settles the payment method and, for refuel, a fuel
 * confirmation, to submitJO, which posts the order with the location and address held by the
 * Globals application object. The serviceType string steers the branches in each of these steps.
 */
package com.ralneren.motoliteuser.battery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.main.MainActivity;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.InvoiceEstimateObject;
import com.ralneren.motoliteuser.models.InvoiceEstimateResponse;
import com.ralneren.motoliteuser.models.InvoiceItemObject;
import com.ralneren.motoliteuser.models.JobOrderResponse;
import com.ralneren.motoliteuser.models.VehicleBufferObject;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.InvoiceUtils;
import com.ralneren.motoliteuser.utils.JOUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoiceActivity extends AppCompatActivity {

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.batteryImage)
    ImageView batteryImage;
    @BindView(R.id.batteryLabel)
    TextView batteryLabel;
    @BindView(R.id.batteryPrice)
    TextView batteryPrice;
    @BindView(R.id.invoiceItems)
    LinearLayout invoiceItems;
    @BindView(R.id.txtTotalValue)
    TextView txtTotalValue;
    @BindView(R.id.paymentMethod)
    RadioGroup paymentMethod;
    @BindView(R.id.txtPaymentMethodLabel)
    TextView paymentMethodLabel;
    @BindView(R.id.txtDeliveryInstructions)
    EditText txtDeliveryInstructions;

    @BindString(R.string.title_battery_replacement) String titleBatteryReplacement;
    @BindString(R.string.title_tire_assistance) String titleTireAssistance;
    @BindString(R.string.title_overheating) String titleOverheating;
    @BindString(R.string.title_emergency_refuel) String titleEmergencyRefuel;

    @BindString(R.string.description_invoice_battery) String descBatteryReplacement;
    @BindString(R.string.description_invoice_tire) String descTireAssistance;
    @BindString(R.string.description_invoice_overheat) String descOverheatAssistance;
    @BindString(R.string.description_invoice_fuel) String descEmergencyRefuel;

    @BindString(R.string.http_generic_error) String httpGenericError;
    /**
     * Service key from the intent. The code recognises "batteryReplacement", "tire", "overheat"
     * and "fuel"; any other value gets the battery title, no heading text and an empty item
     * prefix, and is sent to the server unchanged.
     */
    private String serviceType;
    /**
     * Battery chosen earlier, sent only for battery replacement; it stays 0 when the extra is
     * absent, because onCreate passes the field's own initial value as the default.
     */
    private int selectedBatteryId;
    /**
     * Picks the server service code for battery work in both the estimate and the job order: true
     * gives "battery_warranty", false gives "battery_new".
     */
    private boolean isWarranty;
    /**
     * Passed through to the job order as is; nothing else here reads it.
     */
    private boolean hasDocument;
    private InvoiceUtils invoiceService;
    private VehicleBufferObject selectedVehicle;
    /**
     * Server estimate; null until getEstimate succeeds, so populateInvoice must only run after it
     * is set.
     */
    private InvoiceEstimateObject invoice;
    private JOUtils joService;
    /**
     * These three describe an optional booking slot. onCreate overwrites the "" and 0 defaults
     * with the intent values, and a missing string extra becomes null, which submitJO turns back
     * into "".
     */
    private String scheduleDate = "";
    private String scheduleSlot = "";
    private Integer hubId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        ButterKnife.bind(this);
        setupActionBar();

        //retrieve data from intent
        this.serviceType = getIntent().getStringExtra("serviceType");
        this.scheduleDate = getIntent().getStringExtra("scheduleDate");
        this.scheduleSlot = getIntent().getStringExtra("scheduleSlot");
        this.hubId = getIntent().getIntExtra("hubId", 0);
        this.isWarranty = getIntent().getBooleanExtra("isWarranty", false);
        this.hasDocument = getIntent().getBooleanExtra("hasDocument", false);
        this.selectedVehicle = (VehicleBufferObject) getIntent().getSerializableExtra("data");
        this.selectedBatteryId = getIntent().getIntExtra("selectedBatteryId", selectedBatteryId);

        //hide payment method for now
        paymentMethod.setVisibility(View.GONE);
        paymentMethodLabel.setVisibility(View.GONE);

        // The title depends on serviceType, so this must follow reading the extras.
        setTitle(getServiceTitle());

        // initialize writes to txtTitle and starts the network call, so it runs after
        // ButterKnife.bind has filled the view fields.
        this.initialize();
    }

    /**
     * Maps the service key to its screen title; an unrecognised key falls back to the battery
     * replacement title.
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

    /**
     * Tints the status bar with the primary colour. setStatusBarColor only takes effect when
     * translucent status is cleared and the window draws its own system bar backgrounds, hence the
     * two flag changes first.
     */
    private void setupActionBar() {
        final Window window = this.getWindow();

        // Disable integrated system status bar tint and allow the activity to draw the background behind system ui
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // allow full bleed UI
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Both Retrofit services come from APIClient.getClient() and must exist before getEstimate or
     * submitJO runs. The heading joins the service description and the vehicle plate with one
     * space; an unrecognised serviceType leaves the layout's own text.
     */
    private void initialize() {
        //initialize API Client
        invoiceService = APIClient.getClient().create(InvoiceUtils.class);
        joService = APIClient.getClient().create(JOUtils.class);

        if(serviceType.equals("batteryReplacement")){
            this.txtTitle.setText(descBatteryReplacement + " " + selectedVehicle.getPlate_num());
        }else if(serviceType.equals("tire")){
            this.txtTitle.setText(descTireAssistance + " " + selectedVehicle.getPlate_num());
        }else if(serviceType.equals("overheat")){
            this.txtTitle.setText(descOverheatAssistance + " " + selectedVehicle.getPlate_num());
        }else if(serviceType.equals("fuel")){
            this.txtTitle.setText(descEmergencyRefuel + " " + selectedVehicle.getPlate_num());
        }

        //call estimate to populate items
        getEstimate();
    }

    /**
     * Fills the receipt from invoice: item 0 as the headline line with its image, later items as
     * extra rows, then Gross Sales, VAT and the total. It appends to invoiceItems without clearing
     * it and reads invoice.getItems().get(0), so the estimate must hold at least one item.
     */
    private void populateInvoice(){
        // Amounts use the en-PH currency format with the symbol forced to ₱, so a price of 1234.5
        // prints as ₱1,234.50.
        final Locale locale = new Locale("en", "PH");
        final DecimalFormat currencyFormat = (DecimalFormat) DecimalFormat.getCurrencyInstance(locale);
        final DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(locale);
        decimalFormatSymbols.setCurrencySymbol("₱");
        currencyFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        // ALL caches both the downloaded image and its resized copy on disk, so reopening the
        // screen can reuse them.
        RequestOptions requestOption = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Only battery replacement shows a product image, and only when the first item has a URL;
        // other services hide the image view entirely.
        if(serviceType.equals("batteryReplacement")) {
            if (invoice.getItems().get(0).getImageUrl() != null) {
                Glide.with(this)
                        .load(invoice.getItems().get(0).getImageUrl())
                        .apply(requestOption)
                        .into(batteryImage);
            }
        }else{
            batteryImage.setVisibility(View.GONE);
        }

        // Prefix naming the service above the first item's title; an unknown serviceType leaves it
        // empty.
        String descBattery = "";
        if(serviceType.equals("batteryReplacement")){
            descBattery = "Battery Replacement:\n";
        }else if(serviceType.equals("tire")){
            descBattery = "Flat Tire Assistance:\n";
        }else if(serviceType.equals("overheat")){
            descBattery = "Overheating Assistance:\n";
        }else if(serviceType.equals("fuel")){
            descBattery = "Emergency Refuel:\n";
        }

        batteryLabel.setText(descBattery + invoice.getItems().get(0).getTitle());
        batteryPrice.setText(currencyFormat.format(invoice.getItems().get(0).getPrice()));

        //if there are more items in the bill, include them here
        //starts at index 1 since first item is already displayed above
        if(invoice.getItems().size() > 1){
            for(int i = 1; i < invoice.getItems().size(); i++){
                // Each row is a fresh copy of row_invoice, so no view instance is added to the
                // container twice.
                ConstraintLayout innerView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_invoice, null);

                TextView invoiceTitle = innerView.findViewById(R.id.invoiceTitle);
                TextView invoiceValue = innerView.findViewById(R.id.invoiceValue);
                View divider1 = innerView.findViewById(R.id.divider1);

                invoiceTitle.setText(invoice.getItems().get(i).getTitle());
                invoiceValue.setText(currencyFormat.format(invoice.getItems().get(i).getPrice()));

                invoiceItems.addView(innerView);
            }
        }

        // The Gross Sales row shows the server's VAT-exclusive amount, not a sum worked out here.
        ConstraintLayout innerViewGS = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_invoice, null);
        TextView invoiceTitleGS = innerViewGS.findViewById(R.id.invoiceTitle);
        TextView invoiceValueGS = innerViewGS.findViewById(R.id.invoiceValue);
        invoiceTitleGS.setText("Gross Sales");
        invoiceValueGS.setText(currencyFormat.format(invoice.getVat_ex_price()));
        invoiceItems.addView(innerViewGS);

        // The VAT figure also comes from the server; the "12%" label is fixed text and is used in
        // no calculation. Its divider is hidden because this is the last row above the total.
        ConstraintLayout innerViewVAT = (ConstraintLayout) getLayoutInflater().inflate(R.layout.row_invoice, null);
        TextView invoiceTitleVat = innerViewVAT.findViewById(R.id.invoiceTitle);
        TextView invoiceValueVat = innerViewVAT.findViewById(R.id.invoiceValue);
        View divider1 = innerViewVAT.findViewById(R.id.divider1);
        invoiceTitleVat.setText("VAT 12%");
        invoiceValueVat.setText(currencyFormat.format(invoice.getVat()));
        divider1.setVisibility(View.GONE);
        invoiceItems.addView(innerViewVAT);

        txtTotalValue.setText(currencyFormat.format(invoice.getTotalPrice()));

        // A total of zero needs no payment choice, so the group stays hidden and proceed will send
        // "cash"; any other total makes the user pick one.
        if(invoice.getTotalPrice().doubleValue() == 0){
            paymentMethod.setVisibility(View.GONE);
            paymentMethodLabel.setVisibility(View.GONE);
        }else{
            paymentMethod.setVisibility(View.VISIBLE);
            paymentMethodLabel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Requests the price estimate. Battery replacement is sent as "battery_warranty" or
     * "battery_new" with the battery id, while other services send their key unchanged and a null
     * battery id; tire id "0" and coupon "none" are fixed.
     */
    private void getEstimate() {
        final Globals app = ((Globals) getApplication());
        String finalServiceType = this.serviceType;

        if(serviceType.equals("batteryReplacement")){
            if(isWarranty){
                finalServiceType = "battery_warranty";
            }else{
                finalServiceType = "battery_new";
            }
        }

        Call<InvoiceEstimateResponse> estimateCall;

        if(serviceType.equals("batteryReplacement")){
            estimateCall =
                    invoiceService.getEstimate(
                            app.getSessionId(), //session
                            String.valueOf(selectedVehicle.getCvId()),  //cvId
                            String.valueOf(selectedBatteryId),  //batteryId
                            "0",  //tireId
                            "none",  //couponCode
                            finalServiceType  //serviceType
                    );
        }else{
            estimateCall =
                    invoiceService.getEstimate(
                            app.getSessionId(), //session
                            String.valueOf(selectedVehicle.getCvId()),  //cvId
                            null,  //batteryId
                            "0",  //tireId
                            "none",  //couponCode
                            finalServiceType  //serviceType
                    );
        }

        // The loader is shown before enqueue and hidden by the callbacks on success, on an "error"
        // status, on an empty body and on failure.
        app.displayLoader(this, "Loading ...");

        // Retrofit runs the call on a background thread and, on Android, delivers these callbacks
        // on the main thread, so they can update views directly.
        estimateCall.enqueue(new Callback<InvoiceEstimateResponse>() {
            @Override
            public void onResponse(Call<InvoiceEstimateResponse> call, Response<InvoiceEstimateResponse> response) {
                // Retrofit leaves the body null when the HTTP status is not successful; that case
                // ends with a generic message.
                if(response.body() != null){

                    ErrorObject error = response.body().getError();
                    String status = error.status;
                    String msg = error.message;

                    // Success is judged by the status string inside the error object, not by the
                    // HTTP code; invoice is stored before populateInvoice reads it.
                    if(status.equals("success")){
                        app.hideLoader();
                        invoice = response.body().data;
                        populateInvoice();
                    }else if(status.equals("error")){
                        app.hideLoader();
                        app.displayError(InvoiceActivity.this, msg);
                    }

                }else{
                    app.hideLoader();
                    app.displayError(InvoiceActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<InvoiceEstimateResponse> call, Throwable t) {
                // onFailure covers network errors and replies that cannot be converted; the shared
                // generic error string is shown.
                call.cancel();
                app.hideLoader();
                app.displayError(InvoiceActivity.this, httpGenericError);
            }
        });
    }

    /**
     * Handles the proceed button. It chooses the payment key, then routes battery replacement to
     * its warranty or new code, asks for fuel confirmation on refuel and sends any other service
     * as is, each path ending in submitJO.
     */
    @OnClick(R.id.proceedBtn)
    public void proceed(){

        final Globals app = ((Globals) getApplication());
        String finalServiceType = this.serviceType;
        // Default used when the payment group is hidden, which is the case when the estimate total
        // is zero or no estimate has been shown.
        String paymentMethod = "cash";

        if(this.paymentMethod.getVisibility() != View.GONE){
            int paymentMtd = this.paymentMethod.getCheckedRadioButtonId();

            // RadioGroup returns -1 when no button is checked, so the user must pick before
            // proceeding; a checked id not listed here sends an empty string.
            if(paymentMtd == -1){
                app.displayError(this, "Please select a payment method.");
                return;
            }else if(paymentMtd == R.id.paymentCash){
                paymentMethod = "cash";
            }else if(paymentMtd == R.id.paymentCreditCard){
                paymentMethod = "credit_card";
            }else if(paymentMtd == R.id.paymentDebitCard){
                paymentMethod = "debit_card";
            }else if(paymentMtd == R.id.paymentInstallment){
                paymentMethod = "installment";
            }else{
                paymentMethod = "";
            }
        }

        Log.d("TEST", "Payment method is " + paymentMethod);

        // Same mapping as getEstimate, so the order uses the service code that was priced.
        if(serviceType.equals("batteryReplacement")){
            String batteryServiceType;
            if(isWarranty){
                batteryServiceType = "battery_warranty";
            }else{
                batteryServiceType = "battery_new";
            }

            this.submitJO(batteryServiceType, paymentMethod);
        }else if(serviceType.equals("fuel")){
            //show pop up to confirm fuel type of vehicle
            String finalPaymentMethod = paymentMethod;
            // finalPaymentMethod is a copy because paymentMethod is reassigned above and an
            // anonymous class can only capture an effectively final local. The order is sent only
            // on "Yes"; "No" closes the dialog and points the user to where the vehicle's fuel
            // type can be changed.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Confirm Vehicle Fuel")
                    .setContentText("Are you sure this vehicle is using " + selectedVehicle.getFuelType() + "?")
                    .setConfirmText("Yes")
                    .setCancelText("No")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            submitJO(finalServiceType, finalPaymentMethod);
                        }
                    })
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            //tell user where car details can be edited
                            app.displayError(InvoiceActivity.this, "You can edit car details in Manage My Information screen from the main menu.");
                        }
                    })
                    .show();
        }else{
            // Tire, overheat and any other key go straight through with the raw serviceType.
            this.submitJO(finalServiceType, paymentMethod);
        }
    }

    /**
     * Builds and sends the job order. The location comes from app.getSelectedPlacemark(), whose
     * fields are read at once, so a place must have been chosen before this runs; the address and
     * delivery note are read at call time.
     */
    private void submitJO(String finalServiceType, String paymentMethod){
        final Globals app = ((Globals) getApplication());
        Call<JobOrderResponse> jobOrderCall;
        LatLng point = app.getSelectedPlacemark();
        Log.d("TEST", "The latitude is " + point.latitude);
        Log.d("TEST", "The longitude is " + point.longitude);
        Log.d("TEST", "The selected address is " + app.getSelectedAddress());
        Log.d("TEST", "The delivery instructions is " + txtDeliveryInstructions.getText().toString());

        // A schedule counts only when date and slot are both non-empty and hubId is not 0.
        // Example: date and slot set but hubId 0 gives false, yet "0" and both strings are still
        // sent as hub, slot and date.
        Boolean hasSchedule = false;
        // Null extras become "" here so the equals checks below can run.
        if(scheduleDate == null)
            scheduleDate = "";
        if(scheduleSlot == null)
            scheduleSlot = "";

        if(!scheduleDate.equals("") && !scheduleSlot.equals("") && hubId != 0){
            hasSchedule = true;
        }

        // The two calls differ only in the battery id: its string for battery replacement, null
        // otherwise. Coordinates go longitude first to match the parameter order, and place mode
        // is fixed to "private".
        if(serviceType.equals("batteryReplacement")){
            jobOrderCall =
                    joService.sendNewJobOrder(
                            app.getSessionId(), //session_id
                            String.valueOf(selectedVehicle.getCvId()),  //cb_id
                            String.valueOf(selectedBatteryId), //batteryId
                            "0",    //tireId
                            "none", //couponCode
                            String.valueOf(point.longitude), //longitude
                            String.valueOf(point.latitude), //latitude
                            "private",  //place_mode
                            finalServiceType,   //battery type
                            paymentMethod,  //payment method
                            app.getSelectedAddress(),   //delivery address
                            txtDeliveryInstructions.getText().toString(), //delivery instructions
                            hasDocument, //has document
                            hasSchedule,    //has schedule
                            String.valueOf(hubId),  //schedule hub
                            scheduleSlot,   //schedule slot
                            scheduleDate    //schedule date
                    );
        }else{
            jobOrderCall =
                    joService.sendNewJobOrder(
                            app.getSessionId(), //session_id
                            String.valueOf(selectedVehicle.getCvId()),  //cb_id
                            null, //batteryId
                            "0",    //tireId
                            "none", //couponCode
                            String.valueOf(point.longitude), //longitude
                            String.valueOf(point.latitude), //latitude
                            "private",  //place_mode
                            finalServiceType,    //service type
                            paymentMethod,  //payment method
                            app.getSelectedAddress(),   //delivery address
                            txtDeliveryInstructions.getText().toString(), //delivery instructions
                            hasDocument, //has document
                            hasSchedule,    //has schedule
                            String.valueOf(hubId),  //schedule hub
                            scheduleSlot,   //schedule slot
                            scheduleDate    //schedule date
                    );
        }

        app.displayLoader(this, "Submitting Request ...");

        jobOrderCall.enqueue(new Callback<JobOrderResponse>() {
            @Override
            public void onResponse(Call<JobOrderResponse> call, Response<JobOrderResponse> response) {
                if(response.body() != null){

                    ErrorObject error = response.body().getError();
                    String status = error.status;
                    String msg = error.message;

                    if(status.equals("success")){
                        app.hideLoader();

                        //open up homepage
                        Intent intent = new Intent(InvoiceActivity.this, MainActivity.class);
                        // CLEAR_TASK with NEW_TASK removes this screen and the rest of the booking
                        // flow from the back stack, so Back from MainActivity cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }else if(status.equals("error")){
                        app.hideLoader();
                        app.displayError(InvoiceActivity.this, msg);
                    }

                }else{
                    app.hideLoader();
                    app.displayError(InvoiceActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<JobOrderResponse> call, Throwable t) {
                call.cancel();
                app.hideLoader();
                app.displayError(InvoiceActivity.this, httpGenericError);
            }
        });

    }
}
