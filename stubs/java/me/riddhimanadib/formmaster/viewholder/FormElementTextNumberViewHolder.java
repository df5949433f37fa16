// Stand-in for the form library me.riddhimanadib.formmaster: a text row for a number.
package me.riddhimanadib.formmaster.viewholder;

import android.text.InputType;
import android.view.View;

import me.riddhimanadib.formmaster.listener.FormItemEditTextListener;

public class FormElementTextNumberViewHolder extends FormElementTextSingleLineViewHolder {

    public FormElementTextNumberViewHolder(View v, FormItemEditTextListener listener) {
        super(v, listener, InputType.TYPE_CLASS_NUMBER);
    }
}
