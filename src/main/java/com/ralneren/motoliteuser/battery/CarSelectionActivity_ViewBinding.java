/*
 * Connects CarSelectionActivity to its inflated layout. The constructor looks up each required
 * view by id, casts it and assigns it to the activity's field, sets click listeners on the proceed
 * and add-vehicle buttons that call proceed() and openAddVehicle(), and loads the five strings
 * from resources. unbind reverses this by nulling the fields and detaching both listeners, so the
 * bound views and the activity no longer hold each other after teardown.
 */
package com.ralneren.motoliteuser.battery;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralneren.motoliteuser.R;

public class CarSelectionActivity_ViewBinding implements Unbinder {
  private CarSelectionActivity target;

  private View viewProceedBtn;

  private View viewAddVehicleBtn;

  @UiThread
  public CarSelectionActivity_ViewBinding(CarSelectionActivity target) {
    // Binds against the window's decor view, so every id in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarSelectionActivity_ViewBinding(final CarSelectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The
    // description string names the field in that error message.
    target.carGroup = Utils.findRequiredViewAsType(source, R.id.cargroup, "field 'carGroup'", RadioGroup.class);
    target.warrantyGroup = Utils.findRequiredViewAsType(source, R.id.warrantyGroup, "field 'warrantyGroup'", RadioGroup.class);
    target.hasDocumentGroup = Utils.findRequiredViewAsType(source, R.id.hasDocumentGroup, "field 'hasDocumentGroup'", RadioGroup.class);
    target.txtPromo = Utils.findRequiredViewAsType(source, R.id.txtPromo, "field 'txtPromo'", EditText.class);
    target.txtDocuments = Utils.findRequiredViewAsType(source, R.id.txtDocuments, "field 'txtDocuments'", TextView.class);
    target.yesRadio = Utils.findRequiredViewAsType(source, R.id.yes, "field 'yesRadio'", RadioButton.class);
    target.noRadio = Utils.findRequiredViewAsType(source, R.id.no, "field 'noRadio'", RadioButton.class);
    target.notRalnerenRadio = Utils.findRequiredViewAsType(source, R.id.not_ralneren, "field 'notRalnerenRadio'", RadioButton.class);
    target.docYesRadio = Utils.findRequiredViewAsType(source, R.id.docYes, "field 'docYesRadio'", RadioButton.class);
    target.docNoRadio = Utils.findRequiredViewAsType(source, R.id.docNo, "field 'docNoRadio'", RadioButton.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    target.divider4 = Utils.findRequiredView(source, R.id.divider4, "field 'divider4'");
    // Both button views are kept in fields only so unbind can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.proceedBtn, "method 'proceed'");
    viewProceedBtn = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap does not run proceed()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });
    view = Utils.findRequiredView(source, R.id.addVehicleBtn, "method 'openAddVehicle'");
    viewAddVehicleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAddVehicle();
      }
    });
    // The strings come from the source view's context, so they follow that context's locale and
    // configuration.
    Resources res = source.getContext().getResources();
    target.titleBatteryReplacement = res.getString(R.string.title_battery_replacement);
    target.titleTireAssistance = res.getString(R.string.title_tire_assistance);
    target.titleOverheating = res.getString(R.string.title_overheating);
    target.titleEmergencyRefuel = res.getString(R.string.title_emergency_refuel);
    target.httpGenericError = res.getString(R.string.http_generic_error);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarSelectionActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carGroup = null;
    target.warrantyGroup = null;
    target.hasDocumentGroup = null;
    target.txtPromo = null;
    target.txtDocuments = null;
    target.yesRadio = null;
    target.noRadio = null;
    target.notRalnerenRadio = null;
    target.docYesRadio = null;
    target.docNoRadio = null;
    target.txt2 = null;
    target.divider4 = null;

    // Removing the listeners drops the anonymous classes that reference target, so the views no
    // longer keep the activity reachable.
    viewProceedBtn.setOnClickListener(null);
    viewProceedBtn = null;
    viewAddVehicleBtn.setOnClickListener(null);
    viewAddVehicleBtn = null;
  }
}
