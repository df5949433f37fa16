/*
 * Shows the nearest hub's open service slots as one tab per date and passes the chosen slot on to
 * car selection. onCreate binds views and strings, and initialize then fetches slots for the
 * placemark stored in the Globals application. On success the hub id is kept, and the date keys,
 * sorted, become OrderScheduleFragment tabs through ScheduleTabsPagerAdapter. Each fragment's list
 * calls resetSelected, which clears every tab but the one on screen. The schedule button reads the
 * remaining selection and starts CarSelectionActivity with the service type, date, slot and hub
 * id.
 */
package com.ralneren.motoliteuser.battery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.adapters.ScheduleTabsPagerAdapter;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.GetHubDataObject;
import com.ralneren.motoliteuser.models.HubSlotsObject;
import com.ralneren.motoliteuser.models.HubSlotsResponse;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.ScheduleUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderScheduleActivity extends AppCompatActivity {
	@BindView(R.id.tabLayout)
	TabLayout tabLayout;
	@BindView(R.id.viewPager)
	ViewPager viewPager;
	@BindString(R.string.schedule_order)
	String scheduleOrderString;
	@BindString(R.string.http_generic_error)
	String httpGenericError;
	private ScheduleUtils scheduleUtils;
	private Context ctx;
	private ScheduleTabsPagerAdapter scheduleTabsPagerAdapter;
	private String serviceType;
	/**
	 * Stays 0 until a successful reply sets it. Tabs are built only after that assignment, so no
	 * slot can be sent to car selection with this default.
	 */
	private Integer hubId = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;

		setContentView(R.layout.activity_order_schedule);
		// Must run before setTitle, because scheduleOrderString stays null until the binding fills
		// it.
		ButterKnife.bind(this);
		setupActionBar();
		setTitle(scheduleOrderString);
		// Runs after binding because the reply callback writes to viewPager and tabLayout and
		// reads httpGenericError.
		initialize();
	}

	private void setupActionBar() {
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
	}

	private void initialize() {
		scheduleUtils = APIClient.getClient().create(ScheduleUtils.class);
		// Passed on unchanged to CarSelectionActivity; a missing extra forwards null.
		serviceType = getIntent().getStringExtra("serviceType");
		getAvailableSchedule();
	}


	private void setupTabs(String[] dates, HashMap<String, ArrayList<HubSlotsObject>> hubSlots) {
		List<String> list = Arrays.asList(dates);

		scheduleTabsPagerAdapter = new ScheduleTabsPagerAdapter(getSupportFragmentManager(), ScheduleTabsPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this, list, hubSlots);
		// Sets the limit to the number of dates so no page is destroyed while off screen. This
		// keeps each tab's selection readable by index in schedulerOrder and resetSelected.
		viewPager.setOffscreenPageLimit(list.size());

		viewPager.setAdapter(scheduleTabsPagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	@OnClick(R.id.btn_schedule_order)
	public void schedulerOrder() {
		final Globals app = (Globals) getApplication();
		OrderScheduleFragment selectedFragment;
		String slotId = "";
		String slotDate = "";

		// Takes the first tab in sorted date order whose fragment reports a non-empty slot id.
		// resetSelected keeps the selection on one tab. No tabs exist when the hub lookup failed or
		// returned no slots.
		int fragmentCount = scheduleTabsPagerAdapter == null ? 0 : scheduleTabsPagerAdapter.getCount();

		for (int i = 0; i < fragmentCount; i++) {
			selectedFragment = (OrderScheduleFragment) scheduleTabsPagerAdapter.getRegisteredFragment(i);

			if (selectedFragment != null && selectedFragment.getSelectedSlotId() != null && !selectedFragment.getSelectedSlotId().equals("")) {
				slotId = selectedFragment.getSelectedSlotId();
				slotDate = scheduleTabsPagerAdapter.getSelectedDate(i);
				break;
			}
		}

		// Both values must be non-empty. They are set together only when a tab reports a slot, so
		// an empty string here means nothing was picked.
		if (!slotId.equals("") && !slotDate.equals("")) {
			Log.d("TEST", "the selected slot id is " + slotId + " with date " + slotDate);

			Intent myIntent = new Intent(getApplicationContext(), CarSelectionActivity.class);
			myIntent.putExtra("serviceType", serviceType);
			myIntent.putExtra("scheduleDate", slotDate);
			myIntent.putExtra("scheduleSlot", slotId);
			myIntent.putExtra("hubId", hubId);
			startActivity(myIntent);

		} else {
			app.displayError(this, "Please select a schedule");
		}
	}


	private void getAvailableSchedule() {
		final Globals app = (Globals) getApplication();
		LatLng selectedPlacemark = app.getSelectedPlacemark();
		// Expects a placemark already stored in Globals, and sends its latitude and longitude with
		// the session id.
		Call<HubSlotsResponse> call = this.scheduleUtils.getNearestHubAndSlots(app.getSessionId(), selectedPlacemark.latitude, selectedPlacemark.longitude);

		app.displayLoader(this, "Getting Schedule ...");

		call.enqueue(new Callback<HubSlotsResponse>() {
			@Override
			public void onResponse(Call<HubSlotsResponse> call, Response<HubSlotsResponse> response) {
				app.hideLoader();
				// A non-2xx reply or an unparsable one leaves the body null.
				if (response.body() == null) {
					app.displayError(OrderScheduleActivity.this, httpGenericError);
					return;
				}
				// The outcome is read from the status string in the body's error object. A status
				// other than "success" or "error" hides the loader and shows nothing more.
				ErrorObject error = response.body().getError();
				String status = error.status;
				String errorMessage = error.message;

				if (status.equals("success")) {
					app.hideLoader();
					if (response.body().getData() != null) {
						GetHubDataObject data = response.body().getData();
						hubId = data.hub_id;
						HashMap<String, ArrayList<HubSlotsObject>> hubSlots = data.hub_slots;

						// An empty map builds no tabs. The button then has nothing to read and
						// shows "Please select a schedule".
						if (hubSlots.size() > 0) {
							Set<String> key = hubSlots.keySet();
							String[] dates = sortDates(key);
							setupTabs(dates, hubSlots);
						}
					}

				} else if (status.equals("error")) {
					app.hideLoader();
					// On confirm, the user goes to car selection without date, slot or hub extras,
					// the same path as booking now in OrderTypeActivity.
					new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("NOTICE")
							.setContentText(errorMessage)
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismissWithAnimation();
									Intent myIntent = new Intent(getApplicationContext(), CarSelectionActivity.class);
									myIntent.putExtra("serviceType", serviceType);
									startActivity(myIntent);
								}
							})
							.show();
				}
			}

			@Override
			public void onFailure(Call<HubSlotsResponse> call, Throwable t) {
				Log.d("TEST", t.toString());
				call.cancel();

				app.hideLoader();
				app.displayError(OrderScheduleActivity.this, httpGenericError);
			}
		});
	}

	/**
	 * Reached through each fragment's list adapter callback. It clears every registered tab except
	 * viewPager's current one, and it assumes setupTabs has already created the adapter.
	 */
	public void resetSelected() {
		OrderScheduleFragment selectedFragment;

		int fragmentCount = scheduleTabsPagerAdapter.getCount();

		for (int i = 0; i < fragmentCount; i++) {
			if (i != viewPager.getCurrentItem()) {
				selectedFragment = (OrderScheduleFragment) scheduleTabsPagerAdapter.getRegisteredFragment(i);
				if (selectedFragment != null) {
					selectedFragment.resetSelected();
				}
			}
		}
	}

	/**
	 * Copies the key set into an array and sorts it by date, reading each key as yyyy-MM-dd.
	 */
	private String[] sortDates(Set<String> key) {
		String[] result = new String[key.size()];
		Integer i = 0;

		for (String x : key) {
			result[i] = x;
			i++;
		}

		Arrays.sort(result, new Comparator<String>() {
			// Belongs to this one comparator and is used only during this sort on the calling
			// thread.
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			@Override
			public int compare(String object1, String object2) {
				// Stays -1 when either string fails to parse, so an unparsable key is reported as
				// smaller than the other string.
				int value = -1;

				try {
					value = sdf.parse(object1).compareTo(sdf.parse(object2));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				return value;
			}
		});

		return result;
	}
}
