/*
 * Copies four title strings from the app's resources into a LocationPickerActivity when it is
 * constructed. No views or listeners are bound, so unbind has nothing to release.
 */
package com.ralneren.motoliteuser.battery;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralneren.motoliteuser.R;

public class LocationPickerActivity_ViewBinding implements Unbinder {
	@UiThread
	public LocationPickerActivity_ViewBinding(LocationPickerActivity target) {
		// The activity is itself a Context, so this call picks the Context overload and reads
		// resources through the activity.
		this(target, target);
	}

	@Deprecated
	@UiThread
	public LocationPickerActivity_ViewBinding(LocationPickerActivity target, View source) {
		// Reads resources through the view's context rather than the target's.
		this(target, source.getContext());
	}

	@UiThread
	public LocationPickerActivity_ViewBinding(LocationPickerActivity target, Context context) {
		Resources res = context.getResources();
		target.titleBatteryReplacement = res.getString(R.string.title_battery_replacement);
		target.titleTireAssistance = res.getString(R.string.title_tire_assistance);
		target.titleOverheating = res.getString(R.string.title_overheating);
		target.titleEmergencyRefuel = res.getString(R.string.title_emergency_refuel);
	}

	@Override
	@CallSuper
	public void unbind() {
	}
}
