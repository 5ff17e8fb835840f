/*
 * Prompt that offers opening ROOT: the positive button starts the RootPayActivity screen from the
 * context given to the constructor, and the negative button, having no listener, only closes the
 * dialog.
 */
package com.pribevel.rootapp.dashang.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.pribevel.rootapp.activity.RootPayActivity;

/**
 * 提示先开通ROOT的对话框
 */
public class DashangDialog extends AlertDialog {

    public DashangDialog(final Context context) {
        super(context);
        setTitle("提示");
        setMessage("请先开通ROOT，开通后即可一键ROOT");
        setButton(BUTTON_POSITIVE, "开通ROOT", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(context, RootPayActivity.class));
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }
}
