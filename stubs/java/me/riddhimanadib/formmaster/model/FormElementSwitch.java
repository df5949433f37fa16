// Stand-in for the form library me.riddhimanadib.formmaster: an on/off row whose value is one of two texts.
package me.riddhimanadib.formmaster.model;

public class FormElementSwitch extends BaseFormElement<FormElementSwitch> {

    private String mPositiveText = "";
    private String mNegativeText = "";

    private FormElementSwitch() {
        super(TYPE_SWITCH);
    }

    public static FormElementSwitch createInstance() {
        return new FormElementSwitch();
    }

    public FormElementSwitch setSwitchTexts(String positiveText, String negativeText) {
        mPositiveText = positiveText;
        mNegativeText = negativeText;
        return this;
    }

    public String getPositiveText() {
        return mPositiveText;
    }

    public String getNegativeText() {
        return mNegativeText;
    }
}
