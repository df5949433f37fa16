/*
 * Connects an EditVehicleActivity to the shared add-vehicle layout. It puts the recycler view into
 * the activity, routes proceed-button taps to proceed, and fills nine label and error strings from
 * resources. Unbinding clears the recycler field and the button listener once; a second call
 * throws.
 */
package com.ralneren.motoliteuser.registration;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralneren.motoliteuser.R;

public class EditVehicleActivity_ViewBinding implements Unbinder {
  private EditVehicleActivity target;

  private View btnProceedView;

  @UiThread
  public EditVehicleActivity_ViewBinding(EditVehicleActivity target) {
    // The decor view serves as the search root, so the activity's content view has to be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditVehicleActivity_ViewBinding(final EditVehicleActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups are required, so binding fails at once if the layout lacks either view instead
    // of leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnProceed, "method 'proceed'");
    btnProceedView = view;
    // Taps arriving in quick succession are debounced, so proceed is not run twice for one double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });

    // Strings are resolved through the source view's context, so they follow that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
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
    EditVehicleActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // The listener is removed so the button no longer keeps the activity reachable; the string
    // fields stay set.
    btnProceedView.setOnClickListener(null);
    btnProceedView = null;
  }
}
