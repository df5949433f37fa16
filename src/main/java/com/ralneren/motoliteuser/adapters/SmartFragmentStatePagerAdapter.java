/*
 * Extends the state-saving fragment pager so callers can get the live fragment at a position. A
 * SparseArray maps positions to fragments, filled as pages are instantiated and emptied as they
 * are destroyed.
 */
package com.ralneren.motoliteuser.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SmartFragmentStatePagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    /**
     * Holds only the pages that are instantiated now; positions that have been destroyed have no
     * entry.
     */
    private SparseArray<T> registeredFragments = new SparseArray<T>();

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }

    // Register the fragment when the item is instantiated
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The cast to T is unchecked; a wrong T shows up only where the result is used.
        registeredFragments.put(position, (T) fragment);
        return fragment;
    }

    // Unregister when the item is inactive
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    // Returns the fragment for the position (if instantiated)
    public T getRegisteredFragment(int position) {
        // Null when the page at that position is not currently instantiated.
        return registeredFragments.get(position);
    }
}
