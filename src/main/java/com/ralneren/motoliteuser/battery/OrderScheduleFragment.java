package com.ralneren.motoliteuser.battery;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.adapters.ScheduleListAdapter;
import com.ralneren.motoliteuser.models.HubSlotsObject;

import java.util.ArrayList;

/**
 * One tab page. It lists the slots for a single date and reports which slot is chosen.
 */
public class OrderScheduleFragment extends Fragment {
	private RecyclerView recyclerView = null;
	private ArrayList<HubSlotsObject> schedule = null;
	private ScheduleListAdapter adapter = null;

	/**
	 * Reached only through newInstance.
	 */
	private OrderScheduleFragment(ArrayList<HubSlotsObject> hubSlots) {
		schedule = hubSlots;
	}

	public static OrderScheduleFragment newInstance(ArrayList<HubSlotsObject> hubSlots) {
		Log.d("TEST","Initiating fragment");
		return new OrderScheduleFragment(hubSlots);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_order_schedule, container, false);

		recyclerView = rootView.findViewById(R.id.recyclerView);
		// Picking a slot calls resetSelected on the host so the other tabs drop their choice. The
		// host must be an OrderScheduleActivity.
		adapter = new ScheduleListAdapter(getActivity(), schedule, (o) -> ((OrderScheduleActivity) getActivity()).resetSelected());

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		return rootView;
	}

	/**
	 * The adapter exists only after onCreateView has run.
	 */
	public void resetSelected() {
		adapter.resetSelected();
	}

	/**
	 * Returns whatever the adapter holds. The host treats null or "" as nothing picked.
	 */
	public String getSelectedSlotId() {
		return adapter.getSelectedSlot();
	}
}
