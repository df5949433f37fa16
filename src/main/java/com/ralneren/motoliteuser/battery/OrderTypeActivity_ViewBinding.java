/*
 * Wires OrderTypeActivity's book-now and schedule buttons to bookNow and scheduleOrder through
 * debouncing click listeners. It keeps a reference to each button so unbind can detach both
 * listeners. unbind may run only once.
 */
package com.ralneren.motoliteuser.battery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralneren.motoliteuser.R;

public class OrderTypeActivity_ViewBinding implements Unbinder {
	private OrderTypeActivity target;
	private View viewBtnBookNow;
	private View viewBtnScheduleOrder;

	@UiThread
	public OrderTypeActivity_ViewBinding(OrderTypeActivity target) {
		// Searches the whole window from its decor view, so setContentView must come first or the
		// required lookups throw.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OrderTypeActivity_ViewBinding(final OrderTypeActivity target, View source) {
		this.target = target;

		View view;
		// The description string names the target method and appears in the exception thrown when
		// the id is not found.
		view = Utils.findRequiredView(source, R.id.btn_book_now, "method 'bookNow'");
		viewBtnBookNow = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.bookNow();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_schedule_order, "method 'scheduleOrder'");
		viewBtnScheduleOrder = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.scheduleOrder();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		OrderTypeActivity target = this.target;
		// target is nulled on the first call, so a repeated unbind throws instead of touching
		// views a second time.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;


		// Both listeners hold the activity, so each is removed before its button reference is
		// dropped.
		viewBtnBookNow.setOnClickListener(null);
		viewBtnBookNow = null;
		viewBtnScheduleOrder.setOnClickListener(null);
		viewBtnScheduleOrder = null;
	}
}
