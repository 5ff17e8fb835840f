/*
 * Bound service that drives the ROOT screen through a registered callback. rootPay sets whether
 * the user has paid; startRoot then runs one background task, which either sends four device check
 * lines followed by a prompt to pay, or counts progress from 1 to 100 and reports whether an su
 * binary exists. stopRoot, or a new startRoot, ends the running task, and no further callback is
 * made from it.
 */
package com.pribevel.rootapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.pribevel.rootapp.IRootService;
import com.pribevel.rootapp.IRootServiceCallback;

import java.io.File;

/**
 * ROOT服务：未开通时发送本机检测信息并要求开通，开通后显示ROOT进度和结果
 */
public class RootService extends Service {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
    private IRootServiceCallback callback;
    private boolean pay;
    //检测信息每次绑定只发送一次
    private boolean initSent;
    private Thread worker;

    /**
     * Its synchronized methods lock this stub, the same lock init, root and running take, so
     * stopping and sending cannot interleave.
     */
    private final IRootService.Stub binder = new IRootService.Stub() {
        @Override
        public void registerCallback(IRootServiceCallback rootServiceCallback) {
            callback = rootServiceCallback;
        }

        @Override
        public void rootPay(boolean rootPay) {
            pay = rootPay;
        }

        @Override
        public synchronized void startRoot() {
            // Ends any earlier task first, so at most one task sends messages at a time.
            stopRoot();
            // The paid flag is read once here; a later rootPay call does not change the task
            // already started.
            final boolean paid = pay;
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (paid) {
                            root();
                        } else {
                            init();
                        }
                    } catch (InterruptedException | RemoteException e) {
                        //stopRoot 结束了本次任务
                    }
                }
            });
            worker.start();
        }

        @Override
        public synchronized void stopRoot() {
            if (worker != null) {
                worker.interrupt();
                worker = null;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void init() throws InterruptedException, RemoteException {
        // initSent is set before the first line is sent and is never cleared, so a second
        // startRoot on this service instance sends nothing, even if the first run was stopped
        // part-way.
        if (initSent) {
            return;
        }
        initSent = true;
        String[] lines = {
                "检测手机品牌：" + Build.MANUFACTURER,
                "检测手机型号：" + Build.MODEL,
                "检测安卓版本：" + Build.VERSION.RELEASE,
                "检测ROOT状态：未开通ROOT"
        };
        for (String line : lines) {
            // Lines go out 200 ms apart, each with the total count of 4, so all four take about
            // 0.8 seconds.
            Thread.sleep(200);
            synchronized (binder) {
                running().rootInitMessage(line, lines.length);
            }
        }
        synchronized (binder) {
            running().rootPay();
        }
    }

    private void root() throws InterruptedException, RemoteException {
        synchronized (binder) {
            running().rootMessage("正在ROOT，请勿关闭...");
        }
        // 100 steps at 20 ms each take about 2 seconds before the su check.
        for (int process = 1; process <= 100; process++) {
            Thread.sleep(20);
            synchronized (binder) {
                running().rootProcess(process);
            }
        }
        boolean hasSu = false;
        for (String path : SU_PATHS) {
            // One existing path among the five is enough for the result to report ROOT.
            hasSu |= new File(path).exists();
        }
        synchronized (binder) {
            running().rootMessage(hasSu ? "ROOT完成：本机已获取ROOT权限" : "ROOT完成：未检测到su，本机未获取ROOT权限");
        }
    }

    //stopRoot 之后不再发送任何消息：只在 binder 锁内、本任务仍在运行时取得回调
    private IRootServiceCallback running() throws InterruptedException {
        // stopRoot clears worker under the same lock, so a stopped task fails here on its next
        // send and its thread ends through the caught exception.
        if (worker != Thread.currentThread()) {
            throw new InterruptedException();
        }
        return callback;
    }
}
