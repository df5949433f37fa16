// Stand-in for the form library me.riddhimanadib.formmaster: a row that takes a single line of text.
package me.riddhimanadib.formmaster.model;

public class FormElementTextSingleLine extends BaseFormElement<FormElementTextSingleLine> {

    private FormElementTextSingleLine() {
        super(TYPE_EDITTEXT_TEXT_SINGLELINE);
    }

    public static FormElementTextSingleLine createInstance() {
        return new FormElementTextSingleLine();
    }
}
