package com.pribevel.rootapp;

import com.pribevel.rootapp.IRootServiceCallback;

interface IRootService {
    void registerCallback(IRootServiceCallback callback);
    void rootPay(boolean pay);
    void startRoot();
    void stopRoot();
}
