/*
 * Shows facts about the device on one screen: maker, model, Android version, screen size,
 * available and total RAM and storage, MAC address, NFC support and a Bluetooth label. initView
 * fills every field once in onCreate, using the utilcode DeviceUtils and ScreenUtils helpers and
 * the project's FileSizeUtil. Values are not refreshed afterwards. onResume adds an ad and calls
 * the ad controller's score routine at most once every two minutes.
 */
package com.pribevel.rootapp.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.util.FileSizeUtil;
import com.yingyongduoduo.ad.ADControl;

public class SystemInfoActivity extends BaseActivity {

    private ADControl adControl;
    private TextView pinpai;
    private TextView xinghao;
    private TextView android;//安卓版本
    private TextView fenbianlv;//分辨率
    private TextView yunxingneicun;//运行内存
    private TextView neizhicunchu;//内置存储
    private TextView mac;//MAC地址
    private TextView nfc;//NFC
    private TextView lanya;//蓝牙


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adControl = new ADControl();
        showBack();
        setTitle("系统信息");
        initView();
    }

    /**
     * Every TextView is looked up and filled in one pass; the layout must define each of these
     * ids.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        pinpai = findViewById(R.id.pinpai);
        xinghao = findViewById(R.id.xinghao);
        android = findViewById(R.id.android);
        fenbianlv = findViewById(R.id.fenbianlv);
        yunxingneicun = findViewById(R.id.yunxingneicun);
        neizhicunchu = findViewById(R.id.neizhicunchu);
        mac = findViewById(R.id.mac);
        nfc = findViewById(R.id.nfc);
        lanya = findViewById(R.id.lanya);
        pinpai.setText(DeviceUtils.getManufacturer());
        xinghao.setText(DeviceUtils.getModel());
        android.setText(DeviceUtils.getSDKVersionName());
        // Height comes first, so a 1080-wide, 2340-tall screen reads "2340x1080".
        fenbianlv.setText(ScreenUtils.getScreenHeight() + "x" + ScreenUtils.getScreenWidth());
        // Shown as available over total, both formatted by formatFileSize with false as the second
        // argument.
        yunxingneicun.setText(
                FileSizeUtil.formatFileSize(FileSizeUtil.getAvailableMemory(context),
                        false) + "/" + FileSizeUtil.formatFileSize(
                        FileSizeUtil.getTotalMemorySize(context), false)
        );
        // Same available/total format, but for external storage, which takes no context.
        neizhicunchu.setText(
                FileSizeUtil.formatFileSize(FileSizeUtil.getAvailableExternalMemorySize(),
                        false) + "/" + FileSizeUtil.formatFileSize(
                        FileSizeUtil.getTotalExternalMemorySize(), false)
        );
        mac.setText(DeviceUtils.getMacAddress());

        // The feature check only tells whether the device has NFC hardware, not whether NFC is
        // switched on.
        boolean hasNfc = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        nfc.setText(hasNfc ? "支持" : "不支持");
        // This is fixed text; no Bluetooth query is made.
        lanya.setText("4.0");
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_system_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AddBaiduAd();
        // 2 * 60 * 1000 = 120000 ms, so homeGet5Score runs at most once per two minutes against
        // the inherited time field.
        if (System.currentTimeMillis() - time > 2 * 60 * 1000) {
            time = System.currentTimeMillis();
            adControl.homeGet5Score(context);
        }
    }

    private void AddBaiduAd() {
        LinearLayout layout = findViewById(R.id.baiduad);
        adControl.addAd(layout, this);
    }


}
