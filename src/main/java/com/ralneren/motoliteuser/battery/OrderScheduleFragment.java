/*
 * Shows one date's hub slots as a vertical list and reports which slot, if any, the user picked.
 * newInstance keeps the slot list both in a field and in the arguments. onCreate reads it back
 * from the arguments, so a page rebuilt by the fragment manager gets the same list. The list
 * adapter is made in onCreateView, and resetSelected and getSelectedSlotId both go through it, so
 * neither may be called before the view exists.
 */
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

public class OrderScheduleFragment extends Fragment {
	private RecyclerView recyclerView = null;
	private ArrayList<HubSlotsObject> schedule = null;
	private ScheduleListAdapter adapter = null;

	/**
	 * Used by the fragment manager when it makes the page again, as after a rotation; onCreate
	 * then takes the slots back from the arguments.
	 */
	public OrderScheduleFragment() {
	}

	/**
	 * Reached only through newInstance. The slots are kept in the arguments too, so that they
	 * outlive the fragment.
	 */
	private OrderScheduleFragment(ArrayList<HubSlotsObject> hubSlots) {
		schedule = hubSlots;
		Bundle arguments = new Bundle();
		arguments.putSerializable("hubSlots", hubSlots);
		setArguments(arguments);
	}

	public static OrderScheduleFragment newInstance(ArrayList<HubSlotsObject> hubSlots) {
		Log.d("TEST","Initiating fragment");
		return new OrderScheduleFragment(hubSlots);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Unchecked cast. It relies on the list having been stored under "hubSlots" by the
			// private constructor.
			schedule = (ArrayList<HubSlotsObject>) getArguments().getSerializable("hubSlots");
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_order_schedule, container, false);

		recyclerView = rootView.findViewById(R.id.recyclerView);
		// The callback asks the host to clear selections on other tabs. It assumes the host is an
		// OrderScheduleActivity; any other host fails the cast.
		adapter = new ScheduleListAdapter(getActivity(), schedule, (o) -> ((OrderScheduleActivity) getActivity()).resetSelected());

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		return rootView;
	}

	public void resetSelected() {
		adapter.resetSelected();
	}

	public String getSelectedSlotId() {
		// Returns whatever the adapter holds. OrderScheduleActivity treats null or an empty string
		// as no pick.
		return adapter.getSelectedSlot();
	}
}
