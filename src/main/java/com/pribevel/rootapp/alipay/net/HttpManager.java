/*
 * Talks to the pay server whose base address is the pay_server string: get does a blocking GET and
 * returns the body, and VipList calls it on a new thread, parses the JSON with Gson and posts the
 * result on the default EventBus.
 */
package com.pribevel.rootapp.alipay.net;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.alipay.VipListResponseBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * 访问支付服务器，地址见字符串资源 pay_server
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager instance() {
        return INSTANCE;
    }

    /**
     * 在子线程获取VIP列表并通过EventBus发出；失败时发出没有head的结果
     */
    public void VipList() {
        final String url = Utils.getApp().getString(R.string.pay_server) + "viplist";
        new Thread(new Runnable() {
            @Override
            public void run() {
                VipListResponseBean responseBean = null;
                try {
                    responseBean = new Gson().fromJson(get(url), VipListResponseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Subscribers get an event even on failure: any exception, including bad JSON, or
                // a null parse result leads to an empty bean whose head is null.
                EventBus.getDefault().post(responseBean != null ? responseBean : new VipListResponseBean());
            }
        }).start();
    }

    //GET url，返回应答内容
    public String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and each read wait at most 5 seconds; a timeout surfaces as an IOException.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            // Any status other than 200 is thrown as an IOException carrying the code, such as
            // "HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream; the body is collected whole and then decoded as
            // UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
