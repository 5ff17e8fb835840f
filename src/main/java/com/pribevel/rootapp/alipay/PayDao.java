/*
 * Runs one payment: pay reports that order fetching started, a background thread asks the pay
 * server for an order string built from the item's fields, hands that order to the Alipay SDK, and
 * reports the outcome back on the main thread through the callback. setActivity and setPayCallback
 * must be called before pay, since the singleton keeps them as shared state.
 */
package com.pribevel.rootapp.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.alipay.net.HttpManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付：向支付服务器取订单，交给支付宝支付，在主线程回报结果
 */
public class PayDao {
    private static final PayDao INSTANCE = new PayDao();
    private Activity activity;
    private PayCallback payCallback;

    public enum PayEnum {
        ALIPAY
    }

    public interface PayCallback {
        void onPaySuccess();

        void onPayError(String name, String msg);

        void onPayStartGetPayInfo();

        void onPayStopGetPayInfo();
    }

    public static PayDao getInstance() {
        return INSTANCE;
    }

    public PayDao setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PayDao setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    public void pay(final PayEnum payEnum, final String type, final String price, final String remark, final String name, final String tag) {
        // Copied into locals so a later setActivity or setPayCallback does not change the activity
        // or callback this payment reports to.
        final Activity activity = this.activity;
        final PayCallback callback = payCallback;
        final String server = activity.getString(R.string.pay_server);
        // Runs on the caller's thread before the request starts; the matching stop call follows
        // once the order request has finished, whether it succeeded or not.
        callback.onPayStartGetPayInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String order = null;
                String error = null;
                try {
                    // Each value is URL-encoded as UTF-8 and the pay type is lower-cased, so
                    // ALIPAY is sent as pay=alipay.
                    order = HttpManager.instance().get(server + "order?pay=" + payEnum.name().toLowerCase()
                            + "&type=" + URLEncoder.encode(type, "UTF-8") + "&price=" + URLEncoder.encode(price, "UTF-8")
                            + "&remark=" + URLEncoder.encode(remark, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8")
                            + "&tag=" + URLEncoder.encode(tag, "UTF-8"));
                } catch (IOException e) {
                    error = "获取订单失败：" + e.getMessage();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPayStopGetPayInfo();
                    }
                });
                if (order != null) {
                    // payV2 blocks until the payment finishes, which is why it runs on this worker
                    // thread; any resultStatus other than "9000" turns the memo into the error
                    // message.
                    Map<String, String> result = new PayTask(activity).payV2(order, true);
                    if (!"9000".equals(result.get("resultStatus"))) {
                        error = result.get("memo");
                    }
                }
                final String msg = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null message means both the order request and the payment succeeded.
                        if (msg == null) {
                            callback.onPaySuccess();
                        } else {
                            callback.onPayError(name, msg);
                        }
                    }
                });
            }
        }).start();
    }
}
