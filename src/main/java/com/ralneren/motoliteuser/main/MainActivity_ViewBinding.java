/*
 * Connects MainActivity's annotated layout fields, buttons, click handlers and two strings to the
 * views under a root. The one-argument constructor uses the window's decor view as that root.
 * Three fields are only looked up. Three buttons are both stored and given handlers. Four buttons
 * (tire, overheat, refuel, menu) get only a debounced handler. unbind nulls the six view fields
 * and removes all seven listeners, and it throws if called a second time.
 */
package com.ralneren.motoliteuser.main;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.ralneren.motoliteuser.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewBtnBatteryReplacement;

  private View viewBtnOtherServices;

  private View viewBtnWarranty;

  private View viewBtnTireAssistance;

  private View viewBtnOverheat;

  private View viewBtnRefuel;

  private View viewBtnMenu;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so every id placed by setContentView can be found. The
    // content view must therefore be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.panelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'panelLayout'", SlidingUpPanelLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    // The description names both the field and the handler, because this one view fills both
    // roles.
    view = Utils.findRequiredView(source, R.id.btnBatteryReplacement, "field 'btnBatteryReplacement' and method 'openBatteryReplacement'");
    target.btnBatteryReplacement = Utils.castView(view, R.id.btnBatteryReplacement, "field 'btnBatteryReplacement'", Button.class);
    viewBtnBatteryReplacement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBatteryReplacement();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOtherServices, "field 'btnOtherServices' and method 'openOtherServices'");
    target.btnOtherServices = Utils.castView(view, R.id.btnOtherServices, "field 'btnOtherServices'", Button.class);
    viewBtnOtherServices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOtherServices();
      }
    });
    // btnWarranty is cast as an ImageButton, and tapping it opens the vehicle list rather than a
    // warranty handler.
    view = Utils.findRequiredView(source, R.id.btnWarranty, "field 'btnWarranty' and method 'openVehicleList'");
    target.btnWarranty = Utils.castView(view, R.id.btnWarranty, "field 'btnWarranty'", ImageButton.class);
    viewBtnWarranty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVehicleList();
      }
    });
    // This button and the three after it have handlers but no fields, so they are kept only for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btnTireAssistance, "method 'openTireAssistance'");
    viewBtnTireAssistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTireAssistance();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOverheat, "method 'openOverheat'");
    viewBtnOverheat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOverheat();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRefuel, "method 'openRefuel'");
    viewBtnRefuel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openRefuel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMenu, "method 'openMenu'");
    viewBtnMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMenu();
      }
    });

    // Loads the generic HTTP error text and the other-services title onto the activity.
    Resources res = source.getContext().getResources();
    target.httpGenericError = res.getString(R.string.http_generic_error);
    target.titleOtherServices = res.getString(R.string.title_other_services);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared. httpGenericError and titleOtherServices keep their values.
    target.panelLayout = null;
    target.drawerLayout = null;
    target.navView = null;
    target.btnBatteryReplacement = null;
    target.btnOtherServices = null;
    target.btnWarranty = null;

    // Each listener holds the activity, so clearing them releases that reference from the views.
    viewBtnBatteryReplacement.setOnClickListener(null);
    viewBtnBatteryReplacement = null;
    viewBtnOtherServices.setOnClickListener(null);
    viewBtnOtherServices = null;
    viewBtnWarranty.setOnClickListener(null);
    viewBtnWarranty = null;
    viewBtnTireAssistance.setOnClickListener(null);
    viewBtnTireAssistance = null;
    viewBtnOverheat.setOnClickListener(null);
    viewBtnOverheat = null;
    viewBtnRefuel.setOnClickListener(null);
    viewBtnRefuel = null;
    viewBtnMenu.setOnClickListener(null);
    viewBtnMenu = null;
  }
}
