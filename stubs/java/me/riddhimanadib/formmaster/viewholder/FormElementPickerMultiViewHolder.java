// Stand-in for the form library me.riddhimanadib.formmaster. The app makes no element of this
// row's kind, so the row only exists for the adapter that names it.
package me.riddhimanadib.formmaster.viewholder;

import android.content.Context;
import android.view.View;

import me.riddhimanadib.formmaster.listener.ReloadListener;

public class FormElementPickerMultiViewHolder extends BaseViewHolder {

    public FormElementPickerMultiViewHolder(View v, Context context, ReloadListener reloadListener) {
        super(v);
    }
}
