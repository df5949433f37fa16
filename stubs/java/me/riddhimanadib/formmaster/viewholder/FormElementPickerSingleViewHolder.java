// Stand-in for the form library me.riddhimanadib.formmaster: a row that opens a list of its
// element's options and writes the pick.
package me.riddhimanadib.formmaster.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import me.riddhimanadib.formmaster.R;
import me.riddhimanadib.formmaster.listener.ReloadListener;
import me.riddhimanadib.formmaster.model.BaseFormElement;
import me.riddhimanadib.formmaster.model.FormElementPickerSingle;

public class FormElementPickerSingleViewHolder extends BaseViewHolder {

    private final TextView mTextViewTitle;
    private final EditText mEditTextValue;
    private final Context mContext;
    private final ReloadListener mReloadListener;

    public FormElementPickerSingleViewHolder(View v, Context context, ReloadListener reloadListener) {
        super(v);
        mTextViewTitle = v.findViewById(R.id.formElementTitle);
        mEditTextValue = v.findViewById(R.id.formElementValue);
        mEditTextValue.setFocusable(false);
        mContext = context;
        mReloadListener = reloadListener;
    }

    @Override
    public void bind(final int position, BaseFormElement formElement, Context context) {
        final FormElementPickerSingle picker = (FormElementPickerSingle) formElement;
        mTextViewTitle.setText(picker.getTitle());
        mEditTextValue.setHint(picker.getHint());
        mEditTextValue.setText(picker.getValue());

        View.OnClickListener openPicker = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<String> options = picker.getOptions();
                new AlertDialog.Builder(mContext)
                        .setTitle(picker.getPickerTitle())
                        .setItems(options.toArray(new CharSequence[0]), (dialog, which) ->
                                mReloadListener.updateValue(position, options.get(which)))
                        .show();
            }
        };
        mEditTextValue.setOnClickListener(openPicker);
        itemView.setOnClickListener(openPicker);
    }
}
