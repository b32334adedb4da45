/*
 * An AlertDialog with two buttons: one opens the store page for DownloadBoxDialog.BOX_PACKAGE, the
 * other closes the dialog. Its title and message are not set here.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lordalia.stvgamesdk.plugin.module.box.DownloadBoxDialog;

/**
 * Asks the player to download the game box from its store page.
 */
public class InstallBoxDialog extends AlertDialog {

    public InstallBoxDialog(final Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, "下载小y游戏盒", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A market: URI asks the device's app store to show the package's details page.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + DownloadBoxDialog.BOX_PACKAGE)));
            }
        });
        // A null listener still dismisses the dialog, since an AlertDialog button closes the
        // dialog after its listener, if any, runs.
        setButton(BUTTON_NEGATIVE, "关闭", (OnClickListener) null);
    }
}
