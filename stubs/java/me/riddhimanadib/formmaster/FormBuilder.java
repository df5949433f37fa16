// Stand-in for the form library me.riddhimanadib.formmaster (not served by any registry here):
// only the members the app calls, written from those calls.
package me.riddhimanadib.formmaster;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.riddhimanadib.formmaster.adapter.FormAdapter;
import me.riddhimanadib.formmaster.model.BaseFormElement;

/**
 * Shows a list of form elements, one row each, in the given RecyclerView.
 */
public class FormBuilder {

    private final FormAdapter mFormAdapter;

    public FormBuilder(Context context, RecyclerView recyclerView) {
        this(recyclerView, new FormAdapter(context, null));
    }

    protected FormBuilder(RecyclerView recyclerView, FormAdapter formAdapter) {
        mFormAdapter = formAdapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(formAdapter);
    }

    public void addFormElements(List<BaseFormElement> formElements) {
        mFormAdapter.addElements(formElements);
    }
}
