/*
 * Connects DriverViewFragment's annotated fields, strings and click handlers to the views under a
 * given root. The constructor finds each required view by id, assigns it to the fragment, attaches
 * debounced listeners that call viewJO, callRider, SMSRider and cancelJO, and loads two strings.
 * unbind reverses this by nulling the fragment's view fields and removing the four listeners. It
 * can run only once: a second call finds target null and throws.
 */
package com.ralneren.motoliteuser.main;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralneren.motoliteuser.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DriverViewFragment_ViewBinding implements Unbinder {
  private DriverViewFragment target;

  /**
   * Each clicked view is kept here so unbind can remove its listener, even for buttons with no
   * field on the fragment.
   */
  private View viewBtnViewJO;

  private View viewBtnCall;

  private View viewBtnSMS;

  private View viewBtnCancelJO;

  @UiThread
  public DriverViewFragment_ViewBinding(final DriverViewFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field for the error raised when source has no view with this id.
    target.orderStatusLabel = Utils.findRequiredViewAsType(source, R.id.orderStatusLabel, "field 'orderStatusLabel'", TextView.class);
    target.panelHeaderTitle = Utils.findRequiredViewAsType(source, R.id.panelHeaderTitle, "field 'panelHeaderTitle'", TextView.class);
    target.orderStatusContainer = Utils.findRequiredViewAsType(source, R.id.orderStatusContainer, "field 'orderStatusContainer'", LinearLayout.class);
    target.driverDetailsContainer = Utils.findRequiredViewAsType(source, R.id.driverDetailsContainer, "field 'driverDetailsContainer'", LinearLayout.class);
    target.driverImage = Utils.findRequiredViewAsType(source, R.id.driverImage, "field 'driverImage'", CircleImageView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driverName, "field 'driverName'", TextView.class);
    target.driverCar = Utils.findRequiredViewAsType(source, R.id.driverCar, "field 'driverCar'", TextView.class);
    // btnViewJO is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.btnViewJO, "field 'btnViewJO' and method 'viewJO'");
    target.btnViewJO = Utils.castView(view, R.id.btnViewJO, "field 'btnViewJO'", Button.class);
    viewBtnViewJO = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewJO();
      }
    });
    // btnCall has a handler but no field, so it is kept only in viewBtnCall.
    view = Utils.findRequiredView(source, R.id.btnCall, "method 'callRider'");
    viewBtnCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callRider();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSMS, "method 'SMSRider'");
    viewBtnSMS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SMSRider();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancelJO, "method 'cancelJO'");
    viewBtnCancelJO = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelJO();
      }
    });

    // The strings are resolved through the source view's context. They stay set after unbind,
    // which nulls only the views.
    Resources res = source.getContext().getResources();
    target.descOutletAssign = res.getString(R.string.description_outlet_assign);
    target.descRiderAssign = res.getString(R.string.description_rider_assign);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverViewFragment target = this.target;
    // Prevents a double unbind. After the first call, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderStatusLabel = null;
    target.panelHeaderTitle = null;
    target.orderStatusContainer = null;
    target.driverDetailsContainer = null;
    target.driverImage = null;
    target.driverName = null;
    target.driverCar = null;
    target.btnViewJO = null;

    // Removing the listener drops the anonymous class's reference to the fragment before the view
    // reference is released.
    viewBtnViewJO.setOnClickListener(null);
    viewBtnViewJO = null;
    viewBtnCall.setOnClickListener(null);
    viewBtnCall = null;
    viewBtnSMS.setOnClickListener(null);
    viewBtnSMS = null;
    viewBtnCancelJO.setOnClickListener(null);
    viewBtnCancelJO = null;
  }
}
