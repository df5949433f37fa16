// Stand-in for the form library me.riddhimanadib.formmaster: a row whose value is picked from a list.
package me.riddhimanadib.formmaster.model;

import java.util.ArrayList;
import java.util.List;

public class FormElementPickerSingle extends BaseFormElement<FormElementPickerSingle> {

    private String mPickerTitle = "";
    private List<String> mOptions = new ArrayList<>();

    private FormElementPickerSingle() {
        super(TYPE_PICKER_SINGLE);
    }

    public static FormElementPickerSingle createInstance() {
        return new FormElementPickerSingle();
    }

    public FormElementPickerSingle setPickerTitle(String pickerTitle) {
        mPickerTitle = pickerTitle;
        return this;
    }

    public FormElementPickerSingle setOptions(List<String> options) {
        mOptions = options;
        return this;
    }

    public String getPickerTitle() {
        return mPickerTitle;
    }

    public List<String> getOptions() {
        return mOptions;
    }
}
