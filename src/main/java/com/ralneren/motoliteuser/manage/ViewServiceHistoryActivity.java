/*
 * Shows the job order history for the current session in a vertical list. onCreate inflates the
 * layout, binds views and strings, tints the status bar, sets the title and then calls initialize.
 * initialize builds the Retrofit service and the adapter, then starts the history request. The
 * request's callback refills historyObjects, the same list the adapter was built on, and notifies
 * the adapter. The application's Globals object supplies the session id and shows the loader and
 * any error dialogs.
 */
package com.ralneren.motoliteuser.manage;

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
import com.ralneren.motoliteuser.adapters.ServiceHistoryAdapter;
import com.ralneren.motoliteuser.models.JobOrderHistoryObject;
import com.ralneren.motoliteuser.models.JobOrderHistoryResponse;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.JOUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewServiceHistoryActivity extends AppCompatActivity {

    @BindView(R.id.serviceHistory)
    RecyclerView serviceHistory;

    @BindString(R.string.title_service_history)
    String titleServiceHistory;

    @BindString(R.string.http_generic_error)
    String httpGenericError;

    /**
     * Shared by reference with mAdapter: the callback must clear and refill this same list, not
     * assign a new one, or the adapter would keep showing the old rows.
     */
    private List<JobOrderHistoryObject> historyObjects = new ArrayList<>();
    private ServiceHistoryAdapter mAdapter;

    private JOUtils joService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_service_history);
        // Must run before setTitle, because titleServiceHistory is only filled in by binding and
        // would otherwise be null.
        ButterKnife.bind(this);
        setupActionBar();
        setTitle(titleServiceHistory);
        initialize();
    }

    private void setupActionBar() {
        Window window = getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // clear FLAG_TRANSLUCENT_STATUS flag:

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window

        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary)); // finally change the color
    }

    private void initialize(){
        joService= APIClient.getClient().create(JOUtils.class);

        mAdapter=new ServiceHistoryAdapter(historyObjects);
        // Uses the default vertical orientation, so rows appear in the order the server returns
        // them.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        serviceHistory.setLayoutManager(mLayoutManager);
        serviceHistory.setItemAnimator(new DefaultItemAnimator());
        serviceHistory.setAdapter(mAdapter);

        getServiceHistory();
    }

    private void getServiceHistory(){
        // The application object must be a Globals instance or this cast throws
        // ClassCastException.
        final Globals globals=((Globals)getApplication());
        Call<JobOrderHistoryResponse> serviceHistory = joService.getHistory(globals.getSessionId());
        // The loader is shown before enqueue, so it is already open when the callbacks run on the
        // main thread and hide it.
        globals.displayLoader(this, "Loading Service History ...");
        serviceHistory.enqueue(new Callback<JobOrderHistoryResponse>() {
            @Override
            public void onResponse(Call<JobOrderHistoryResponse> call, Response<JobOrderHistoryResponse> response) {
                // A null body covers replies Retrofit did not treat as successful, such as HTTP
                // error codes, and gets a fixed message because there is no server message to
                // show.
                if(response.body() != null){
                    String status=response.body().getError().getStatus();
                    String message=response.body().getError().getMessage();
                    // The outcome is carried in the error object's status string, not the HTTP
                    // code: "success" fills the list and "error" shows the server's message.
                    if(status.equals("success")){
                        globals.hideLoader();
                        if(response.body().getData() != null){
                            // Cleared first so a repeated request replaces the rows instead of
                            // appending to them; on success with null data the current rows stay
                            // as they are.
                            historyObjects.clear();
                            for(JobOrderHistoryObject object : response.body().getData().getJobOrders()){
                                historyObjects.add(object);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                    else if(status.equals("error")){
                        globals.hideLoader();
                        globals.displayError(ViewServiceHistoryActivity.this,message);
                    }
                }
                else{
                    globals.hideLoader();
                    globals.displayError(ViewServiceHistoryActivity.this,"Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<JobOrderHistoryResponse> call, Throwable t) {
                // Reached on network or parsing failures; the bound generic error string is shown
                // because no server message exists.
                call.cancel();
                globals.hideLoader();
                globals.displayError(ViewServiceHistoryActivity.this,httpGenericError);
            }
        });
    }
}
