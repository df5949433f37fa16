/*
 * Wires a ManageInfoActivity to its layout. It finds three RecyclerViews, a terms TextView and two
 * SmoothCheckBox views by id and stores them in the activity's fields. It also puts click handlers
 * on two buttons, which call openAddVehicle and proceed, and copies six string resources into the
 * activity. The two-argument constructor does the work; the one-argument form passes the window's
 * decor view as the search root. unbind undoes the view wiring and may run only once per binding.
 */
package com.ralneren.motoliteuser.manage;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.library.SmoothCheckBox;

import com.ralneren.motoliteuser.R;

public class ManageInfoActivity_ViewBinding implements Unbinder {
  private ManageInfoActivity target;

  /**
   * Kept so unbind can detach the click listener from the add-vehicle button, since the activity
   * holds no field for this button.
   */
  private View viewAddVehicleBtn;

  private View viewProceedBtn;

  @UiThread
  public ManageInfoActivity_ViewBinding(ManageInfoActivity target) {
    // Searches the whole window's decor view, so the activity's content view must be set before
    // this runs or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageInfoActivity_ViewBinding(final ManageInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent from the layout or the view is not of the given class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.vehicleListView = Utils.findRequiredViewAsType(source, R.id.vehicleList, "field 'vehicleListView'", RecyclerView.class);
    target.newVehicleListView = Utils.findRequiredViewAsType(source, R.id.newVehicleList, "field 'newVehicleListView'", RecyclerView.class);
    target.txtTerms = Utils.findRequiredViewAsType(source, R.id.txtTerms, "field 'txtTerms'", TextView.class);
    target.tickTerms = Utils.findRequiredViewAsType(source, R.id.tickTerms, "field 'tickTerms'", SmoothCheckBox.class);
    target.tickPromos = Utils.findRequiredViewAsType(source, R.id.tickPromos, "field 'tickPromos'", SmoothCheckBox.class);
    view = Utils.findRequiredView(source, R.id.addVehicleBtn, "method 'openAddVehicle'");
    viewAddVehicleBtn = view;
    // The debouncing listener ignores clicks that come in while an earlier debounced click is
    // still being handled, so a rapid double tap reaches openAddVehicle once.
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

    // The strings are read once, at bind time, from the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.lblFirstName = res.getString(R.string.label_first_name);
    target.lblLastName = res.getString(R.string.label_last_name);
    target.headerVehicleInfo = res.getString(R.string.header_vehicle_info);
    target.viewTerms = res.getString(R.string.description_view_terms);
    target.descriptionTerms = res.getString(R.string.description_terms);
    target.httpGenericError = res.getString(R.string.http_generic_error);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageInfoActivity target = this.target;
    // A second unbind fails here instead of passing quietly, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.vehicleListView = null;
    target.newVehicleListView = null;
    target.txtTerms = null;
    target.tickTerms = null;
    target.tickPromos = null;

    // Listeners are removed before the references are dropped, so the buttons no longer hold
    // anonymous listeners that capture the activity.
    viewAddVehicleBtn.setOnClickListener(null);
    viewAddVehicleBtn = null;
    viewProceedBtn.setOnClickListener(null);
    viewProceedBtn = null;
  }
}
