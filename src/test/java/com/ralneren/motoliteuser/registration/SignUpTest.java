package com.ralneren.motoliteuser.registration;

import static com.ralneren.motoliteuser.Host.*;
import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.main.MainActivity;
import com.ralneren.motoliteuser.welcome.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        backend();
    }

    @Test
    public void launchWelcomesThenGetStartedAsksForTheNumber() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, R.id.getStartedBtn);
        next(welcome, SubmitNumberActivity.class);
    }

    @Test
    public void launchGoesToTheMainScreenOnceLoggedIn() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("isLoggedIn", true).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.isFinishing());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
