package com.ralneren.motoliteuser.custom;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import me.riddhimanadib.formmaster.FormBuilder;
import me.riddhimanadib.formmaster.listener.OnFormElementValueChangedListener;

/**
 * A FormBuilder whose rows come from CustomFormAdapter, so that switch elements get the app's own
 * switch row, and whose value changes reach the given listener.
 */
public class CustomFormBuilder extends FormBuilder {

    public CustomFormBuilder(Context context, RecyclerView recyclerView, OnFormElementValueChangedListener listener) {
        super(recyclerView, new CustomFormAdapter(context, listener));
    }
}
