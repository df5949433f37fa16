/*
 * Connects OrderScheduleActivity to its layout. It finds the tab layout and view pager, routes the
 * schedule button's clicks to schedulerOrder, and fills both string fields from resources. Binding
 * must follow setContentView, since the required-view lookups throw when an id is not in the
 * layout. unbind clears the view fields and the click listener once.
 */
package com.ralneren.motoliteuser.battery;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralneren.motoliteuser.R;

public class OrderScheduleActivity_ViewBinding implements Unbinder {
	private OrderScheduleActivity target;

	private View viewBtnScheduleOrder;

	@UiThread
	public OrderScheduleActivity_ViewBinding(OrderScheduleActivity target) {
		// Uses the decor view as the root, so every id is searched across the whole window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OrderScheduleActivity_ViewBinding(final OrderScheduleActivity target, View source) {
		this.target = target;

		View view;
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		view = Utils.findRequiredView(source, R.id.btn_schedule_order, "method 'schedulerOrder'");
		viewBtnScheduleOrder = view;
		// The debouncing listener stops a rapid second tap from calling schedulerOrder again, and
		// so from starting car selection twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.schedulerOrder();
			}
		});

		Context context = source.getContext();
		Resources res = context.getResources();
		target.scheduleOrderString = res.getString(R.string.schedule_order);
		target.httpGenericError = res.getString(R.string.http_generic_error);
	}

	@Override
	@CallSuper
	public void unbind() {
		OrderScheduleActivity target = this.target;
		// target is nulled on the first call, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tabLayout = null;
		target.viewPager = null;

		// Removing the listener breaks the button's hold on the anonymous listener, which holds
		// the activity.
		viewBtnScheduleOrder.setOnClickListener(null);
		viewBtnScheduleOrder = null;
	}
}
