// Stand-in for the form library me.riddhimanadib.formmaster: a text row for several lines of text.
package me.riddhimanadib.formmaster.viewholder;

import android.text.InputType;
import android.view.View;

import me.riddhimanadib.formmaster.listener.FormItemEditTextListener;

public class FormElementTextMultiLineViewHolder extends FormElementTextSingleLineViewHolder {

    public FormElementTextMultiLineViewHolder(View v, FormItemEditTextListener listener) {
        super(v, listener, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }
}
