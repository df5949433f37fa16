// Stand-in for the form library me.riddhimanadib.formmaster: a text row for an e-mail address.
package me.riddhimanadib.formmaster.viewholder;

import android.text.InputType;
import android.view.View;

import me.riddhimanadib.formmaster.listener.FormItemEditTextListener;

public class FormElementTextEmailViewHolder extends FormElementTextSingleLineViewHolder {

    public FormElementTextEmailViewHolder(View v, FormItemEditTextListener listener) {
        super(v, listener, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
}
