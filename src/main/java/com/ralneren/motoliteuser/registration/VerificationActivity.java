/*
 * Takes the verification code the user typed and submits it with the stored session id. A success
 * reply opens RegistrationActivity. An error reply, an empty body or a network failure shows a
 * dialog and keeps the user here. ButterKnife binding runs right after setContentView because
 * initialize and proceed use the views and strings it fills.
 */
package com.ralneren.motoliteuser.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.GenericResponse;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.RegistrationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second registration screen. It takes the code that was sent to the mobile number and checks it
 * with the session before opening RegistrationActivity.
 */
public class VerificationActivity extends AppCompatActivity {

    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.txtCode) EditText txtCode;

    @BindString(R.string.empty_code_error) String emptyCodeError;
    @BindString(R.string.http_generic_error) String httpGenericError;

    private RegistrationUtils regService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);
        setupActionBar();
        initialize();
    }

    private void setupActionBar() {
        Window window = getWindow();
        // The translucent flag is cleared and system bar drawing is enabled, so the colour set
        // next actually shows in the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void initialize() {
        this.regService = APIClient.getClient().create(RegistrationUtils.class);
        // The middle step: SubmitNumberActivity shows 33 of 100, RegistrationActivity 100.
        progressBar.setMax(100);
        progressBar.setProgress(66);
    }

    @OnClick(R.id.proceedBtn)
    public void proceed() {
        final Globals app = (Globals) getApplication();
        // Trimming makes a code of only spaces count as empty.
        String code = txtCode.getText().toString().trim();
        if (code.equals("")) {
            app.displayError(this, emptyCodeError);
            return;
        }
        // Both callbacks hide this loader before showing anything else.
        app.displayLoader(this, "Verifying ...");
        Call<GenericResponse> codeCall = regService.validateCode(app.getSessionId(), code);
        codeCall.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                app.hideLoader();
                if (response.body() != null) {
                    ErrorObject errorObject = response.body().getError();
                    if (errorObject.status.equals("success")) {
                        // This screen stays on the back stack, so pressing back from registration
                        // returns here.
                        startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
                    } else if (errorObject.status.equals("error")) {
                        app.displayError(VerificationActivity.this, errorObject.message);
                    }
                } else {
                    app.displayError(VerificationActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                // The call is cancelled and the loader closed before the generic connection error
                // appears.
                call.cancel();
                app.hideLoader();
                app.displayError(VerificationActivity.this, httpGenericError);
            }
        });
    }
}
