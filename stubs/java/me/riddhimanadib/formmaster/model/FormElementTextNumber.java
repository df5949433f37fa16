// Stand-in for the form library me.riddhimanadib.formmaster: a row that takes a number.
package me.riddhimanadib.formmaster.model;

public class FormElementTextNumber extends BaseFormElement<FormElementTextNumber> {

    private FormElementTextNumber() {
        super(TYPE_EDITTEXT_NUMBER);
    }

    public static FormElementTextNumber createInstance() {
        return new FormElementTextNumber();
    }
}
