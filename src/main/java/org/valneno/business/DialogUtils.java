/*
 * Shows simple AlertDialogs over an activity, both with the info icon and the given title and
 * message. showConfirmWebDialog asks a yes/no question and on yes opens the system wireless
 * settings; showMsgDialog shows one OK button. Neither returns a value, and the yes choice reaches
 * the activity only through its result callback with request code 0.
 */
package org.valneno.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class DialogUtils {

    public static void showConfirmWebDialog(Activity activity, String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(content);
        builder.setIcon(android.R.drawable.ic_dialog_info); //设置图标

        //设置title显示
        builder.setTitle(title);
        //设置正面按钮
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Request code 0 is what the activity gets back when the settings screen closes.
                activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS),0);
                dialogInterface.dismiss();
            }
        });
        //设置反面按钮
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // Must run on the UI thread while the activity is still alive.
        builder.create().show();
    }

    public static void showMsgDialog(Activity activity, String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(content);
        builder.setIcon(android.R.drawable.ic_dialog_info); //设置图标
        //设置title显示

        builder.setTitle(title);
        //设置正面按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.create().show();
    }
}
