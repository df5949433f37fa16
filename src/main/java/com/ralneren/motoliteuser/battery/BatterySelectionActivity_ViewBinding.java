/*
 * Wires BatterySelectionActivity to its layout. It fills the two view fields, loads the five
 * string resources once, and routes proceedBtn clicks to proceed through a debouncing listener.
 * The view lookups throw if the layout lacks a required id. unbind clears the view fields and the
 * click listener; it can run only once.
 */
package com.ralneren.motoliteuser.battery;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralneren.motoliteuser.R;

public class BatterySelectionActivity_ViewBinding implements Unbinder {
  private BatterySelectionActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View viewProceedBtn;

  @UiThread
  public BatterySelectionActivity_ViewBinding(BatterySelectionActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatterySelectionActivity_ViewBinding(final BatterySelectionActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.batteryGroup = Utils.findRequiredViewAsType(source, R.id.batteryGroup, "field 'batteryGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.proceedBtn, "method 'proceed'");
    viewProceedBtn = view;
    // A debouncing listener ignores quick repeat taps, so one fast double tap does not start the
    // invoice screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.proceed();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are copied into the fields at bind time and are not cleared by unbind.
    target.titleBatteryReplacement = res.getString(R.string.title_battery_replacement);
    target.titleTireAssistance = res.getString(R.string.title_tire_assistance);
    target.titleOverheating = res.getString(R.string.title_overheating);
    target.titleEmergencyRefuel = res.getString(R.string.title_emergency_refuel);
    target.httpGenericError = res.getString(R.string.http_generic_error);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatterySelectionActivity target = this.target;
    // A second unbind call fails here, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.batteryGroup = null;

    viewProceedBtn.setOnClickListener(null);
    viewProceedBtn = null;
  }
}
