/*
 * Binds ViewServiceHistoryActivity's single RecyclerView and copies its two string resources into
 * the activity. The one-argument constructor searches the window's decor view. unbind clears the
 * view field and throws if it is called a second time, while the two strings stay set.
 */
package com.ralneren.motoliteuser.manage;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralneren.motoliteuser.R;

public class ViewServiceHistoryActivity_ViewBinding implements Unbinder {
  private ViewServiceHistoryActivity target;

  @UiThread
  public ViewServiceHistoryActivity_ViewBinding(ViewServiceHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewServiceHistoryActivity_ViewBinding(ViewServiceHistoryActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming serviceHistory if the id is missing from the layout or
    // the view is not a RecyclerView.
    target.serviceHistory = Utils.findRequiredViewAsType(source, R.id.serviceHistory, "field 'serviceHistory'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleServiceHistory = res.getString(R.string.title_service_history);
    target.httpGenericError = res.getString(R.string.http_generic_error);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewServiceHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceHistory = null;
  }
}
