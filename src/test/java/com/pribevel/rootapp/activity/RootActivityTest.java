/*
 * Robolectric tests of the ROOT screen with the real RootService: unpaid, the screen shows the
 * check lines once and offers every route to the pay screen; paid, progress reaches 100 and a
 * result is shown; destroying the screen mid-run stops further updates. The "searchPay" preference
 * is what marks the user as paid.
 */
package com.pribevel.rootapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.Wait;
import com.pribevel.rootapp.service.RootService;
import com.pribevel.rootapp.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registerRootService() {
        // as Android does when the screen binds the service
        RootService service = Robolectric.setupService(RootService.class);
        Intent intent = new Intent(app, RootService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
    }

    private static String text(RootActivity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidShowsTheChecksOnceThenOffersRoot() throws Exception {
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
        RootActivity root = controller.get();
        assertEquals(Build.MODEL, text(root, R.id.xinghao));
        LinearLayout lines = root.findViewById(R.id.ll_initContainer);
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Five rows: the four check lines and the button to open ROOT, present once the pay prompt
        // dialog has appeared.
        assertEquals(5, lines.getChildCount());
        assertTrue(((TextView) lines.getChildAt(0)).getText().toString().contains(Build.MANUFACTURER));
        assertTrue(((TextView) lines.getChildAt(3)).getText().toString().contains("未开通ROOT"));
        // Resuming again must not repeat the checks: after a second of waiting the row count is
        // still five.
        controller.pause().resume();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, lines.getChildCount());

        ShadowActivity shadow = shadowOf(root);
        shadow.clearNextStartedActivities();
        Button open = (Button) lines.getChildAt(4);
        assertEquals("开通ROOT", open.getText().toString());
        // Three routes are checked in turn, each expected to start RootPayActivity: the button in
        // the list, the menu item and the dialog's positive button.
        open.performClick();
        assertEquals(RootPayActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.action_dashang);
        assertEquals(RootPayActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RootPayActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidRunsToAHundredAndShowsTheResult() throws Exception {
        // Marks the user as paid before the screen starts, so the screen starts in the paid state.
        new PreferenceUtils(app).setBooleanPreference("searchPay", true);
        RootActivity root = Robolectric.setupActivity(RootActivity.class);
        Wait.until(() -> text(root, R.id.rootDesc).startsWith("ROOT完成"));
        assertEquals("100", text(root, R.id.textrate));
        // The paid path shows no pay prompt dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void destroyingTheScreenStopsTheRoot() throws Exception {
        new PreferenceUtils(app).setBooleanPreference("searchPay", true);
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
        RootActivity root = controller.get();
        // Waits for the first progress value, so the run is under way before the screen is
        // destroyed.
        Wait.until(() -> !text(root, R.id.textrate).isEmpty());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The value read after destruction must stay the same after another half second, and no
        // completion message may arrive.
        String rate = text(root, R.id.textrate);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rate, text(root, R.id.textrate));
        assertFalse(text(root, R.id.rootDesc).startsWith("ROOT完成"));
    }
}
