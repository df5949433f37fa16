/*
 * Wires SubmitNumberActivity to its layout: it stores the progress bar and number field in the
 * activity, makes the proceed button call proceed, and copies two error strings. unbind clears the
 * views and the listener, and throws IllegalStateException on a second call.
 */
package com.ralneren.motoliteuser.registration;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralneren.motoliteuser.R;

public class SubmitNumberActivity_ViewBinding implements Unbinder {
  private SubmitNumberActivity target;

  private View viewProceedBtn;

  @UiThread
  public SubmitNumberActivity_ViewBinding(SubmitNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitNumberActivity_ViewBinding(final SubmitNumberActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Throws when txtNumber is missing or is not an EditText, naming the field in the message.
    target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txtNumber, "field 'txtNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.proceedBtn, "method 'proceed'");
    viewProceedBtn = view;
    // The debouncing listener drops repeat clicks until a reset posted to the main thread runs, so
    // a quick double tap opens one confirm dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceed();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    target.invalidNumberError = res.getString(R.string.invalid_number_error);
    target.httpGenericError = res.getString(R.string.http_generic_error);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a second unbind fail at the check above.
    this.target = null;

    target.progressBar = null;
    target.txtNumber = null;

    viewProceedBtn.setOnClickListener(null);
    viewProceedBtn = null;
  }
}
