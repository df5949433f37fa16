/*
 * Shows past job orders as one text block per row, built in onBindViewHolder. The block holds a
 * readable service type, the status, the rider and vehicle when present, and one line per ordered
 * item. The list passed to the constructor is read directly and is not copied.
 */
package com.ralneren.motoliteuser.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.models.JobOrderHistoryItemsObject;
import com.ralneren.motoliteuser.models.JobOrderHistoryObject;

import java.util.List;

public class ServiceHistoryAdapter extends RecyclerView.Adapter<ServiceHistoryAdapter.ServiceHistoryViewHolder> {

    private List<JobOrderHistoryObject> historyObjects;
    private Context ctx;

    public ServiceHistoryAdapter(List<JobOrderHistoryObject> historyObjects) {
        this.historyObjects = historyObjects;
    }

    @Override
    public ServiceHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept from the parent view; binding below does not use it.
        ctx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history, parent, false);
        return new ServiceHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceHistoryViewHolder holder, int position) {
        JobOrderHistoryObject orderObject = historyObjects.get(position);

        String serviceType;
        // Maps the backend service codes to display labels. Any code not listed here, including an
        // unknown one, is shown as NEW_BATTERY.
        if (orderObject.getServiceType().equals("battery_warranty")) {
            serviceType = "WARRANTY BATTERY";
        } else if (orderObject.getServiceType().equals("tire")) {
            serviceType = "TIRE ASSISTANCE";
        } else if (orderObject.getServiceType().equals("overheat")) {
            serviceType = "OVERHEATING";
        } else if (orderObject.getServiceType().equals("fuel")) {
            serviceType = "EMERGENCY REFUEL";
        } else {
            serviceType = "NEW_BATTERY";
        }

        String content = "Service Type: " + serviceType + "\n" +
                "Status: " + orderObject.getStatus() + "\n";

        // Optional sections are appended only when the order carries them, so row height varies
        // with the data.
        if (orderObject.getRider() != null) {
            content += "Rider Name: " + orderObject.getRider() + "\n";
        }

        if (orderObject.getCustomerVehicle() != null) {
            content += "Vehicle: " + orderObject.getCustomerVehicle().getPlateNumber() + "\n";
        }

        // Example: an item with qty 2 and price 1500 adds the line "2x <title> - P 1500".
        if (orderObject.getItems() != null && orderObject.getItems().size() > 0) {
            content += "Items:\n\n";
            for (JobOrderHistoryItemsObject item : orderObject.getItems()) {
                content += item.getQty() + "x " + item.getItemTitle() + " - P " + item.getPrice() + "\n";
            }
        }
        holder.txtContent.setText(content);
    }

    @Override
    public int getItemCount() {
        return historyObjects.size();
    }

    /**
     * Each row has a single TextView that receives the whole assembled text.
     */
    public class ServiceHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView txtContent;

        public ServiceHistoryViewHolder(View view) {
            super(view);
            txtContent = view.findViewById(R.id.txtContent);
        }
    }
}
