/*
 * Settings screen: its clear-cache and remove-root buttons only show toast messages, and each
 * resume adds an ad to the page. It also calls the ad controller's score routine if more than two
 * minutes have passed since the recorded time.
 */
package com.pribevel.rootapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pribevel.rootapp.R;
import com.yingyongduoduo.ad.ADControl;

public class SettingActivity extends BaseActivity {

    private ADControl adControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adControl = new ADControl();
        showBack();
        setTitle("通用设置");
    }

    public void onClickCleanCache(View view) {
        // The 300 ms delay only postpones the toast; nothing else runs here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), "清理成功", Toast.LENGTH_SHORT).show();
            }
        }, 300);//300毫秒后执行Runnable中的run方法
    }

    public void onClickDelRoot(View view) {
        Toast.makeText(context.getApplicationContext(), "当前未ROOT", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AddBaiduAd();
        // 2 * 60 * 1000 = 120000 ms, so homeGet5Score runs at most once every two minutes,
        // measured against the inherited time field.
        if (System.currentTimeMillis() - time > 2 * 60 * 1000) {
            time = System.currentTimeMillis();
            adControl.homeGet5Score(context);
        }
    }

    /**
     * Runs on every resume, handing the baiduad container to ADControl.addAd each time.
     */
    private void AddBaiduAd() {
        LinearLayout layout = findViewById(R.id.baiduad);
        adControl.addAd(layout, this);
    }

}
