/*
 * Fetches the list of other services from the server and shows it in a RecyclerView. onCreate
 * binds the views, colours the status bar and sets the title. It then calls initialize, which
 * builds the Retrofit service, attaches an adapter over a list the activity owns, and starts the
 * request. The asynchronous callback refills that shared list in place and notifies the adapter.
 * It also hides the loading dialog opened before the request and reports errors through the
 * Globals application object.
 */
package com.ralneren.motoliteuser.main;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.adapters.OtherServicesAdapter;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.GetOtherServicesResponse;
import com.ralneren.motoliteuser.models.OtherServiceObject;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.OtherServicesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherServicesActivity extends AppCompatActivity {

    @BindString(R.string.title_other_services)
    String titleOtherServices;

    @BindString(R.string.http_generic_error)
    String httpGenericError;

    @BindView(R.id.otherServices)
    RecyclerView otherServices;

    // SERVICES
    private OtherServicesUtils otherServicesUtils;

    // RECYCLERVIEW
    private List<OtherServiceObject> otherServiceObjects = new ArrayList<>();
    private OtherServicesAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_services);
        // Binding must run before setTitle, because titleOtherServices is filled by the binding.
        ButterKnife.bind(this);

        setupActionBar();
        setTitle(titleOtherServices);
        initialize();

    }

    private void setupActionBar() {

        Window window = getWindow();
        // setStatusBarColor has an effect only with translucency cleared and system bar
        // backgrounds enabled, which is why these two flags come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

    }

    private void initialize() {

        // ASSIGN UTILS
        otherServicesUtils = APIClient.getClient().create(OtherServicesUtils.class);

        // CREATE ADAPTER
        mAdapter = new OtherServicesAdapter(otherServiceObjects);

        // SET LAYOUT MANAGER
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        otherServices.setLayoutManager(mLayoutManager);

        // SET DEFAULT ITEM ANIMATOR
        otherServices.setItemAnimator(new DefaultItemAnimator());

        // SET ADAPTER
        otherServices.setAdapter(mAdapter);

        // GET OTHER SERVICES
        getOtherServices();

    }

    private void getOtherServices() {

        // The application object supplies the session id and shows the loader and error dialogs.
        final Globals app = ((Globals) OtherServicesActivity.this.getApplication());
        Call<GetOtherServicesResponse> call = otherServicesUtils.getOtherServices(app.getSessionId());

        // The loader is shown before enqueue, and each branch below that reaches a final result
        // hides it.
        app.displayLoader(OtherServicesActivity.this, "Loading Other Services ...");

        call.enqueue(new Callback<GetOtherServicesResponse>() {
            @Override
            public void onResponse(Call<GetOtherServicesResponse> call, Response<GetOtherServicesResponse> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so a generic message
                // is shown instead.
                if (response.body() != null) {

                    ErrorObject error = response.body().getError();
                    String status = error.status;
                    String message = error.message;

                    // Outcome is decided by the error object's status text. A value other than
                    // "success" or "error" leaves the loader showing and the list untouched.
                    if (status.equals("success")) {

                        // HIDE LOADER
                        app.hideLoader();

                        // With a success status but no data, the loader is hidden and the old list
                        // stays as it was.
                        if (response.body().getData() != null) {

                            // Clearing first means repeated loads replace the entries instead of
                            // adding duplicates.
                            otherServiceObjects.clear();
                            for (OtherServiceObject otherService : response.body().getData().getServices()) {
                                otherServiceObjects.add(otherService);
                            }

                            // NOTIFY ADAPTER
                            mAdapter.notifyDataSetChanged();

                        }

                    } else if (status.equals("error")) {

                        // HIDE LOADER
                        app.hideLoader();

                        // DISPLAY ERROR
                        app.displayError(OtherServicesActivity.this, message);

                    }

                } else {

                    // HIDE LOADER
                    app.hideLoader();

                    // DISPLAY ERROR
                    app.displayError(OtherServicesActivity.this, "Something went wrong, please try again.");

                }
            }

            // Reached on network or conversion failures, which show the generic HTTP error string.
            @Override
            public void onFailure(Call<GetOtherServicesResponse> call, Throwable t) {

                // CANCEL CALL
                call.cancel();

                // HIDE LOADER
                app.hideLoader();

                // DISPLAY ERROR
                app.displayError(OtherServicesActivity.this, OtherServicesActivity.this.httpGenericError);

            }
        });

    }

}
