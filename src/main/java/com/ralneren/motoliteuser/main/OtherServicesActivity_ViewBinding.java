/*
 * Connects OtherServicesActivity's RecyclerView and two string fields to the activity's content
 * views. unbind clears only the RecyclerView and throws if the binding was already cleared.
 */
package com.ralneren.motoliteuser.main;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralneren.motoliteuser.R;

public class OtherServicesActivity_ViewBinding implements Unbinder {
  private OtherServicesActivity target;

  @UiThread
  public OtherServicesActivity_ViewBinding(OtherServicesActivity target) {
    // The window's decor view is used as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherServicesActivity_ViewBinding(OtherServicesActivity target, View source) {
    this.target = target;

    target.otherServices = Utils.findRequiredViewAsType(source, R.id.otherServices, "field 'otherServices'", RecyclerView.class);

    Resources res = source.getContext().getResources();
    target.titleOtherServices = res.getString(R.string.title_other_services);
    target.httpGenericError = res.getString(R.string.http_generic_error);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherServicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view field is nulled. The two strings stay on the activity.
    target.otherServices = null;
  }
}
