/*
 * Full-screen splash screen that gets permissions, loads ad settings, may show a splash ad, and
 * then opens MainActivity. onCreate sets up the window and the version label. Each onResume asks
 * for permissions; if they are granted, the first grant starts initAD, and a denial goes straight
 * to jump. initAD reads the ad settings on a single background thread, then on the UI thread
 * either shows the splash ad through listener or jumps. If the ad is dismissed while the window
 * has no focus, waitingOnRestart delays the jump until onRestart.
 */
package com.pribevel.rootapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.safe.duoduo.permissionlibrary.PermissionHelp;
import com.pribevel.rootapp.R;
import com.yingyongduoduo.ad.ADControl;
import com.yingyongduoduo.ad.config.AppConfig;
import com.yingyongduoduo.ad.interfaceimpl.KPAdListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WelcomeActivity extends AppCompatActivity {
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Throws PackageManager.NameNotFoundException if the package is not installed; onCreate
     * catches it and leaves the label text unchanged.
     */
    public static String getVersionName(Context context, String packageName) throws Exception {
        return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }
    /**
     * Set when the ad ends while another window has focus; onRestart reads it to finish the
     * deferred jump.
     */
    public boolean waitingOnRestart = false;
    /**
     * Stops initAD from running again when onResume fires more than once, for example after the
     * permission dialog closes.
     */
    private boolean adStarted = false;

    KPAdListener listener = new KPAdListener() {
        @Override
        public void onAdDismissed() {
            Log.i("RSplashActivity", "onAdDismissed");
            jumpWhenCanClick();
        }

        @Override
        public void onAdFailed(String message) {
            // On failure the ad area is hidden and the bottom bar shown before leaving, so the
            // screen never waits for an ad that won't come.
            Log.i("RSplashActivity", message);
            findViewById(R.id.adsRl).setVisibility(View.INVISIBLE);
            findViewById(R.id.lyt_bottom).setVisibility(View.VISIBLE);
            jump();
        }

        @Override
        public void onAdPresent() {
            Log.i("RSplashActivity", "onAdPresent");
        }

        @Override
        public void onAdClick() {
            Log.i("RSplashActivity", "onAdClick");
        }
    };

    private void jumpWhenCanClick() {
        Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
        // No focus usually means something else is in front, such as a page opened by an ad click.
        // Launching then would start MainActivity behind it, so the jump waits until the user
        // comes back.
        if (this.hasWindowFocus() || waitingOnRestart) {
            mSettings = getSharedPreferences("userinfo", MODE_PRIVATE);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            // 窗口未获得焦点时，等待回到前台后再跳转
            waitingOnRestart = true;
        }
    }

    TextView txtappname;
    private SharedPreferences mSettings;
    private Context context;

    private void jump() {
        // Copies the stored ISGiveHaoping flag into ADControl's static field before MainActivity
        // opens.
        mSettings = getSharedPreferences("userinfo", MODE_PRIVATE);
        ADControl.ISGiveHaoping = mSettings.getBoolean("ISGiveHaoping", false);
        // Uses the context field, which onCreate sets before onResume can lead here.
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a jump deferred by jumpWhenCanClick is finished here; the flag makes that call take
        // the launch branch even if focus has not come back yet.
        if (waitingOnRestart) {
            jumpWhenCanClick();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
        context = this;
        // Resets ADControl's shared static lastshowadTime each time the splash screen is created.
        ADControl.lastshowadTime = 0;

        txtappname = findViewById(R.id.txtappname);

        try {
            txtappname.setText(getResources().getString(R.string.app_name) + "(版本:" + getVersionName(WelcomeActivity.this, getPackageName()) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String[] permissions ={
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private void initAD() {
        // Both config calls run on the executor's one thread; the result is then handed to the UI
        // thread because ShowKp and jump touch views and start activities.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                AppConfig.Init(context);
                AppConfig.InitLocal(context);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppConfig.isShowKP()) {
                            ADControl.ShowKp(context, findViewById(R.id.adsRl), listener);
                        } else {
                            jump();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; a denial of any permission skips ads entirely and opens
        // MainActivity.
        PermissionHelp.requestPermissons(this, new PermissionHelp.OnGrantedListener() {
            @Override
            public void onComplete(boolean isAllow) {
                if(isAllow){
                    if (!adStarted) {
                        adStarted = true;
                        initAD();
                    }
                } else {
                    jump();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown() lets a config task that has already started finish; it does not interrupt it.
        executorService.shutdown();
    }

    @Override
    public void onBackPressed() {

    }
}
