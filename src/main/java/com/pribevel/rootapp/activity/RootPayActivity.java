/*
 * Shows a single Root unlock option and takes payment for it through Alipay. getRootVipList asks
 * HttpManager for the VIP list, and the reply comes back as an EventBus event to PayVipBus on the
 * main thread. PayVipBus keeps one entry and hands it to SearchPayAdapter, whose click and amount
 * callbacks keep currentBean and the pay button label in step. The pay button runs payVip, which
 * passes price and type to PayDao; onPaySuccess stores a preference flag and closes the screen.
 * The activity registers with EventBus while setting up its views and unregisters in onDestroy.
 */
package com.pribevel.rootapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.alipay.PayDao;
import com.pribevel.rootapp.alipay.VipListResponseBean;
import com.pribevel.rootapp.alipay.net.HttpManager;
import com.pribevel.rootapp.dashang.adapter.SearchPayAdapter;
import com.pribevel.rootapp.util.NetWorkStateUtils;
import com.pribevel.rootapp.util.PreferenceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class RootPayActivity extends BaseDashangActivity implements View.OnClickListener, PayDao.PayCallback {
    private ListView listView;
    private Button payButton;
    private List<VipListResponseBean.VipListBean.VipTypListBean> list = new ArrayList<>();
    private SearchPayAdapter searchPayAdapter;

    /**
     * Starts as an empty bean so payVip always has an object to read before the list arrives;
     * initAdapter and the item-click listener replace it.
     */
    private VipListResponseBean.VipListBean.VipTypListBean currentBean = new VipListResponseBean.VipListBean.VipTypListBean();


    @Override
    public void baseInitView() {
        // Registration has to come before the VipList request below, or the response event could
        // be posted with no subscriber and PayVipBus would never run.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("开通Root");
        listView = findViewById(R.id.recycler);
        payButton = findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
        // Asks for storage permissions; subscribe() with no consumer ignores the result, so a
        // denial does not stop loading.
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe();
        getRootVipList();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_search_pay;
    }


    private void getRootVipList() {
        // The progress indicator stays up until PayVipBus hides it, whatever the response.
        showProgress();
        HttpManager.instance().VipList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void PayVipBus(VipListResponseBean responseBean) {
        hideProgress();
        // Only a head whose result code is the string "0" counts as success; a missing head or any
        // other code shows the retry dialog.
        if (responseBean.getHead() != null && "0".equals(responseBean.getHead().getResultCode())) {
            VipListResponseBean.VipListBean vipListBean = responseBean.getData().get(0);
            if (vipListBean != null && vipListBean.getVipTypList() != null) {
                // 只取最后一个VIP类型，价格固定为20
                VipListResponseBean.VipListBean.VipTypListBean tempBean = vipListBean.getVipTypList().get(vipListBean.getVipTypList().size() - 1);
                tempBean.setViptypecurrentprice(20);
                list.add(tempBean);
                initAdapter();
            }
        } else {
            // Pressing retry calls getRootVipList again, which shows the progress indicator and
            // sends a new request.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("初始化数据失败，请重试！")
                    .setCancelable(true)
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getRootVipList();
                        }
                    })
                    .create();
            // Taps outside the dialog don't close it, but back still can, since the dialog is
            // cancelable.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void initAdapter() {
        // The adapter shares this activity's list object, so the selection flags set below are
        // what it draws.
        searchPayAdapter = new SearchPayAdapter(this, list);
        listView.setAdapter(searchPayAdapter);

        if (list != null && list.size() > 0) {
            // setSelected returns the bean itself, so the first entry is marked selected and also
            // becomes currentBean.
            currentBean = list.get(0).setSelected(true);
            payButton.setText(getString(R.string.pay_button_text) + " ￥" + currentBean.getViptypecurrentprice());
        }

        searchPayAdapter.setOnDashangListener(new SearchPayAdapter.OnDashangListener() {
            @Override
            public void onItemClick(VipListResponseBean.VipListBean.VipTypListBean bean) {
                // Compares by reference, so exactly the clicked bean ends up selected and every
                // other bean is cleared.
                for (VipListResponseBean.VipListBean.VipTypListBean tempbean : list) {
                    tempbean.setSelected(tempbean == bean);
                }
                currentBean = bean;
                searchPayAdapter.notifyDataSetChanged();
            }
        });

        // The adapter reports a changed amount as a float, so the label reads like "￥20.0".
        searchPayAdapter.setMoneyChangListener(new SearchPayAdapter.OnDashangMoneyChangListener() {
            @Override
            public void onChangMoney(float money) {
                payButton.setText(RootPayActivity.this.getString(R.string.pay_button_text) + " ￥" + money);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                payVip();
                break;
        }
    }


    /**
     * 开通vip
     */
    private void payVip() {
        // A network state of 0 is handled as offline, matching the toast.
        if (NetWorkStateUtils.getNetworkState(this) == 0) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the adapter is in its other-pay mode, price and type come from the last adapter
        // entry instead of currentBean.
        final float price = (searchPayAdapter != null && searchPayAdapter.isOtherPay() ? searchPayAdapter.getList().get(searchPayAdapter.getList().size() - 1) : currentBean).getViptypecurrentprice();
        final int type = (searchPayAdapter != null && searchPayAdapter.isOtherPay() ? searchPayAdapter.getList().get(searchPayAdapter.getList().size() - 1) : currentBean).getViptypeno();
        // A zero or negative amount stops before any payment request.
        if (price <= 0) {
            Toast.makeText(this, "亲，您还没输入赏钱呢！", Toast.LENGTH_SHORT).show();
            return;
        }

        String prename = currentBean == null ? getString(R.string.pay_button_text) : currentBean.getViptypename();

        PayDao.getInstance()
                .setActivity(this)
                .setPayCallback(this)
                .pay(PayDao.PayEnum.ALIPAY, type + "", price + "", "", prename, "root");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPaySuccess() {
        // The success flag is written before the dialog, so it is already stored even if the
        // dialog never shows.
        new PreferenceUtils(RootPayActivity.this).setBooleanPreference("searchPay", true);
        // The dialog can't be cancelled, and its dismiss listener closes the activity once OK is
        // pressed.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("开通成功")
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                }).show();
    }

    @Override
    public void onPayError(String name, String msg) {

    }

    @Override
    public void onPayStartGetPayInfo() {

    }

    @Override
    public void onPayStopGetPayInfo() {

    }

}
