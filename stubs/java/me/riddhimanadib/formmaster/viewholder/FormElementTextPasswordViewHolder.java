// Stand-in for the form library me.riddhimanadib.formmaster: a text row for a password.
package me.riddhimanadib.formmaster.viewholder;

import android.text.InputType;
import android.view.View;

import me.riddhimanadib.formmaster.listener.FormItemEditTextListener;

public class FormElementTextPasswordViewHolder extends FormElementTextSingleLineViewHolder {

    public FormElementTextPasswordViewHolder(View v, FormItemEditTextListener listener) {
        super(v, listener, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
