/*
 * Wires RegistrationActivity to its layout. The constructor looks up six views and stores them in
 * the activity's fields, attaches click listeners that call openAddVehicle and proceed, and copies
 * six string resources into the activity. unbind reverses the view and listener part and may run
 * only once; a second call throws IllegalStateException.
 */
package com.ralneren.motoliteuser.registration;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.library.SmoothCheckBox;

import com.ralneren.motoliteuser.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  private View viewAddVehicleBtn;

  private View viewProceedBtn;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    // The one-argument form searches the activity's whole window, so setContentView has to run
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type, naming the
    // field or method in the message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.vehicleListView = Utils.findRequiredViewAsType(source, R.id.vehicleList, "field 'vehicleListView'", RecyclerView.class);
    target.tickTerms = Utils.findRequiredViewAsType(source, R.id.tickTerms, "field 'tickTerms'", SmoothCheckBox.class);
    target.tickPromos = Utils.findRequiredViewAsType(source, R.id.tickPromos, "field 'tickPromos'", SmoothCheckBox.class);
    target.txtTerms = Utils.findRequiredViewAsType(source, R.id.txtTerms, "field 'txtTerms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addVehicleBtn, "method 'openAddVehicle'");
    viewAddVehicleBtn = view;
    // DebouncingOnClickListener drops further clicks until a reset posted to the main thread runs,
    // which keeps a double tap from starting two AddVehicleActivity screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAddVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.proceedBtn, "method 'proceed'");
    viewProceedBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are read once, here; they keep their values after unbind, which only clears the view
    // fields and listeners.
    target.almostThereText = res.getString(R.string.almost_there_text);
    target.lblFirstName = res.getString(R.string.label_first_name);
    target.lblLastName = res.getString(R.string.label_last_name);
    target.headerVehicleInfo = res.getString(R.string.header_vehicle_info);
    target.descriptionTerms = res.getString(R.string.description_terms);
    target.httpGenericError = res.getString(R.string.http_generic_error);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mRecyclerView = null;
    target.vehicleListView = null;
    target.tickTerms = null;
    target.tickPromos = null;
    target.txtTerms = null;

    // The button views are kept in fields only so their listeners can be removed here.
    viewAddVehicleBtn.setOnClickListener(null);
    viewAddVehicleBtn = null;
    viewProceedBtn.setOnClickListener(null);
    viewProceedBtn = null;
  }
}
