/*
 * Lists other services by name and, when one is tapped, looks up partners for that service near
 * the current placemark kept in Globals. A successful reply is copied from PartnerObject into
 * PartnerBufferObject entries, packed into a Bundle and returned as the hosting activity's OK
 * result, after which that activity finishes. Errors show either the server's message or a generic
 * HTTP error, with a loader covering the request. The context from onCreateViewHolder is used for
 * dialogs and for the result, so it must be an Activity.
 */
package com.ralneren.motoliteuser.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.GetPartnersResponse;
import com.ralneren.motoliteuser.models.OtherServiceObject;
import com.ralneren.motoliteuser.models.PartnerBufferObject;
import com.ralneren.motoliteuser.models.PartnerObject;
import com.ralneren.motoliteuser.models.PartnersObject;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.OtherServicesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherServicesAdapter extends RecyclerView.Adapter<OtherServicesAdapter.OtherServicesViewHolder> {

    /**
     * Backing list, held as given; the caller owns changes to it and the matching notifications.
     */
    private List<OtherServiceObject> otherServiceObjects;

    private Context ctx;
    /**
     * Assigned in each view holder's constructor, so it exists by the time any row can be tapped;
     * every new holder replaces it with a fresh service from the shared client.
     */
    private OtherServicesUtils otherServicesUtils;

    public OtherServicesAdapter(List<OtherServiceObject> otherInfoObjects) {
        this.otherServiceObjects = otherInfoObjects;
    }

    @Override
    public OtherServicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_other_service, parent, false);
        return new OtherServicesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OtherServicesViewHolder holder, final int position) {
        final OtherServiceObject otherServiceObject = otherServiceObjects.get(position);
        holder.otherServiceName.setText(otherServiceObject.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Globals app = (Globals) ctx.getApplicationContext();
                // The placemark must already be set in Globals; its latitude and longitude center
                // the partner search.
                LatLng currentPlacemark = app.getCurrentPlacemark();

                // The session id, the coordinates, the fixed value 20 and the service id are sent;
                // the service id is the only input that differs per row.
                Call<GetPartnersResponse>getPartnersCall = otherServicesUtils.getPartners(app.getSessionId(), currentPlacemark.latitude, currentPlacemark.longitude, 20, otherServiceObject.getId() );
                app.displayLoader(ctx, "Loading Partners ...");
                getPartnersCall.enqueue(new Callback<GetPartnersResponse>() {
                    @Override
                    public void onResponse(Call<GetPartnersResponse> call, Response<GetPartnersResponse> response) {
                        if (response.body() != null){
                            ErrorObject responseError = response.body().getError();
                            String responseStatus = responseError.status;
                            String responseMessage = responseError.message;

                            if (responseStatus.equals("success")){
                                app.hideLoader();

                                // A success reply with no data hides the loader and leaves the
                                // screen open without any message.
                                PartnersObject partnersObject = response.body().getData();
                                if (partnersObject != null){
                                    ArrayList<PartnerBufferObject>partnerBufferObjects = new ArrayList<>();
                                    List<PartnerObject> partners = partnersObject.getPartners();
                                    // Each partner is copied field by field; an empty partner list
                                    // still returns an OK result that carries an empty list.
                                    for (PartnerObject partnerObject : partners){
                                        PartnerBufferObject partnerBufferObject = new PartnerBufferObject(partnerObject.getId(),
                                                partnerObject.getName(),
                                                partnerObject.getBranch(),
                                                partnerObject.getAddress(),
                                                partnerObject.getContactNums(),
                                                partnerObject.getTimeOpen(),
                                                partnerObject.getTimeClose(),
                                                partnerObject.getLongitude(),
                                                partnerObject.getLatitude(),
                                                partnerObject.getDbDistance());
                                        partnerBufferObjects.add(partnerBufferObject);
                                    }

                                    // The list travels as a Serializable ArrayList under the key
                                    // partners, inside a bundle stored as the extra
                                    // partnersBundle, so a reader must unwrap both levels.
                                    Intent returnIntent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("partners", partnerBufferObjects);
                                    returnIntent.putExtra("partnersBundle", bundle);
                                    ((Activity)ctx).setResult(Activity.RESULT_OK, returnIntent);
                                    ((Activity)ctx).finish();


                                }

                            }else if (responseStatus.equals("error")){
                                app.hideLoader();
                                app.displayError(ctx, responseMessage);
                            }else{
                                app.hideLoader();
                                app.displayError(ctx, ctx.getString(R.string.http_generic_error));
                            }


                        }else{
                            // A non-2xx reply or an unparsable one leaves the body null.
                            app.hideLoader();
                            app.displayError(ctx, ctx.getString(R.string.http_generic_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPartnersResponse> call, Throwable t) {
                        // Network and conversion failures show the same generic error as the
                        // null-body case.
                        app.hideLoader();
                        app.displayError(ctx, ctx.getString(R.string.http_generic_error));
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return otherServiceObjects.size();
    }

    /**
     * The holder keeps only the name view; the tap handler is attached to itemView on every bind.
     */
    public class OtherServicesViewHolder extends RecyclerView.ViewHolder {

        public TextView otherServiceName;

        public OtherServicesViewHolder(View view) {
            super(view);
            otherServiceName = view.findViewById(R.id.otherServiceName);
            otherServicesUtils = APIClient.getClient().create(OtherServicesUtils.class);
        }
    }

    public void getPartners(){

    }
}
