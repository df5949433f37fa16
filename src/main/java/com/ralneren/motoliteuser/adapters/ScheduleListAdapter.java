/*
 * Shows hub time slots, marks the unavailable ones, and lets the user pick one available slot,
 * reporting its id to an OnScheduleClickListener. The selection lives in two places: selectedSlot
 * holds the id and selectedViewHolder the row that currently draws it, and binding keeps the two
 * in step as holders are recycled. The status text on each row doubles as state, since a tap only
 * selects a row whose text equals the available string.
 */
package com.ralneren.motoliteuser.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.models.HubSlotsObject;

import java.util.ArrayList;

/**
 * Single-choice list of hub time slots; the selection is held as the id of the tapped slot.
 */
public class ScheduleListAdapter extends RecyclerView.Adapter {
    private ArrayList<HubSlotsObject> schedule;
    private LayoutInflater mInflater;
    private Context ctx;
    /**
     * The holder that shows the selected slot; null when no holder shows it.
     */
    private ViewHolder selectedViewHolder = null;
    /**
     * The selected slot's id; "" means nothing is selected.
     */
    private String selectedSlot = "";
    /**
     * Must be non-null, because onClick calls it on every successful selection.
     */
    private OnScheduleClickListener listener = null;

    public ScheduleListAdapter(Context context, ArrayList<HubSlotsObject> data, OnScheduleClickListener scheduleListener){
        this.mInflater = LayoutInflater.from(context);
        this.schedule = data;
        this.ctx = context;
        this.listener = scheduleListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView txtTime;
        public TextView txtStatus;
        public ConstraintLayout rowOrderSchedule;
        public String id;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            rowOrderSchedule = itemView.findViewById(R.id.rowOrderSchedule);
            // Each holder listens on its own row, so binding needs no click setup.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            String statusText = txtStatus.getText().toString();
            // Rows showing the na or selected text are ignored, so tapping the selected row does
            // nothing and cannot deselect it.
            if(statusText.equals(ctx.getResources().getString(R.string.available))){
                // Reverting the old row first keeps only one row drawn as selected.
                if(selectedViewHolder != null){
                    selectedViewHolder.setAvailable();
                }
                setSelected();
                selectedViewHolder = this;
                selectedSlot = id;
                listener.onScheduleClick(selectedViewHolder.id);
            }
        }

        /**
         * This method and the two below write the status text as well as the colors; onClick reads
         * that text back, so these strings decide which rows can be tapped.
         */
        private void setSelected(){
            this.txtStatus.setText(ctx.getResources().getString(R.string.selected));
            txtStatus.setTextColor(ctx.getResources().getColor(android.R.color.white));
            txtTime.setTextColor(ctx.getResources().getColor(android.R.color.white));
            rowOrderSchedule.setBackgroundColor(ctx.getResources().getColor(R.color.colorSelected));
        }

        private void setNA(){
            txtStatus.setTextColor(ctx.getResources().getColor(android.R.color.black));
            txtTime.setTextColor(ctx.getResources().getColor(android.R.color.black));
            this.txtStatus.setText(ctx.getResources().getString(R.string.na));
            rowOrderSchedule.setBackgroundColor(ctx.getResources().getColor(R.color.colorNA));
        }

        private void setAvailable(){
            txtStatus.setTextColor(ctx.getResources().getColor(android.R.color.black));
            txtTime.setTextColor(ctx.getResources().getColor(android.R.color.black));
            this.txtStatus.setText(ctx.getResources().getString(R.string.available));
            rowOrderSchedule.setBackgroundColor(ctx.getResources().getColor(android.R.color.white));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_order_schedule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HubSlotsObject so = schedule.get(position);
        ViewHolder vh = (ViewHolder) holder;
        // A recycled holder may have shown the selected slot; it now shows another one.
        if (vh == selectedViewHolder) {
            selectedViewHolder = null;
        }

        vh.txtTime.setText(so.label);
        // The base state is applied first so a recycled holder loses its earlier colors; the
        // selected slot then overrides it below.
        if(so.available){
            vh.setAvailable();
        } else {
            vh.setNA();
        }
        // The slot id is stored on the holder so the click listener can report it.
        vh.id = so.id;
        // Matching by id rather than by position restores the selected look when that slot's row
        // scrolls back into view.
        if (so.id.equals(selectedSlot)) {
            vh.setSelected();
            selectedViewHolder = vh;
        }
    }

    @Override
    public int getItemCount() {
        return schedule.size();
    }

    public String getSelectedSlot(){
        return this.selectedSlot;
    }

    /**
     * Clears both halves of the selection; a visible selected row is redrawn as available
     * directly, without notifying the adapter, while an off-screen selection is cleared only by
     * the id reset.
     */
    public void resetSelected(){
        if(this.selectedViewHolder != null){
            this.selectedViewHolder.setAvailable();
            this.selectedViewHolder = null;
        }
        this.selectedSlot = "";
    }
}
