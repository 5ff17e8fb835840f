/*
 * Acts as the home screen: three tappable rows open the root, protection and system-info screens,
 * and the options menu opens settings, about and the pay screen. Storage permission is requested
 * on create and requested again from the permission result. The two pay menu items appear only
 * when the searchPay preference is false and AppConfig.isRootPay() is true. Each resume refills an
 * ad slot and calls homeGet5Score at most once per two minutes.
 */
package com.pribevel.rootapp.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.util.PreferenceUtils;
import com.yingyongduoduo.ad.ADControl;
import com.yingyongduoduo.ad.config.AppConfig;

public class MainActivity extends BaseActivity {
    private LinearLayout protectLayout;
    private LinearLayout systemInfoLayout;
    private RelativeLayout rlroot;
    private ADControl adControl;
    private PreferenceUtils preferenceUtils;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_name);
        initView();
        // Requests storage permission on every create. The result handler below repeats the
        // request until it is granted or Android no longer asks the user.
        PermissionUtils.verifyStoragePermissions(context);
        // Both helpers are set in onCreate, before onResume and onCreateOptionsMenu dereference
        // them.
        adControl = new ADControl();
        preferenceUtils = new PreferenceUtils(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        AddBaiduAd();
        // Uses the same two-minute throttle as the other screens, based on the inherited time
        // field.
        if (System.currentTimeMillis() - time > 120000L) {
            time = System.currentTimeMillis();
            adControl.homeGet5Score(context);
        }
    }


    //替换BaiduAD位置用于显示BaiduAd
    private void AddBaiduAd() {
        LinearLayout baiduAd = findViewById(R.id.baiduad);
        adControl.addAd(baiduAd, this);
    }

    /**
     * 返回键显示退出广告
     */
    @Override
    public void onBackPressed() {
        // Skips super.onBackPressed, so back does not finish this screen by itself; it only calls
        // ShowTPAD.
        adControl.ShowTPAD(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        boolean searchPay = preferenceUtils.getBooleanPreference("searchPay", false);
        // Both pay entries follow one rule. For example, searchPay true hides them whatever the
        // config says, and searchPay false shows them only when isRootPay() is true.
        menu.findItem(R.id.action_dashang2).setVisible(!searchPay && AppConfig.isRootPay());
        menu.findItem(R.id.action_dashang).setVisible(!searchPay && AppConfig.isRootPay());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingActivity.class);
            // The settings, about and row intents add FLAG_ACTIVITY_NEW_TASK, while the pay screen
            // below is started without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_dashang || id == R.id.action_dashang2) {
            startActivity(new Intent(this, RootPayActivity.class));
            return true;
        }
        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        protectLayout = findViewById(R.id.protectLayout);
        systemInfoLayout = findViewById(R.id.systemInfoLayout);
        rlroot = findViewById(R.id.rlroot);
        // Each row starts its screen through the inherited context. This method only looks up
        // views, so it needs the layout from layoutId() to be in place already.
        rlroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RootActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        protectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProtectActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        systemInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SystemInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores requestCode and grantResults and rechecks directly. A result re-triggers the
        // storage request while it is still missing and Android may still ask the user.
        if (!PermissionUtils.haveStoragePermissions(context)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.verifyStoragePermissions(context);
        }
    }

}
