/*
 * Helpers around one fixed package name: an install check through PackageUtil, a launch through
 * that package's launch intent, and an InstallBoxDialog with a fixed group chat download message.
 */
package com.lordalia.stvgamesdk.plugin.module.box;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.framework.utils.PackageUtil;
import com.lordalia.stvgamesdk.plugin.windows.InstallBoxDialog;

/**
 * The game box app: whether it is installed, its start, and the prompt to download it.
 */
public class DownloadBoxDialog {

    public static final String BOX_PACKAGE = "com.xy51.xygamebox";

    public static boolean isAppBoxInstalled(Context context) {
        return PackageUtil.isAppInstalled(context, BOX_PACKAGE);
    }

    public static void startBoxApp(Context context) {
        // getLaunchIntentForPackage returns null when the package is missing, so call
        // isAppBoxInstalled first.
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(BOX_PACKAGE));
    }

    public static void showDownloadBoxIM(Context context) {
        InstallBoxDialog dialog = new InstallBoxDialog(context);
        dialog.setMessage("群聊由小y游戏盒提供支持。\n下载小y游戏盒，加入群聊和玩家们一起聊天。");
        dialog.show();
    }
}
