// Stand-in for the form library me.riddhimanadib.formmaster: told of each value a row writes.
package me.riddhimanadib.formmaster.listener;

import me.riddhimanadib.formmaster.model.BaseFormElement;

public interface OnFormElementValueChangedListener {
    void onValueChanged(BaseFormElement formElement);
}
