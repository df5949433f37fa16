// Stand-in for the form library me.riddhimanadib.formmaster: the base of every form row.
package me.riddhimanadib.formmaster.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.riddhimanadib.formmaster.listener.FormItemEditTextListener;
import me.riddhimanadib.formmaster.model.BaseFormElement;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The text listener of a text row, null for other rows.
     */
    public FormItemEditTextListener getListener() {
        return null;
    }

    public void bind(int position, BaseFormElement formElement, Context context) {
    }
}
