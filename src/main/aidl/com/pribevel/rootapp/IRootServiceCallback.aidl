package com.pribevel.rootapp;

interface IRootServiceCallback {
    void rootMessage(String content);
    void rootInitMessage(String content, int size);
    void rootProcess(int process);
    void rootPay();
}
