/*
 * Connects EditExistingVehicleActivity to its views and resources: it finds the recycler view,
 * routes btnProceed clicks to proceed and fills the label string fields, and unbind later releases
 * the view and the click listener.
 */
package com.ralneren.motoliteuser.manage;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralneren.motoliteuser.R;

public class EditExistingVehicleActivity_ViewBinding implements Unbinder {
  private EditExistingVehicleActivity target;

  private View btnProceedView;

  @UiThread
  public EditExistingVehicleActivity_ViewBinding(EditExistingVehicleActivity target) {
    // With no root given, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditExistingVehicleActivity_ViewBinding(final EditExistingVehicleActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnProceed, "method 'proceed'");
    btnProceedView = view;
    // The debouncing listener drops rapid repeat clicks before calling proceed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
    // The strings are read once here from the resources of the source view's context.
    Resources res = source.getContext().getResources();
    target.lblPlateNumber = res.getString(R.string.label_plate_num);
    target.lblManufacturer = res.getString(R.string.label_manufacturer);
    target.lblModel = res.getString(R.string.label_model);
    target.lblModelYear = res.getString(R.string.label_model_year);
    target.lblColor = res.getString(R.string.label_color);
    target.lblVehicleStatus = res.getString(R.string.label_vehicle_status);
    target.lblFuelType = res.getString(R.string.label_fuel_type);
    target.lblBatteryOwner = res.getString(R.string.label_battery_owner);
    target.httpGenericError = res.getString(R.string.http_generic_error);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditExistingVehicleActivity target = this.target;
    // A second unbind throws because target is already cleared; the string fields are left as they
    // are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    btnProceedView.setOnClickListener(null);
    btnProceedView = null;
  }
}
