/*
 * Robolectric tests of the pay screen against a local pay server started at the pay_server
 * address: the list shows the one type at 20, only a successful payment sets the paid flag, an
 * empty amount or no network is refused with a toast, and a server that is down offers a retry
 * that loads the list. Tests switch PayTask.paid on to have a payment succeed.
 */
package com.pribevel.rootapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.Wait;
import com.pribevel.rootapp.util.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class RootPayActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer payServer;
    private ActivityController<RootPayActivity> controller;

    private void startPayServer() throws Exception {
        payServer = PayServer.start(app.getString(R.string.pay_server));
    }

    private ListView open() throws Exception {
        controller = Robolectric.buildActivity(RootPayActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.recycler);
        // The list arrives asynchronously, so the helper drives the main looper until the first
        // row is laid out.
        Wait.until(() -> list.getChildCount() > 0);
        return list;
    }

    private String payButton() {
        return ((TextView) controller.get().findViewById(R.id.pay_btn)).getText().toString();
    }

    @After
    public void stop() {
        // PayTask.paid is static, so it is reset after every test to keep one test's success from
        // leaking into the next.
        PayTask.paid = false;
        if (controller != null) {
            // Stops the screen and the server after each test so the next test starts fresh.
            controller.pause().stop().destroy();
        }
        if (payServer != null) {
            payServer.stop(0);
        }
    }

    @Test
    public void listShowsTheOneTypeAtTwenty() throws Exception {
        startPayServer();
        ListView list = open();
        assertEquals(1, list.getCount());
        RadioButton name = list.getChildAt(0).findViewById(R.id.name);
        assertEquals("开通ROOT", name.getText().toString());
        assertTrue(name.isChecked());
        // String.valueOf of the float price 20 gives "20.0", which the field and the pay button
        // both show.
        assertEquals("20.0", ((EditText) list.getChildAt(0).findViewById(R.id.price)).getText().toString());
        assertEquals("立即开通 ￥20.0", payButton());
    }

    @Test
    public void onlyAPaidOrderOpensRoot() throws Exception {
        startPayServer();
        open();
        PreferenceUtils preferences = new PreferenceUtils(app);
        controller.get().findViewById(R.id.pay_btn).performClick();
        // With paid off there is no success event to wait for, so the test sleeps a second before
        // checking that the flag is still unset.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preferences.getBooleanPreference("searchPay", false));

        PayTask.paid = true;
        controller.get().findViewById(R.id.pay_btn).performClick();
        Wait.until(() -> preferences.getBooleanPreference("searchPay", false));
        assertEquals("开通成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void emptyAmountAndNoNetworkAreRefused() throws Exception {
        startPayServer();
        ListView list = open();
        ((EditText) list.getChildAt(0).findViewById(R.id.price)).setText("");
        assertEquals("立即开通 ￥0.0", payButton());
        controller.get().findViewById(R.id.pay_btn).performClick();
        assertEquals("亲，您还没输入赏钱呢！", ShadowToast.getTextOfLatestToast());

        // Removes the active network, after which the pay button shows the network toast instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.get().findViewById(R.id.pay_btn).performClick();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payServerDownOffersRetry() throws Exception {
        // The server is not started yet, so the list request fails and the screen ends on a dialog
        // whose positive button reads "重试".
        controller = Robolectric.buildActivity(RootPayActivity.class).setup();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null
                && "重试".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        controller.get().findViewById(R.id.pay_btn).performClick();
        // Paying before any list has loaded is refused with the empty-amount toast.
        assertEquals("亲，您还没输入赏钱呢！", ShadowToast.getTextOfLatestToast());
        startPayServer();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        // The server is started before the retry is clicked, so the second request succeeds and
        // the list and price appear.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = controller.get().findViewById(R.id.recycler);
        Wait.until(() -> list.getChildCount() > 0);
        assertEquals("立即开通 ￥20.0", payButton());
    }
}
