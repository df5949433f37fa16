package com.ralneren.motoliteuser.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.main.MainActivity;
import com.ralneren.motoliteuser.registration.SubmitNumberActivity;

/**
 * The launcher. A customer who finished registration (RegistrationActivity stores "isLoggedIn")
 * goes straight to the main screen; anyone else is welcomed and starts registering.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isLoggedIn", false)) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
    }

    public void getStarted() {
        Intent i = new Intent(getApplicationContext(), SubmitNumberActivity.class);
        startActivity(i);
    }
}
