/*
 * Backs a FormMaster form list with its own element list, and adds a custom view holder for switch
 * elements. The element setters and updateValue write into mDataset and then refresh every row
 * with notifyDataSetChanged. onCreateViewHolder picks a layout and holder from each element's type
 * code, and onBindViewHolder binds the element at that position. Edit-text holders report back
 * through a FormItemEditTextListener that wraps this adapter, while picker and switch holders call
 * this adapter directly as their reload listener. Either way user edits reach updateValue, which
 * also passes the changed element to the value-change listener.
 */
package com.ralneren.motoliteuser.custom;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralneren.motoliteuser.R;

import java.util.ArrayList;
import java.util.List;

import me.riddhimanadib.formmaster.adapter.FormAdapter;
import me.riddhimanadib.formmaster.listener.FormItemEditTextListener;
import me.riddhimanadib.formmaster.listener.OnFormElementValueChangedListener;
import me.riddhimanadib.formmaster.model.BaseFormElement;
import me.riddhimanadib.formmaster.viewholder.BaseViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementHeader;
import me.riddhimanadib.formmaster.viewholder.FormElementPickerDateViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementPickerMultiViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementPickerSingleViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementPickerTimeViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementTextEmailViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementTextMultiLineViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementTextNumberViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementTextPasswordViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementTextPhoneViewHolder;
import me.riddhimanadib.formmaster.viewholder.FormElementTextSingleLineViewHolder;

public class CustomFormAdapter extends FormAdapter
{
    /**
     * Every method here reads and writes this list; an element's index is its row position and the
     * source of its view type.
     */
    private List<BaseFormElement> mDataset;
    private OnFormElementValueChangedListener mListener;
    private Context mContext;

    /**
     * The list starts empty so that addElement and getItemCount work before addElements is ever
     * called.
     */
    public CustomFormAdapter(Context context, OnFormElementValueChangedListener listener) {
        super(context, listener);
        mContext = context;
        mListener = listener;
        mDataset = new ArrayList<>();
    }
    @Override
    public void addElements(List<BaseFormElement> elements) {
        // The caller's list object itself becomes the dataset, not a copy, so later changes the
        // caller makes to it show up after the next refresh.
        mDataset = elements;
        notifyDataSetChanged();
    }

    @Override
    public void addElement(BaseFormElement element) {
        // Appends at the end, but refreshes the whole list rather than only the inserted row.
        mDataset.add(element);
        notifyDataSetChanged();
    }

    @Override
    public void setValueAtIndex(int index, String value) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException from List.get.
        mDataset.get(index).setValue(value);
        notifyDataSetChanged();
    }

    @Override
    public void setValueAtTag(int tag, String value) {
        // Only the first element with a matching tag is changed, and any later duplicates keep
        // their value. With no match nothing changes, but the list is still refreshed.
        for (BaseFormElement f : mDataset) {
            if (f.getTag() == tag) {
                f.setValue(value);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseFormElement getValueAtIndex(int index) {
        return mDataset.get(index);
    }

    @Override
    public BaseFormElement getValueAtTag(int tag) {
        // Returns the first match, or null when no tag matches, so callers must check the result.
        for (BaseFormElement f : mDataset) {
            if (f.getTag() == tag) {
                return f;
            }
        }
        return null;
    }

    @Override
    public List<BaseFormElement> getDataset() {
        // Returns the live list, so edits through it change the form directly.
        return mDataset;
    }

    @Override
    public OnFormElementValueChangedListener getValueChangeListener() {
        return mListener;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The element's type code becomes the view type that onCreateViewHolder switches on.
        return mDataset.get(position).getType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        BaseViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // Each layout is inflated without attaching it to parent, because RecyclerView attaches it
        // later. Text holders get a new FormItemEditTextListener over this adapter, and picker
        // holders get the context and this adapter.
        switch (viewType) {
            case BaseFormElement.TYPE_HEADER:
                view = inflater.inflate(R.layout.form_element_header, parent, false);
                viewHolder = new FormElementHeader(view);
                break;
            case BaseFormElement.TYPE_EDITTEXT_TEXT_SINGLELINE:
                view = inflater.inflate(R.layout.form_element, parent, false);
                viewHolder = new FormElementTextSingleLineViewHolder(view, new FormItemEditTextListener(this));
                break;
            case 2:
                view = inflater.inflate(R.layout.form_element, parent, false);
                viewHolder = new FormElementTextMultiLineViewHolder(view, new FormItemEditTextListener(this));
                break;
            case BaseFormElement.TYPE_EDITTEXT_NUMBER:
                view = inflater.inflate(R.layout.form_element, parent, false);
                viewHolder = new FormElementTextNumberViewHolder(view, new FormItemEditTextListener(this));
                break;
            case 4:
                view = inflater.inflate(R.layout.form_element, parent, false);
                viewHolder = new FormElementTextEmailViewHolder(view, new FormItemEditTextListener(this));
                break;
            case 5:
                view = inflater.inflate(R.layout.form_element, parent, false);
                viewHolder = new FormElementTextPhoneViewHolder(view, new FormItemEditTextListener(this));
                break;
            case 6:
                view = inflater.inflate(R.layout.form_element, parent, false);
                viewHolder = new FormElementTextPasswordViewHolder(view, new FormItemEditTextListener(this));
                break;
            case 7:
                view = inflater.inflate(R.layout.form_element, parent, false);
                viewHolder = new FormElementPickerDateViewHolder(view, this.mContext, this);
                break;
            case 8:
                view = inflater.inflate(R.layout.form_element, parent, false);
                viewHolder = new FormElementPickerTimeViewHolder(view, this.mContext, this);
                break;
            case BaseFormElement.TYPE_PICKER_SINGLE:
                view = inflater.inflate(R.layout.form_element, parent, false);
                viewHolder = new FormElementPickerSingleViewHolder(view, this.mContext, this);
                break;
            case 10:
                view = inflater.inflate(R.layout.form_element, parent, false);
                viewHolder = new FormElementPickerMultiViewHolder(view, this.mContext, this);
                break;
            case BaseFormElement.TYPE_SWITCH:
                // switch elements use the custom view holder
                view = inflater.inflate(R.layout.form_element_switch, parent, false);
                // This adapter is passed as the reload listener, so toggling the switch calls
                // updateValue here.
                viewHolder = new CustomFormElementSwitchViewHolder(view, this.mContext, this);
                break;
            // Any unlisted type code falls back to a single-line text row, so every branch assigns
            // a holder and none returns null.
            default:
                view = inflater.inflate(R.layout.form_element, parent, false);
                viewHolder = new FormElementTextSingleLineViewHolder(view, new FormItemEditTextListener(this));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // update position in listener
        if(holder.getListener() != null) {
            // A recycled holder keeps the listener made in onCreateViewHolder, so that listener is
            // told which row the holder now shows.
            holder.getListener().updatePosition(holder.getAdapterPosition());
        }
        BaseFormElement currentObject = mDataset.get(position);
        holder.bind(position, currentObject, mContext);

        // switch state is applied after a short delay, once the view is bound
        if (holder.getItemViewType() == BaseFormElement.TYPE_SWITCH) {
            // initState runs about 100 ms later on a Handler tied to the current thread's looper,
            // after bind has installed the checked-change listener. If the stored value disagrees
            // with the switch, setChecked fires that listener and so calls updateValue.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("TEST", "Running this " + currentObject.getTag() + " " + currentObject.getValue());

                    ((CustomFormElementSwitchViewHolder) holder).initState();
                }
            }, 100);

        }
    }


    @Override
    public void updateValue(int position, String message) {
        mDataset.get(position).setValue(message);
        // Every row is rebound, which for switch rows schedules initState again.
        notifyDataSetChanged();

        // notify the value change listener
        if (mListener != null) {
            mListener.onValueChanged(mDataset.get(position));
        }
    }

}
