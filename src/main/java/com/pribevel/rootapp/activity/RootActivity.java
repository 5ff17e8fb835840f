/*
 * Drives the ROOT screen by binding to RootService over AIDL and turning its callbacks into UI
 * updates. On connect it registers a callback, passes rootPay a flag that is true when the
 * searchPay preference is set or AppConfig.isRootPay() is false, and calls startRoot. onResume
 * sends both again while connected, and onDestroy stops the run and unbinds. Every callback is
 * posted as a Handler message on the main looper. There, init messages list lines and then add a
 * button to the pay screen, progress messages update a number, result messages switch to the
 * result view, and a pay message opens DashangDialog.
 */
package com.pribevel.rootapp.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.victor.loading.rotate.RotateLoading;
import com.pribevel.rootapp.IRootService;
import com.pribevel.rootapp.IRootServiceCallback;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.dashang.dialog.DashangDialog;
import com.pribevel.rootapp.service.RootService;
import com.pribevel.rootapp.util.FileSizeUtil;
import com.pribevel.rootapp.util.PreferenceUtils;
import com.yingyongduoduo.ad.ADControl;
import com.yingyongduoduo.ad.config.AppConfig;

import pl.tajchert.waitingdots.DotsTextView;

public class RootActivity extends BaseActivity {

    /**
     * Null until onServiceConnected and again after onServiceDisconnected. onResume and onDestroy
     * check it before any remote call.
     */
    private IRootService iRootService;
    //初始化消息
    private static final int ROOT_INIT_MESSAGE = 400;
    //显示ROOT信息
    private static final int ROOT_MESSAGE = 100;
    //显示ROOT进度
    private static final int ROOT_PROCESS = 200;
    //显示支付框
    private static final int ROOT_PAY = 300;
    private TextView rootDesc;
    private TextView textrate;
    private TextView pinpai;
    private TextView xinghao;
    private TextView android;
    private TextView fenbianlv;
    private TextView yunxingneicun;
    private TextView neizhicunchu;
    private TextView mac;
    private TextView nfc;
    private TextView lanya;
    private RotateLoading rotateloading;
    private DotsTextView dots;
    /**
     * Runs on the main looper; the callback stub only posts messages to it and never touches views
     * itself.
     */
    private UIHandler uiHandler;
    private ADControl adControl;
    private PreferenceUtils preferenceUtils;

    //ROOT消息容器
    private LinearLayout ll_initContainer;
    private LinearLayout ll_rootContainer;
    private RelativeLayout rl_rotateContainer;
    @Override
    protected int layoutId() {
        return R.layout.activity_root;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the service is bound, so it exists before any callback can be registered.
        uiHandler=new UIHandler(Looper.getMainLooper());
        adControl = new ADControl();
        showBack();
        setTitle("ROOT");
        initView();
        //初始化显示View
        initSystemInfoView();
        //绑定ROOT服务
        Intent serviceIntent = new Intent(this, RootService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The connection field below
        // receives the binder, and onDestroy unbinds it.
        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        // Set after bindService but read first in onServiceConnected, which runs on the main
        // thread after onCreate returns, so it is set before that read.
        preferenceUtils = new PreferenceUtils(this);

    }

    //初始化View
    private void initView(){

        rootDesc = findViewById(R.id.rootDesc);
        textrate = findViewById(R.id.textrate);
        rotateloading = findViewById(R.id.rotateloading);
        dots = findViewById(R.id.dots);
        // The spinner and dots start here and are stopped only in onDestroy. The dots are also
        // hidden once progress reaches 100.
        startAnimate();
    }

    //显示系统信息
    private void initSystemInfoView(){


        ll_initContainer=findViewById(R.id.ll_initContainer);
        ll_rootContainer=findViewById(R.id.ll_rootContainer);
        rl_rotateContainer=findViewById(R.id.rl_rotateContainer);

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
        // Height comes first; for example, a screen 1080 wide and 2340 tall shows 2340x1080.
        fenbianlv.setText(ScreenUtils.getScreenHeight() + "x" + ScreenUtils.getScreenWidth());
        // Shows available/total RAM, each formatted by FileSizeUtil; the next line does the same
        // for external storage.
        yunxingneicun.setText(FileSizeUtil.formatFileSize(FileSizeUtil.getAvailableMemory(context),false)+"/"+FileSizeUtil.formatFileSize(FileSizeUtil.getTotalMemorySize(context),false));
        neizhicunchu.setText(FileSizeUtil.formatFileSize(FileSizeUtil.getAvailableExternalMemorySize(),false)+"/"+FileSizeUtil.formatFileSize(FileSizeUtil.getTotalExternalMemorySize(),false));
        mac.setText(DeviceUtils.getMacAddress());
        // NFC support is read from the package manager's system feature list.
        boolean hasNfc = getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
        nfc.setText(hasNfc?"支持":"不支持");
        lanya.setText("4.0");
    }

    //停止动画
    private void stopAnimate(){
        dots.stop();
        rotateloading.stop();
    }
    //启动动画
    private void startAnimate(){
        rotateloading.start();
        dots.start();
    }
    @Override
    protected void onResume() {
        super.onResume();
        AddBaiduAd();
        if (iRootService != null) {
            try {

                // Sends the pay flag again on every resume so the service gets the current
                // searchPay value, then restarts the run. This is skipped until the service is
                // connected.
                iRootService.rootPay(preferenceUtils.getBooleanPreference("searchPay",false) || !AppConfig.isRootPay());
                iRootService.startRoot();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    //替换BaiduAD位置用于显示BaiduAd
    private void AddBaiduAd() {
        LinearLayout baiduAd = findViewById(R.id.baiduad);
        adControl.addAd(baiduAd, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_root, menu);
        boolean searchPay = preferenceUtils.getBooleanPreference("searchPay", false);
        //是否显示打赏
        menu.findItem(R.id.action_dashang).setVisible(!searchPay && AppConfig.isRootPay());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_dashang) {
            startActivity(new Intent(this, RootPayActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止动画
        stopAnimate();
        if (iRootService != null) {
            try {
                iRootService.stopRoot();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        unbindService(connection);
    }


    /**
     * 主线程更新UI的Handler
     * 用于ROOT进度显示
     * ROOT结果显示
     */
    private class UIHandler extends Handler {
        public UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //更新RootDesc
            if (msg.what == ROOT_MESSAGE) {
                //显示rootresult,隐藏rootInfo
                rootDesc.setText((String) msg.obj);
                ll_initContainer.setVisibility(View.INVISIBLE);
                ll_rootContainer.setVisibility(View.VISIBLE);
                rl_rotateContainer.setVisibility(View.VISIBLE);
            } else if (msg.what == ROOT_PROCESS) {
                //显示进度，如果进度为100%
                //设置更新进度文字布局不可见
                textrate.setText(msg.obj + "");
                // obj is the boxed int from rootProcess, so the cast holds. Exactly 100 hides the
                // animated dots while the number stays shown.
                if((Integer)msg.obj==100){
                    dots.setVisibility(View.INVISIBLE);
                }
            } else if (msg.what == ROOT_PAY) {
                //显示打赏对话框
                DashangDialog dashangDialog = new DashangDialog(RootActivity.this);
                // A new dialog is built for each pay message.
                dashangDialog.show();
            }else if (msg.what == ROOT_INIT_MESSAGE){
                //rootinfo显示,rootdesc隐藏
                //添加信息
                ll_initContainer.setVisibility(View.VISIBLE);
                ll_rootContainer.setVisibility(View.INVISIBLE);
                rl_rotateContainer.setVisibility(View.INVISIBLE);
                // Each init message hides the result views again and appends one line.
                addInitTextView((InitBean) msg.obj);
            }
        }
    }

    /**
     * 添加ROOT信息
     * @param initBean
     *
     * ROOT信息UI
     */
    private void addInitTextView(InitBean initBean){
        //初始化
        if (initBean != null) {
            TextView tv=new TextView(RootActivity.this);
            tv.setTextSize(16);
            tv.setText(initBean.getMessage());
            ll_initContainer.addView(tv);
            //如果加载完成则增加一个按钮
            if(ll_initContainer.getChildCount()==initBean.getSize()){
                Button rootButton=new Button(RootActivity.this);
                // The height of 110 is in raw pixels, as LinearLayout.LayoutParams takes pixels.
                rootButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,110));
                rootButton.setGravity(Gravity.CENTER);
                rootButton.setBackground(getResources().getDrawable(R.drawable.button_click_background));
                rootButton.setText("开通ROOT");
                rootButton.setTextColor(getResources().getColor(R.color.white));
                ll_initContainer.addView(rootButton);
                rootButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(RootActivity.this, RootPayActivity.class));
                    }
                });
            }
        }
    }


    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the binder as IRootService. The callback is registered before
            // rootPay and startRoot, so this activity is listening when the run begins.
            iRootService = IRootService.Stub.asInterface(service);

            try {
                iRootService.registerCallback(callback);
                iRootService.rootPay(preferenceUtils.getBooleanPreference("searchPay", false) || !AppConfig.isRootPay());
                iRootService.startRoot();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Only clears the reference, so later onResume and onDestroy calls skip the remote
            // calls; the callback is not unregistered here.
            if (iRootService != null) {
                try {
                    iRootService=null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * AIDL
     */
    private IRootServiceCallback.Stub callback = new IRootServiceCallback.Stub() {


        // Every stub method only wraps its arguments in a message for uiHandler, leaving all view
        // work to the main thread.
        @Override
        public void rootMessage(String content) throws RemoteException {
            uiHandler.sendMessage(uiHandler.obtainMessage(ROOT_MESSAGE, content));
        }

        @Override
        public void rootInitMessage(String content,int size) throws RemoteException {
            // Packs the line text and the expected total line count into one InitBean so both
            // travel in a single message's obj.
            InitBean initBean=new InitBean();
            initBean.setMessage(content);
            initBean.setSize(size);
            uiHandler.sendMessage(uiHandler.obtainMessage(ROOT_INIT_MESSAGE,initBean));
        }

        @Override
        public void rootProcess(int process) throws RemoteException {
            uiHandler.sendMessage(uiHandler.obtainMessage(ROOT_PROCESS, process));

        }

        @Override
        public void rootPay() throws RemoteException {
            // Sends an empty message, because the handler needs only the what code.
            uiHandler.sendMessage(uiHandler.obtainMessage(ROOT_PAY));
        }

    };

    /**
     * ROOT初始化消息bean
     */
    private class InitBean{
        private String message;
        private int size;

        public String getMessage() {
            return message;
        }

        public InitBean setMessage(String message) {
            this.message = message;
            return this;
        }

        public int getSize() {
            return size;
        }

        public InitBean setSize(int size) {
            this.size = size;
            return this;
        }
    }

}
