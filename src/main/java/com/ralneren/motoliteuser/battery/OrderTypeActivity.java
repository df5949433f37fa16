/*
 * Lets the user choose between booking now and scheduling for later, and forwards the incoming
 * service type to whichever screen is picked.
 */
package com.ralneren.motoliteuser.battery;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralneren.motoliteuser.R;

public class OrderTypeActivity extends AppCompatActivity {
	private String serviceType;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_type);

		// Binding here only wires the two button clicks; no fields are filled.
		ButterKnife.bind(this);

		setupActionBar();
		setTitle(R.string.title_select);

		final Intent myIntent = getIntent();
		// Read once and passed on unchanged by both buttons; a missing extra forwards null.
		serviceType = myIntent.getStringExtra("serviceType");
	}
	private void setupActionBar() {
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
	}

	@OnClick(R.id.btn_book_now)
	public void bookNow() {
		// Goes straight to car selection with no date, slot or hub extras.
		Intent myIntent = new Intent(getApplicationContext(), CarSelectionActivity.class);
		myIntent.putExtra("serviceType", serviceType);
		startActivity(myIntent);

	}

	@OnClick(R.id.btn_schedule_order)
	public void scheduleOrder() {
		// OrderScheduleActivity reads this extra and hands it to car selection along with the
		// chosen slot.
		Intent myIntent = new Intent(getApplicationContext(), OrderScheduleActivity.class);
		myIntent.putExtra("serviceType", serviceType);
		startActivity(myIntent);

	}
}
