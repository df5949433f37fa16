/*
 * Collects a mobile number, confirms it in a dialog, then registers the device and sends the
 * number to the server before moving on to VerificationActivity. The path runs in order: proceed,
 * showConfirmBox, the dialog's yes button, getSession, then submitMobile. getSession creates
 * regService and stores the session id that submitMobile reads back from the default
 * SharedPreferences. The number is both stored and sent with "63" in front of the characters
 * typed.
 */
package com.ralneren.motoliteuser.registration;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.models.GenericResponse;
import com.ralneren.motoliteuser.models.TokenResponse;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.RegistrationUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SubmitNumberActivity extends AppCompatActivity {

    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.txtNumber) EditText txtNumber;

    @BindString(R.string.invalid_number_error) String invalidNumberError;
    @BindString(R.string.http_generic_error) String httpGenericError;

    Retrofit retrofit;
    /**
     * Created in getSession; submitMobile uses it, so it must run only after getSession.
     */
    RegistrationUtils regService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_number);
        ButterKnife.bind(this);
        setupActionBar();
        initialize();
    }

    private void setupActionBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void initialize() {
        progressBar.setMax(100);
        // The bar shows 33 of 100, while RegistrationActivity sets it to 100.
        progressBar.setProgress(33);
        txtNumber.clearFocus();
    }

    /**
     * Requests a session token for this device, described by manufacturer and model, the literal
     * platform "ANDROID", the OS release string and the ANDROID_ID setting. On success it saves
     * the session id and the prefixed number, then calls submitMobile, which hides the loader
     * shown here once its own call returns.
     */
    public void getSession() {
        final Globals app = (Globals)getApplication();
        this.regService = APIClient.getClient().create(RegistrationUtils.class);
        String platform = Build.MANUFACTURER + " " + Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        String uuid = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        app.displayLoader(this, "Processing ...");

        Call<TokenResponse> sessionCall = regService.getToken(platform, "ANDROID", osVersion, uuid);
        sessionCall.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if(response.body() != null) {
                    com.ralneren.motoliteuser.models.ErrorObject errorObject = response.body().getError();
                    String status = errorObject.status;
                    String message = errorObject.message;
                    if(status.equals("success")) {
                        String sessionId = response.body().getSession().session_id;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SubmitNumberActivity.this.getApplicationContext()).edit();
                        editor.putString("session_id", sessionId);
                        editor.putString("mobile_number", "63" + SubmitNumberActivity.this.txtNumber.getText().toString());
                        // apply updates the in-memory preferences at once, so the getString in
                        // submitMobile sees the new session id even before the disk write
                        // finishes.
                        editor.apply();
                        submitMobile();
                    } else if(status.equals("error")) {
                        app.hideLoader();
                        app.displayError(SubmitNumberActivity.this, message);
                    }
                } else {
                    app.hideLoader();
                    app.displayError(SubmitNumberActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                call.cancel();
                app.hideLoader();
                app.displayError(SubmitNumberActivity.this, httpGenericError);
            }
        });
    }

    /**
     * Sends the stored session id and the prefixed number to sendMobile; when no session id is
     * stored, the method returns without a request. Any answer hides the loader first, only a
     * success status opens VerificationActivity, and an "error" status shows the server's message.
     */
    public void submitMobile() {
        final Globals app = (Globals)getApplication();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String sessionId = sharedPreferences.getString("session_id", null);
        if(sessionId != null) {
            Call<GenericResponse> regCall = regService.sendMobile(sessionId, "63" + txtNumber.getText().toString());
            regCall.enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    app.hideLoader();
                    if(response.body() != null) {
                        com.ralneren.motoliteuser.models.ErrorObject errorObject = response.body().getError();
                        String status = errorObject.status;
                        String message = errorObject.message;
                        if(status.equals("success")) {
                            Intent i = new Intent(getApplicationContext(), VerificationActivity.class);
                            startActivity(i);
                        } else if(status.equals("error")) {
                            app.displayError(SubmitNumberActivity.this, message);
                        }
                    } else {
                        app.displayError(SubmitNumberActivity.this, "Something went wrong, please try again.");
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    app.hideLoader();
                    call.cancel();
                    app.displayError(SubmitNumberActivity.this, httpGenericError);
                }
            });
        }
    }

    @OnClick(R.id.proceedBtn)
    public void proceed() {
        final Globals app = (Globals)getApplication();
        // Only the character count is tested: exactly 10 characters pass, and any other count,
        // including an empty field, shows invalidNumberError.
        if(txtNumber.getText().toString().equals("") || txtNumber.getText().toString().length() != 10) {
            app.displayError(this, invalidNumberError);
        } else {
            showConfirmBox();
        }
    }

    private void showConfirmBox() {
        // The dialog is not cancelable, so back or an outside tap cannot close it; only Yes, which
        // goes on to getSession, or No, which just closes it.
        final Dialog mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialog_confirm_number);

        Window window = mDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView txtConfirmNumber = (TextView) mDialog.findViewById(R.id.txtConfirmNumber);
        // Shows the number as it will be sent, with a plus sign before the same prefix.
        txtConfirmNumber.setText("+63" + txtNumber.getText().toString());

        mDialog.setCancelable(false);
        mDialog.show();

        Button yes = (Button) mDialog.findViewById(R.id.btnConfirmYes);
        Button no = (Button) mDialog.findViewById(R.id.btnConfirmNo);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                getSession();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
}
