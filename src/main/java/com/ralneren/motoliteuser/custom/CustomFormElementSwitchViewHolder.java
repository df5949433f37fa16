/*
 * Shows one switch form element: a title, the positive text, the negative text as a hint, and a
 * SwitchCompat. bind stores the element and position and installs a checked-change listener. That
 * listener maps the switch state to the element's positive or negative text and reports it through
 * the reload listener. initState, called after bind, sets the switch from the element's stored
 * value.
 */
package com.ralneren.motoliteuser.custom;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.ralneren.motoliteuser.R;

import me.riddhimanadib.formmaster.listener.ReloadListener;
import me.riddhimanadib.formmaster.model.BaseFormElement;
import me.riddhimanadib.formmaster.model.FormElementSwitch;
import me.riddhimanadib.formmaster.viewholder.BaseViewHolder;

public class CustomFormElementSwitchViewHolder extends BaseViewHolder {
    public AppCompatTextView mTextViewTitle;
    public AppCompatTextView mTextViewPositive;
    public AppCompatTextView mTextViewNegative;
    public SwitchCompat mSwitch;

    private BaseFormElement mFormElement;
    private FormElementSwitch mFormElementSwitch;
    private ReloadListener mReloadListener;
    private int mPosition;

    public CustomFormElementSwitchViewHolder(View v, Context context, ReloadListener listener) {
        super(v);
        mTextViewTitle = (AppCompatTextView) v.findViewById(R.id.formElementTitle);
        mTextViewPositive = (AppCompatTextView) v.findViewById(R.id.formElementPositiveText);
        mTextViewNegative = (AppCompatTextView) v.findViewById(R.id.formElementNegativeText);
        mSwitch = (SwitchCompat) v.findViewById(R.id.formElementSwitch);
        mReloadListener = listener;
    }

    @Override
    public void bind(int position, BaseFormElement formElement, Context context) {

        mFormElement = formElement;
        mPosition = position;
        // The cast means binding any element other than a FormElementSwitch throws
        // ClassCastException.
        mFormElementSwitch = (FormElementSwitch) mFormElement;

        mTextViewTitle.setText(mFormElementSwitch.getTitle());
        mTextViewPositive.setText(mFormElementSwitch.getPositiveText());
        // Because the negative text goes into the hint, it shows only while that view has no text.
        mTextViewNegative.setHint(mFormElementSwitch.getNegativeText());

        mSwitch.setTag(mFormElementSwitch.getTag());

        // Replaces any listener from an earlier bind, so a recycled holder reports only for its
        // current row, using the position passed to this bind call.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends the positive text and unchecked the negative text; with texts
                // "Yes"/"No", switching off sends "No".
                String value = isChecked ? mFormElementSwitch.getPositiveText() : mFormElementSwitch.getNegativeText();
                mReloadListener.updateValue(position, value);
            }
        });
    }

    /**
     * Does nothing before bind or when the value is null. A value equal to the positive text
     * checks the switch, and any other value, including the negative text, unchecks it.
     */
    public void initState() {
        // Toggle based on value
        if(mFormElementSwitch != null) {
            String value = mFormElementSwitch.getValue();
            if (value != null) {
                if (value.equals(mFormElementSwitch.getPositiveText())) {
                    mSwitch.setChecked(true);

                } else {
                    mSwitch.setChecked(false);

                }
            }
        }
    }
}
