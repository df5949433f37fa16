// Stand-in for the form library me.riddhimanadib.formmaster: a section title.
package me.riddhimanadib.formmaster.model;

public class FormHeader extends BaseFormElement<FormHeader> {

    private FormHeader() {
        super(TYPE_HEADER);
    }

    public static FormHeader createInstance(String title) {
        return new FormHeader().setTitle(title);
    }
}
