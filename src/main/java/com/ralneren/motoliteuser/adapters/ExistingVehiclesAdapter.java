/*
 * Shows each vehicle as a row with its plate number, an edit button, and a warranty button whose
 * color and tap action come from the vehicle's first warranty record. Tapping edit starts
 * EditExistingVehicleActivity for a result, passing the vehicle and its row position. Tapping a
 * warranty that awaits activation asks for confirmation and then calls the activation service. The
 * context captured in onCreateViewHolder is reused by binds, clicks and the network callback, so
 * rows must be created before they are bound. After a successful activation, the parent
 * ManageInfoActivity reloads its vehicles.
 */
package com.ralneren.motoliteuser.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.manage.EditExistingVehicleActivity;
import com.ralneren.motoliteuser.manage.ManageInfoActivity;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.GenericResponse;
import com.ralneren.motoliteuser.models.VehicleBufferObject;
import com.ralneren.motoliteuser.models.WarrantyBufferObject;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.OtherServicesUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExistingVehiclesAdapter extends RecyclerView.Adapter<ExistingVehiclesAdapter.VehicleViewHolder> {

    /**
     * Backing list, held as given; getItemCount and every bind read it directly, so the caller
     * makes changes and notifies the adapter.
     */
    private List<VehicleBufferObject> vehicleObjects;
    /**
     * Hosts the alerts and the loader, and must be a ManageInfoActivity, because a successful
     * activation casts it to reload vehicles.
     */
    private Activity parentActivity;

    private OtherServicesUtils otherServicesUtils;

    /**
     * Set from the parent's context in onCreateViewHolder; binds, click handlers and
     * activateWarranty all depend on it being set first.
     */
    private Context ctx;

    public ExistingVehiclesAdapter(List<VehicleBufferObject> vehicleObjects, Activity parentActivity) {
        // One Retrofit service built from the shared client serves every activation request from
        // this adapter.
        otherServicesUtils = APIClient.getClient().create(OtherServicesUtils.class);
        this.parentActivity = parentActivity;
        this.vehicleObjects = vehicleObjects;
    }


    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehicle, parent, false);
        return new VehicleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, final int pos) {
        final VehicleBufferObject vehicle = vehicleObjects.get(pos);
        holder.vehicleName.setText(vehicle.getPlate_num());

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),EditExistingVehicleActivity.class);
                intent.putExtra("data", vehicle);
                // The result comes back to the activity behind ctx under request code 1002, with
                // the bound row's position in the position extra.
                intent.putExtra("position", pos);
                ((Activity) ctx).startActivityForResult(intent, 1002);
            }
        });

        // These defaults apply when the vehicle has no warranty list or an empty one: the button
        // stays gray and a tap on it does nothing.
        String warrantyState = "no_warranty";
        String alertText = "";

        // Holders are recycled, so every bind first resets the button to gray and stops its blink;
        // otherwise a row could keep a previous vehicle's green or orange state.
        holder.warrantyButton.setBackground(ctx.getDrawable(R.drawable.round_warranty_button_gray));
        endBlink(holder.warrantyButton);

        // A null list skips all checks, so the row keeps the gray reset state and the no_warranty
        // default.
        if (vehicle.getWarranty() != null){
            List<WarrantyBufferObject>warranty = vehicle.getWarranty();

            if (warranty.size() > 0){
                //displays first warranty
                WarrantyBufferObject warrantyObject = warranty.get(0);

                // An isActivated of 0 marks a warranty awaiting activation; any other value, such
                // as 1, is treated as active and turns the button green without blinking.
                if (warrantyObject.getIsActivated() == 0){
                    warrantyState = "for_activation";

                    holder.warrantyButton.setBackground(ctx.getDrawable(R.drawable.round_warranty_button));

                    startBlink(holder.warrantyButton);

                    // Text for the confirmation dialog, so the user can check the battery details
                    // before activating; it stays empty in the other states.
                    alertText = "Plate Number: " + vehicle.getPlate_num() + "" +
                            "\nSerial: " + warrantyObject.getSerial() +
                            "\nModel: " + warrantyObject.getBatteryModel() +
                            "\nSize: " + warrantyObject.getBatterySize() +
                            "\nPurchase Date: " + warrantyObject.getDatePurchase() ;
                }else{
                    warrantyState = "has_warranty";
                    holder.warrantyButton.setBackground(ctx.getDrawable(R.drawable.round_warranty_button_green));
                }

            }else{
                warrantyState = "no_warranty";
            }


        }

        // Effectively final copies are needed because the anonymous listener captures them; each
        // bind installs a new listener, replacing the one left by a previous vehicle.
        final String finalWarrantyState = warrantyState;
        final String finalAlertText = alertText;
        holder.warrantyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Globals app = (Globals) ctx.getApplicationContext();
                // Only two states react to taps: for_activation opens a Yes/No dialog, and
                // has_warranty shows an info alert; no_warranty matches neither and does nothing.
                if (finalWarrantyState.equals("for_activation")){
                    SweetAlertDialog alertDialog = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Warranty Activation")
                            .setContentText(finalAlertText)
                            .setConfirmText("Yes")
                            .setCancelText("No")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();

                                    // Activation is requested by plate number only.
                                    activateWarranty(vehicle.getPlate_num());
                                }
                            })
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            });
                    alertDialog.show();

                }else if (finalWarrantyState.equals("has_warranty")){
                    app.displayAlert(parentActivity, "Your battery is still under warranty.");
                }
            }
        });


        // Delete is hidden on every row, so this list offers only the edit and warranty actions.
        holder.deleteButton.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return vehicleObjects.size();
    }

    public class VehicleViewHolder extends RecyclerView.ViewHolder {

        public TextView vehicleName;
        public ImageButton editButton, deleteButton;
        public Button warrantyButton;

        public VehicleViewHolder(View view) {
            super(view);
            vehicleName = view.findViewById(R.id.vehicleName);
            editButton = view.findViewById(R.id.editButton);
            warrantyButton = view.findViewById(R.id.warrantyButton);
            deleteButton = view.findViewById(R.id.deleteButton);

        }
    }

    /**
     * Sends the activation request with the session id from Globals and shows a loader before
     * enqueueing; the null-body, success, error and failure paths each hide it.
     */
    private void activateWarranty(String plateNum){
        final Globals app = (Globals) ctx.getApplicationContext();
        Call<GenericResponse> activateObjectCall = otherServicesUtils.activateWarranty(app.getSessionId(), plateNum);

        app.displayLoader(parentActivity, "Activating Warranty ...");
        activateObjectCall.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                // A null body, as with a non-2xx or unparsable reply, ends with the generic HTTP
                // error.
                if (response.body() == null){
                    app.hideLoader();
                    app.displayError(parentActivity, ctx.getResources().getString(R.string.http_generic_error));
                    return;
                }
                ErrorObject errorObject = response.body().getError();
                String status = errorObject.status;
                String message = errorObject.message;

                // On success, the parent reloads its vehicles, so the row can be rebound in the
                // green state.
                if (status.equals("success")){
                    app.hideLoader();
                    app.displayAlert(parentActivity, "Your battery's warranty has been activated.");
                    ((ManageInfoActivity) parentActivity).getVehicles();
                }else if(status.equals("error")){
                    app.hideLoader();
                    app.displayError(parentActivity, message);
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                // The call is marked canceled before the loader is removed and the generic error
                // is shown.
                call.cancel();
                app.hideLoader();
                app.displayError(parentActivity, ctx.getResources().getString(R.string.http_generic_error));
            }
        });

    }

    /**
     * Fades the button from fully opaque to transparent over 2000 ms, then reverses, repeating
     * forever, so one full blink takes 4000 ms. It runs until endBlink clears it on a later bind.
     */
    private void startBlink(Button warrantyButton){
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(2000); //You can manage the blinking time with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        warrantyButton.startAnimation(anim);
    }

    /**
     * Stops a running blink that a recycled holder may still carry; a view with no animation is
     * left as is.
     */
    private void endBlink(Button warrantyButton){
        if (warrantyButton.getAnimation() != null){
            warrantyButton.getAnimation().cancel();
            warrantyButton.clearAnimation();
        }
    }

}
