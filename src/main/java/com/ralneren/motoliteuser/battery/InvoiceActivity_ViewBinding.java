/*
 * Connects InvoiceActivity to its layout. The constructor looks up each bound view by id, hooks
 * the proceed button to proceed and loads the string resources into the activity's fields. unbind
 * later drops the view references and the click listener. ButterKnife.bind creates this object, so
 * it runs once the content view is set.
 */
package com.ralneren.motoliteuser.battery;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralneren.motoliteuser.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled in; unbind sets it to null, which marks the bindings as cleared.
   */
  private InvoiceActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View viewProceedBtn;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's view tree
   * are found.
   */
  @UiThread
  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws IllegalStateException naming the field when the id is missing,
   * and the AsType variant also when the view has another class, so a layout that drops an id
   * fails at bind time.
   */
  @UiThread
  public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.batteryImage = Utils.findRequiredViewAsType(source, R.id.batteryImage, "field 'batteryImage'", ImageView.class);
    target.batteryLabel = Utils.findRequiredViewAsType(source, R.id.batteryLabel, "field 'batteryLabel'", TextView.class);
    target.batteryPrice = Utils.findRequiredViewAsType(source, R.id.batteryPrice, "field 'batteryPrice'", TextView.class);
    target.invoiceItems = Utils.findRequiredViewAsType(source, R.id.invoiceItems, "field 'invoiceItems'", LinearLayout.class);
    target.txtTotalValue = Utils.findRequiredViewAsType(source, R.id.txtTotalValue, "field 'txtTotalValue'", TextView.class);
    target.paymentMethod = Utils.findRequiredViewAsType(source, R.id.paymentMethod, "field 'paymentMethod'", RadioGroup.class);
    target.paymentMethodLabel = Utils.findRequiredViewAsType(source, R.id.txtPaymentMethodLabel, "field 'paymentMethodLabel'", TextView.class);
    target.txtDeliveryInstructions = Utils.findRequiredViewAsType(source, R.id.txtDeliveryInstructions, "field 'txtDeliveryInstructions'", EditText.class);
    view = Utils.findRequiredView(source, R.id.proceedBtn, "method 'proceed'");
    viewProceedBtn = view;
    // The debouncing listener ignores further clicks until a posted re-enable runs on the main
    // thread, so a quick double tap calls proceed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
    // Strings are read once here from the resources of the source view's context.
    Resources res = source.getContext().getResources();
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

  /**
   * A second call throws because target is already null; string fields are left as they are since
   * they hold no views.
   */
  @Override
  @CallSuper
  public void unbind() {
    InvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.batteryImage = null;
    target.batteryLabel = null;
    target.batteryPrice = null;
    target.invoiceItems = null;
    target.txtTotalValue = null;
    target.paymentMethod = null;
    target.paymentMethodLabel = null;
    target.txtDeliveryInstructions = null;

    // Removing the listener lets the button drop its reference to the activity.
    viewProceedBtn.setOnClickListener(null);
    viewProceedBtn = null;
  }
}
