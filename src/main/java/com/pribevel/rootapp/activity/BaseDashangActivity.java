/*
 * Adds a second setup step and a shared loading dialog: baseInitView runs after the base class has
 * set the content view, so subclasses can look up their views there.
 */
package com.pribevel.rootapp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

public abstract class BaseDashangActivity extends BaseActivity {
    private ProgressDialog progressDialog;

    public abstract void baseInitView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseInitView();
    }

    public void showProgress() {
        // The dialog is created on the first call and the same instance is reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
