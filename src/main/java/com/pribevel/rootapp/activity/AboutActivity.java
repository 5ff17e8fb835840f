/*
 * Shows the app's about screen with the installed version name prefixed by "v", and refills an ad
 * slot on every resume. It also offers an exit confirmation that finishes this screen and exits
 * the whole app. The ad-control object is created in onCreate before onResume uses it, and the
 * inherited time field limits the homeGet5Score call to once per two minutes.
 */
package com.pribevel.rootapp.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.pribevel.rootapp.R;
import com.yingyongduoduo.ad.ADControl;

public class AboutActivity extends BaseActivity {
    private TextView version;
    private ADControl adControl;

    @Override
    protected int layoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adControl = new ADControl();
        showBack();
        setTitle("关于软件");
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        AddBaiduAd();
        // Calls homeGet5Score only when more than 120000 ms (two minutes) have passed since the
        // inherited time field was last set. For example, a resume 90 s later skips it, while one
        // at 130 s calls it and resets the timestamp.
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

    public void onClickExit(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("是否退出软件?");
        // The negative button is labelled yes and exits by finishing this activity, then calling
        // AppUtils.exitApp. The positive button, labelled no, only dismisses the dialog.
        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AboutActivity.this.finish();
                AppUtils.exitApp();
            }
        });
        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        // The colours are set in the show listener because AlertDialog has no buttons to fetch
        // until it is shown. Yes is gray and no is red.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_gray));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_red));
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        version = findViewById(R.id.version);
        version.setText("v" + AppUtils.getAppVersionName());
    }
}
