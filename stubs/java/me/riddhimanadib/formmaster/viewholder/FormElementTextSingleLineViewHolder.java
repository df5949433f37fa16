// Stand-in for the form library me.riddhimanadib.formmaster: a text row that writes what is typed
// into its element's value.
package me.riddhimanadib.formmaster.viewholder;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import me.riddhimanadib.formmaster.R;
import me.riddhimanadib.formmaster.listener.FormItemEditTextListener;
import me.riddhimanadib.formmaster.model.BaseFormElement;

public class FormElementTextSingleLineViewHolder extends BaseViewHolder {

    private final TextView mTextViewTitle;
    private final EditText mEditTextValue;
    private final FormItemEditTextListener mFormCustomEditTextListener;

    public FormElementTextSingleLineViewHolder(View v, FormItemEditTextListener listener) {
        this(v, listener, InputType.TYPE_CLASS_TEXT);
    }

    FormElementTextSingleLineViewHolder(View v, FormItemEditTextListener listener, int inputType) {
        super(v);
        mTextViewTitle = v.findViewById(R.id.formElementTitle);
        mEditTextValue = v.findViewById(R.id.formElementValue);
        mEditTextValue.setInputType(inputType);
        mFormCustomEditTextListener = listener;
        mEditTextValue.addTextChangedListener(listener);
    }

    @Override
    public FormItemEditTextListener getListener() {
        return mFormCustomEditTextListener;
    }

    @Override
    public void bind(int position, BaseFormElement formElement, Context context) {
        mTextViewTitle.setText(formElement.getTitle());
        mEditTextValue.setHint(formElement.getHint());
        // Showing the stored value is not typing: the listener is off while it is set.
        if (!mEditTextValue.getText().toString().equals(formElement.getValue())) {
            mEditTextValue.removeTextChangedListener(mFormCustomEditTextListener);
            mEditTextValue.setText(formElement.getValue());
            mEditTextValue.addTextChangedListener(mFormCustomEditTextListener);
        }
    }
}
