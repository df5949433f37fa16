/*
 * Turns a list of "yyyy-MM-dd" date strings into pager tabs, one per date, in list order. Each
 * tab's page is an OrderScheduleFragment built from the hub slots that the map holds under that
 * same date string. The same list also feeds the tab labels and the page count. The inherited
 * registry can return the fragment for a tab that is currently instantiated.
 */
package com.ralneren.motoliteuser.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralneren.motoliteuser.battery.OrderScheduleFragment;
import com.ralneren.motoliteuser.models.HubSlotsObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleTabsPagerAdapter extends SmartFragmentStatePagerAdapter {

    private List<String> titles = new ArrayList<>();
    private HashMap<String, ArrayList<HubSlotsObject>> hubSlots;
    private final Context mContext;

    public ScheduleTabsPagerAdapter(@NonNull FragmentManager fm, int behavior, Context context, List<String> titles, HashMap<String, ArrayList<HubSlotsObject>> hubSlots) {
        super(fm, behavior);
        mContext = context;
        // The title strings double as keys into hubSlots, so each should match a key exactly.
        this.titles = titles;
        this.hubSlots = hubSlots;
    }

    // Returns the schedule fragment for the date at the given position
    @NonNull
    @Override
    public Fragment getItem(int position) {
        String date = titles.get(position);
        // Null when the map has no entry for this date; the null is passed on as is.
        ArrayList<HubSlotsObject> tempSlots = hubSlots.get(date);

        return OrderScheduleFragment.newInstance(tempSlots);
    }

    // Returns the page title for the top indicator
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String date = titles.get(position);
        String tabTitle = "";

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM d");

        try {
            // Reformats the key to a full month name and a day without a leading zero, using the
            // default locale; an unparsable key leaves the title empty.
            tabTitle = sdf.format(sdf2.parse(date));
        }catch (ParseException e) {
            e.printStackTrace();
        }

        return tabTitle;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Returns the raw key string, not the formatted tab title.
     */
    public String getSelectedDate(int position) {
        return titles.get(position);
    }
}
