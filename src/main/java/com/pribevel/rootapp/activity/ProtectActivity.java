/*
 * Shows the advanced-permission screen with a back button and a title. Its click handler only
 * shows a short toast saying to use it after rooting. Each resume refills the ad slot and calls
 * homeGet5Score at most once per two minutes.
 */
package com.pribevel.rootapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pribevel.rootapp.R;
import com.yingyongduoduo.ad.ADControl;

public class ProtectActivity extends BaseActivity {
    private ADControl adControl;

    @Override
    protected int layoutId() {
        return R.layout.activity_protect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adControl = new ADControl();
        showBack();
        setTitle("高级权限管理");
    }

    public void onClick(View view) {
        // The toast uses the application context rather than this activity.
        Toast.makeText(context.getApplicationContext(), "请ROOT后使用", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AddBaiduAd();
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
}
