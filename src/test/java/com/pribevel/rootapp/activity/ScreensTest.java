/*
 * Drives the app's screens under Robolectric and checks what each one shows, which screen a click
 * or menu item opens, which permissions are requested, and the toasts and dialogs that follow.
 * Each test builds its activity with setupActivity or an ActivityController. It then reads the
 * results from the shadow's queue of started intents, the latest toast or dialog, and the main
 * looper's scheduled tasks. BaseActivity.time is static and outlives a test, so the test that
 * reads it sets it first.
 */
package com.pribevel.rootapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.Wait;
import com.pribevel.rootapp.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Robolectric's Application for the running test; the package manager and the ActivityManager
     * shadow are reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A missing id gives null and then a NullPointerException, and a view that is not a TextView
     * gives a ClassCastException; either one fails the test.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the oldest started intent from the shadow's queue, so each call consumes one start and
     * calls must follow the order of the clicks. An empty queue yields null and the call throws a
     * NullPointerException.
     */
    private static void assertOpens(ShadowActivity shadow, Class<?> screen) {
        assertEquals(screen.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeAsksForPermissionsThenGoesToMain() throws Exception {
        // Starts WelcomeActivity with the package's launch intent, as the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        ShadowActivity welcome = shadowOf(controller.get());
        assertEquals("一键ROOT(版本:1.0)", text(controller.get(), R.id.txtappname));
        // The request must carry exactly the activity's own permissions array, in the same order.
        String[] asked = welcome.getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(controller.get().permissions), Arrays.asList(asked));
        // Drops starts made during setup, so the wait below sees only a start that follows the
        // grant.
        welcome.clearNextStartedActivities();
        shadowOf(app).grantPermissions(asked);
        controller.pause().resume();
        controller.pause().resume();
        // Polls until some start is queued instead of asserting right after the resume.
        Wait.until(() -> welcome.peekNextStartedActivity() != null);
        assertOpens(welcome, MainActivity.class);
        assertTrue(controller.get().isFinishing());
        // Sleeping and then running the main looper's due tasks checks that no second start
        // follows within 200 ms.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(welcome.getNextStartedActivity());
    }

    @Test
    public void welcomeGoesToMainWhenPermissionsAreDenied() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowActivity welcome = shadowOf(controller.get());
        // No permission is ever granted here, so after the resume the permission helper reports a
        // denial, and MainActivity must open anyway.
        welcome.clearNextStartedActivities();
        controller.pause().resume();
        Wait.until(() -> welcome.peekNextStartedActivity() != null);
        assertOpens(welcome, MainActivity.class);
    }

    @Test
    public void mainOpensEachScreenAndBackLeaves() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        // MainActivity requests read and then write external storage, in that order.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));
        // Clears the permission request's entry so that each assertOpens below sees only its own
        // click's start.
        shadow.clearNextStartedActivities();
        main.findViewById(R.id.rlroot).performClick();
        assertOpens(shadow, RootActivity.class);
        main.findViewById(R.id.protectLayout).performClick();
        assertOpens(shadow, ProtectActivity.class);
        main.findViewById(R.id.systemInfoLayout).performClick();
        assertOpens(shadow, SystemInfoActivity.class);
        shadow.clickMenuItem(R.id.action_settings);
        assertOpens(shadow, SettingActivity.class);
        shadow.clickMenuItem(R.id.action_about);
        assertOpens(shadow, AboutActivity.class);
        shadow.clickMenuItem(R.id.action_dashang);
        assertOpens(shadow, RootPayActivity.class);
        // Both reward menu entries lead to the same payment screen.
        shadow.clickMenuItem(R.id.action_dashang2);
        assertOpens(shadow, RootPayActivity.class);
        // With nothing else open, back finishes MainActivity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainStopsAskingForStorageOnceAndroidWillNotAsk() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        // the user denies with "don't ask again"; Android answers the request
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", shadow.getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        // After both permissions are denied, MainActivity must start nothing more: neither a new
        // permission request nor another screen.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void rewardEntriesShowOnlyUntilPaid() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Menu menu = new RoboMenu(main);
        // Each pass uses a fresh RoboMenu, so item visibility comes only from the current
        // preference.
        main.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_dashang).isVisible() && menu.findItem(R.id.action_dashang2).isVisible());
        // A stored searchPay of true counts as paid and must hide both reward entries.
        new PreferenceUtils(main).setBooleanPreference("searchPay", true);
        menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_dashang).isVisible() || menu.findItem(R.id.action_dashang2).isVisible());
    }

    @Test
    public void fiveStarPromptAtMostOnceInTwoMinutes() {
        // Reset to 0 so the first screen opened surely shows the prompt and stores the time it did
        // so. With shown minus 60,000 ms, the last prompt is 60 s old, inside the 120 s window, so
        // AboutActivity leaves the time alone. With shown minus 121,000 ms the window has passed,
        // so ProtectActivity stores a new time no earlier than shown.
        BaseActivity.time = 0;
        Robolectric.setupActivity(SettingActivity.class);
        long shown = BaseActivity.time;
        assertTrue(shown > 0);
        BaseActivity.time = shown - 60_000;
        Robolectric.setupActivity(AboutActivity.class);
        assertEquals(shown - 60_000, BaseActivity.time);
        BaseActivity.time = shown - 121_000;
        Robolectric.setupActivity(ProtectActivity.class);
        assertTrue(BaseActivity.time >= shown);
    }

    @Test
    public void protectItemsNeedRoot() {
        ProtectActivity protect = Robolectric.setupActivity(ProtectActivity.class);
        // The second child of the content view's root layout is the protect item used here.
        ViewGroup items = (ViewGroup) ((ViewGroup) protect.findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(1).performClick();
        // The test device is not rooted, so the item only shows this toast.
        assertEquals("请ROOT后使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void systemInfoShowsThisDevice() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1 GiB available out of 4 GiB total must read "1.00GB/4.00GB", with two decimals and
        // 1024-based units.
        memory.availMem = 1L << 30;
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Registers 2^20 total blocks, 2^19 free and 2^18 available. With ShadowStatFs's 4096-byte
        // blocks these give 4 GiB total and 1 GiB available, the same figures as the memory line.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 18);
        SystemInfoActivity info = Robolectric.setupActivity(SystemInfoActivity.class);
        assertEquals(Build.MANUFACTURER, text(info, R.id.pinpai));
        assertEquals(Build.MODEL, text(info, R.id.xinghao));
        assertEquals(Build.VERSION.RELEASE, text(info, R.id.android));
        // Only the width-x-height format is checked, since the numbers depend on the emulated
        // display.
        assertTrue(text(info, R.id.fenbianlv).matches("\\d+x\\d+"));
        assertEquals("1.00GB/4.00GB", text(info, R.id.yunxingneicun));
        assertEquals("1.00GB/4.00GB", text(info, R.id.neizhicunchu));
        assertEquals("不支持", text(info, R.id.nfc));
        assertEquals("4.0", text(info, R.id.lanya));
    }

    @Test
    public void settingsCleanCacheAfterADelayAndNoRootToRemove() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.onClickCleanCache(null);
        // The cleaning toast is scheduled 300 ms after the click. At 299 ms none has shown; one
        // more millisecond runs the task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        // The device has no root, so removing root only reports that fact.
        setting.onClickDelRoot(null);
        assertEquals("当前未ROOT", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionAndNoKeepsTheApp() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("v1.0", text(about, R.id.version));
        about.onClickExit(null);
        // The positive button is labelled "否" (No). Pressing it must dismiss the dialog and leave
        // AboutActivity running.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("否", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(about.isFinishing());
    }
}
