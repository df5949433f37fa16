// Stand-in for the old Places API's autocomplete fragment (a Google service, not to be had here):
// a text field whose entry, once confirmed, is reported to the listener as the selected place.
package com.google.android.gms.location.places.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class SupportPlaceAutocompleteFragment extends Fragment {

    private PlaceSelectionListener mListener;

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final EditText search = new EditText(inflater.getContext());
        search.setHint("Search");
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((view, actionId, event) -> {
            final String name = view.getText().toString().trim();
            if (name.isEmpty() || mListener == null) {
                return false;
            }
            mListener.onPlaceSelected(() -> name);
            return true;
        });
        return search;
    }
}
