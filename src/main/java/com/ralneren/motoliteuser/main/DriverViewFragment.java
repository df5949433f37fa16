/*
 * Shows the panel for the user's current job order and keeps it in step with the hosting
 * MainActivity. setOrder only stores a PendingJobOrderObject; reloadView then reads its status and
 * shows either a waiting label or the rider's photo, name and plate, while asking MainActivity to
 * show or hide the slider, clear or fix map markers, or open the rating box. The button handlers
 * read the same stored order: viewing and cancelling are handed to MainActivity, while calling and
 * texting open the phone's dialer or messaging app after a confirmation dialog. Views must be
 * bound in onCreateView and setOrder called before reloadView or any tap.
 */
package com.ralneren.motoliteuser.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.models.PendingJobOrderObject;

import de.hdodenhof.circleimageview.CircleImageView;

public class DriverViewFragment extends Fragment {

    /**
     * Holds the waiting message for the "outlet_assign" and "rider_assign" statuses, inside
     * orderStatusContainer.
     */
    @BindView(R.id.orderStatusLabel)
    TextView orderStatusLabel;
    @BindView(R.id.panelHeaderTitle)
    TextView panelHeaderTitle;
    @BindView(R.id.orderStatusContainer)
    LinearLayout orderStatusContainer;
    /**
     * Shown exactly when orderStatusContainer is hidden, since hideOrderLabel and showOrderLabel
     * flip the two together.
     */
    @BindView(R.id.driverDetailsContainer)
    LinearLayout driverDetailsContainer;
    @BindView(R.id.driverImage)
    CircleImageView driverImage;
    @BindView(R.id.driverName)
    TextView driverName;
    @BindView(R.id.driverCar)
    TextView driverCar;
    @BindView(R.id.btnViewJO)
    Button btnViewJO;

    /**
     * Label text used when the order status is "outlet_assign".
     */
    @BindString(R.string.description_outlet_assign)
    String descOutletAssign;

    /**
     * Label text used when the order status is "rider_assign".
     */
    @BindString(R.string.description_rider_assign)
    String descRiderAssign;

    // PENDING JO DETAILS OBJECT
    private PendingJobOrderObject pendingJobOrderObject;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_driver_view, container, false);
        // Binding must come before any use of the annotated fields, including the underline on the
        // next step.
        ButterKnife.bind(this, view);

        // OR-ing the flag keeps the button's existing paint flags and only adds the underline.
        btnViewJO.setPaintFlags(btnViewJO.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        return view;

    }

    public void reloadView() {

        String status = pendingJobOrderObject.getStatus();

        // With no pending order, the activity's joId is reset to -1 and the map and slider are
        // cleared. The early return skips every read of rider or service data.
        if (status.equals("no_pending_jo")) {
            ((MainActivity) getActivity()).joId = -1;
            ((MainActivity) getActivity()).hideSlider();
            ((MainActivity) getActivity()).clearMarkers();
            return;
        }

        // SHOW SLIDER
        if (!status.equals("rider_rating")) {
            ((MainActivity) getActivity()).showSlider();
        }

        // SET FRAGMENT TITLE FOR SERVICE REQUEST
        String serviceType = pendingJobOrderObject.getServiceType();
        // A missing or unrecognised service type leaves the title as it was. For example, "tire"
        // sets "Flat Tire Assistance", while "wash" changes nothing.
        if (serviceType != null) {
            if (serviceType.equals("batteryReplacement")) {
                setFragmentTitle("Battery Replacement");
            } else if (serviceType.equals("tire")) {
                setFragmentTitle("Flat Tire Assistance");
            } else if (serviceType.equals("overheat")) {
                setFragmentTitle("Overheating Assistance");
            } else if (serviceType.equals("fuel")) {
                setFragmentTitle("Emergency Refuel");
            }
        }

        Log.d("TEST", "The jo status is " + status);

        // The two assignment statuses show a label and hide the driver details. "rider_rating"
        // hands off to the rating box. Any other status shows the rider's details.
        if (status.equals("outlet_assign")) {
            setOrderLabel(descOutletAssign);
        } else if (status.equals("rider_assign")) {
            setOrderLabel(descRiderAssign);
        } else {

            // RATING
            if (status.equals("rider_rating")) {

                Log.d("TEST", "RIDER RATING");

                // HIDE SLIDER
                ((MainActivity) getActivity()).hideSlider();

                // CLEAR MAP MARKERS
                ((MainActivity) getActivity()).clearMarkers();

                // SHOW RATING BOX/DIALOG
                ((MainActivity) getActivity()).showRatingBox(
                        pendingJobOrderObject.joId,
                        pendingJobOrderObject.serviceType,
                        pendingJobOrderObject.getRider().getImageUrl(),
                        pendingJobOrderObject.getRider().getName()
                );

                // Returning here skips fixMarkers, so the markers cleared just above are not drawn
                // again.
                return;

            }

            // This also makes driverDetailsContainer visible, so the rider fields filled below can
            // be seen.
            hideOrderLabel();

            // RIDER
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

            // Glide.with(this) ties the image load to the fragment's lifecycle.
            // DiskCacheStrategy.ALL lets later reloads of the same rider URL come from disk.
            Glide.with(this)
                    .load(pendingJobOrderObject.getRider().getImageUrl())
                    .apply(options)
                    .into(driverImage);

            driverName.setText("Rider is on the way.\nName: " + pendingJobOrderObject.getRider().getName());
            driverCar.setText("Plate Number: " + pendingJobOrderObject.getRider().getPlateNum());

        }

        // FIX MARKERS
        ((MainActivity) getActivity()).fixMarkers(pendingJobOrderObject);

    }

    /**
     * Only stores the order. Nothing on screen changes until reloadView is called.
     */
    public void setOrder(PendingJobOrderObject pendingJobOrderObject) {

        Log.d("TEST", "SETTING ORDER");

        this.pendingJobOrderObject = pendingJobOrderObject;

    }

    public void hideOrderLabel() {
        orderStatusContainer.setVisibility(View.GONE);
        showDriverDetails();
    }

    public void showOrderLabel() {
        orderStatusContainer.setVisibility(View.VISIBLE);
        hideDriverDetails();
    }

    /**
     * Setting a label also switches the panel to label mode, hiding the driver details.
     */
    public void setOrderLabel(String label) {
        orderStatusLabel.setText(label);
        showOrderLabel();
    }

    public void showDriverDetails() {
        driverDetailsContainer.setVisibility(View.VISIBLE);
    }

    public void hideDriverDetails() {
        driverDetailsContainer.setVisibility(View.GONE);
    }

    public void setFragmentTitle(String fragmentTitle) {
        panelHeaderTitle.setText(fragmentTitle);
    }

    @OnClick(R.id.btnViewJO)
    public void viewJO() {
        // Passes the service type and id to the activity, which opens the job order view.
        String serviceType = pendingJobOrderObject.getServiceType();
        int joId = pendingJobOrderObject.joId;
        ((MainActivity) getActivity()).viewJO(serviceType, joId);
    }

    @OnClick(R.id.btnCall)
    public void callRider() {

        // The negative button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("Confirm Call?")
                .setMessage("Standard carrier charges will apply, do you wish to proceed?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The number is read when the user confirms, so it reflects the order
                        // stored at that moment.
                        intent.setData(Uri.parse("tel:" + pendingJobOrderObject.getRider().getContactNum()));
                        startActivity(intent);

                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();

    }

    @OnClick(R.id.btnSMS)
    public void SMSRider() {

        new AlertDialog.Builder(getActivity())
                .setTitle("Confirm SMS?")
                .setMessage("Standard carrier charges will apply, do you wish to proceed?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // ACTION_SENDTO with an "smsto:" URI opens a messaging app addressed to
                        // the rider.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("smsto:" + pendingJobOrderObject.getRider().getContactNum()));
                        startActivity(intent);

                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();

    }

    /**
     * Only passes the id to the activity. This fragment's view is not changed here.
     */
    @OnClick(R.id.btnCancelJO)
    public void cancelJO() {
        ((MainActivity) getActivity()).willCancelJO(pendingJobOrderObject.joId);
    }

}
