// Stand-in for the form library me.riddhimanadib.formmaster: the adapter behind FormBuilder.
package me.riddhimanadib.formmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.riddhimanadib.formmaster.R;
import me.riddhimanadib.formmaster.listener.FormItemEditTextListener;
import me.riddhimanadib.formmaster.listener.OnFormElementValueChangedListener;
import me.riddhimanadib.formmaster.listener.ReloadListener;
import me.riddhimanadib.formmaster.model.BaseFormElement;
import me.riddhimanadib.formmaster.viewholder.BaseViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementHeader;
import me.riddhimanadib.formmaster.viewholder.FormElementPickerSingleViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementTextNumberViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementTextSingleLineViewHolder;

/**
 * One row per element: headers, text rows and single pickers. A row's new value is written into
 * its element and then reported to the listener, when there is one.
 */
public class FormAdapter extends RecyclerView.Adapter<BaseViewHolder> implements ReloadListener {

    private final Context mContext;
    private final OnFormElementValueChangedListener mListener;
    private List<BaseFormElement> mDataset = new ArrayList<>();

    public FormAdapter(Context context, OnFormElementValueChangedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void addElements(List<BaseFormElement> elements) {
        mDataset = elements;
        notifyDataSetChanged();
    }

    public void addElement(BaseFormElement element) {
        mDataset.add(element);
        notifyDataSetChanged();
    }

    public void setValueAtIndex(int index, String value) {
        mDataset.get(index).setValue(value);
        notifyDataSetChanged();
    }

    public void setValueAtTag(int tag, String value) {
        BaseFormElement element = getValueAtTag(tag);
        if (element != null) {
            element.setValue(value);
            notifyDataSetChanged();
        }
    }

    public BaseFormElement getValueAtIndex(int index) {
        return mDataset.get(index);
    }

    public BaseFormElement getValueAtTag(int tag) {
        for (BaseFormElement element : mDataset) {
            if (element.getTag() == tag) {
                return element;
            }
        }
        return null;
    }

    public List<BaseFormElement> getDataset() {
        return mDataset;
    }

    public OnFormElementValueChangedListener getValueChangeListener() {
        return mListener;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).getType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == BaseFormElement.TYPE_HEADER) {
            return new FormElementHeader(inflater.inflate(R.layout.form_element_header, parent, false));
        }
        View view = inflater.inflate(R.layout.form_element, parent, false);
        if (viewType == BaseFormElement.TYPE_PICKER_SINGLE) {
            return new FormElementPickerSingleViewHolder(view, mContext, this);
        } else if (viewType == BaseFormElement.TYPE_EDITTEXT_NUMBER) {
            return new FormElementTextNumberViewHolder(view, new FormItemEditTextListener(this));
        }
        // In this stub every element type other than header, single picker and number gets a
        // single-line text row. The library itself has separate rows for types such as date, time,
        // multiple-choice picker and switch.
        return new FormElementTextSingleLineViewHolder(view, new FormItemEditTextListener(this));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getListener() != null) {
            holder.getListener().updatePosition(holder.getAdapterPosition());
        }
        holder.bind(position, mDataset.get(position), mContext);
    }

    @Override
    public void updateValue(int position, String updatedValue) {
        mDataset.get(position).setValue(updatedValue);
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onValueChanged(mDataset.get(position));
        }
    }
}
