// Stand-in for the form library me.riddhimanadib.formmaster: writes what is typed in a text row.
package me.riddhimanadib.formmaster.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands every change of a text row's content to the adapter as the value of the row's position.
 */
public class FormItemEditTextListener implements TextWatcher {

    private final ReloadListener mReloadListener;
    private int mPosition;

    public FormItemEditTextListener(ReloadListener reloadListener) {
        mReloadListener = reloadListener;
    }

    public void updatePosition(int position) {
        mPosition = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mReloadListener.updateValue(mPosition, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
