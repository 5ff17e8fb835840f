package com.pribevel.rootapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import payserver.PayServer;

/**
 * The app's start, run under Robolectric by the README's start command: starts the pay server
 * stand-in, launches the app as Android's launcher does, allows the permissions it asks for, lets
 * it go on and prints what the screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer payServer = PayServer.start(app.getString(R.string.pay_server));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> welcome = launch(launch);
        // the user taps "allow"; the screen resumes when the permission dialog closes
        shadowOf(app).grantPermissions(shadowOf(welcome.get()).getLastRequestedPermission().requestedPermissions);
        shadowOf(welcome.get()).clearNextStartedActivities();
        welcome.pause().resume();
        Wait.until(() -> shadowOf(welcome.get()).peekNextStartedActivity() != null);
        Activity screen = launch(shadowOf(welcome.get()).getNextStartedActivity()).get();
        System.out.println("== " + screen.getTitle() + " (" + screen.getClass().getSimpleName() + ")");
        print(screen.getWindow().getDecorView());
        payServer.stop(0);
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
