/*
 * Connects a ViewJOActivity to its layout: it looks up each required view by id and stores it in
 * the matching activity field. It attaches a click handler on the close button that calls close(),
 * and it loads every bound string resource. unbind later clears the view fields and the button's
 * listener so the activity no longer holds them.
 */
package com.ralneren.motoliteuser.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralneren.motoliteuser.R;

public class ViewJOActivity_ViewBinding implements Unbinder {
  private ViewJOActivity target;

  private View viewCloseBtn;

  @UiThread
  public ViewJOActivity_ViewBinding(ViewJOActivity target) {
    // With no source view given, views are searched for in the activity window's decor view, so
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewJOActivity_ViewBinding(final ViewJOActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing from the layout or the view has the
    // wrong type, and the quoted name is used in that error.
    target.batteryImage = Utils.findRequiredViewAsType(source, R.id.batteryImage, "field 'batteryImage'", ImageView.class);
    target.batteryLabel = Utils.findRequiredViewAsType(source, R.id.batteryLabel, "field 'batteryLabel'", TextView.class);
    target.batteryPrice = Utils.findRequiredViewAsType(source, R.id.batteryPrice, "field 'batteryPrice'", TextView.class);
    target.invoiceItems = Utils.findRequiredViewAsType(source, R.id.invoiceItems, "field 'invoiceItems'", LinearLayout.class);
    target.txtTotalValue = Utils.findRequiredViewAsType(source, R.id.txtTotalValue, "field 'txtTotalValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'close'");
    viewCloseBtn = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap calls close() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleBatteryReplacement = res.getString(R.string.title_battery_replacement);
    target.titleTireAssistance = res.getString(R.string.title_tire_assistance);
    target.titleOverheating = res.getString(R.string.title_overheating);
    target.titleEmergencyRefuel = res.getString(R.string.title_emergency_refuel);
    target.descBatteryReplacement = res.getString(R.string.description_invoice_battery);
    target.descTireAssistance = res.getString(R.string.description_invoice_tire);
    target.descOverheatAssistance = res.getString(R.string.description_invoice_overheat);
    target.descEmergencyRefuel = res.getString(R.string.description_invoice_fuel);
    target.httpGenericError = res.getString(R.string.http_generic_error);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewJOActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references and the click listener are cleared; the string fields keep their
    // values.
    target.batteryImage = null;
    target.batteryLabel = null;
    target.batteryPrice = null;
    target.invoiceItems = null;
    target.txtTotalValue = null;

    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
  }
}
