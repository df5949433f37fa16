/*
 * Lists the user's vehicles by plate number, each row having an edit button and a delete button.
 * Edit opens EditVehicleActivity for a result and passes the vehicle and its row position. Delete
 * asks for confirmation, then removes the entry from the list passed to the constructor and
 * redraws all rows. Only the local list changes; nothing here calls a server.
 */
package com.ralneren.motoliteuser.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.models.VehicleBufferObject;
import com.ralneren.motoliteuser.registration.EditVehicleActivity;

import java.util.List;

public class VehiclesAdapter extends RecyclerView.Adapter<VehiclesAdapter.VehicleViewHolder> {

    private List<VehicleBufferObject> vehicleObjects;
    private Context ctx;

    public VehiclesAdapter(List<VehicleBufferObject> vehicleObjects) {
        this.vehicleObjects = vehicleObjects;
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must be an Activity, because the edit click casts it to start an activity for a result.
        ctx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehicle, parent, false);
        return new VehicleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int pos) {
        VehicleBufferObject data = vehicleObjects.get(pos);

        holder.vehicleName.setText(data.getPlate_num());

        // The listener keeps this row's vehicle and position from the moment of binding.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(view.getContext(), EditVehicleActivity.class);
                i.putExtra("data", data);
                // The position lets the result handler know which list entry was edited; 1001 is
                // the request code it must check.
                i.putExtra("position", pos);
                ((Activity) ctx).startActivityForResult(i, 1001);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Delete Vehicle Information")
                        .setContentText("Are you sure you want to delete?")
                        .setConfirmText("Yes")
                        .setCancelText("No")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Removes the entry from the shared list and redraws every row,
                                // which also rebinds each listener with its new position.
                                vehicleObjects.remove(pos);
                                notifyDataSetChanged();
                            }
                        })
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Dismissing with No leaves the list as it is.
                                sDialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicleObjects.size();
    }

    public class VehicleViewHolder extends RecyclerView.ViewHolder {
        public TextView vehicleName;
        public ImageButton editButton, deleteButton;

        public VehicleViewHolder(View view) {
            super(view);
            vehicleName = view.findViewById(R.id.vehicleName);
            editButton = view.findViewById(R.id.editButton);
            deleteButton = view.findViewById(R.id.deleteButton);
        }
    }
}
