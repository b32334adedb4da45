package com.lordalia.stvgamesdk.stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.shadows.ShadowPackageManager;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the game box app com.xy51.xygamebox, another program that signs the player in with
 * WeChat and takes payments. Under Robolectric it makes the box count as installed, with
 * activities for its remote login and pay actions and a launch intent, and answers each intent
 * the game started at it with the broadcast the box sends back. It never takes money: a payment
 * is answered unpaid.
 */
public class GameBoxStub {

    public static final String PACKAGE = "com.xy51.xygamebox";
    private static final String WX_LOGIN = "com.xy51.xygamebox.remote.WXLogin";
    private static final String PAY = "com.xy51.xygamebox.remote.Pay";
    private static final String LOGIN_ACTION = "com.xy51.xygamebox.LOGIN_RESULT_RECEIVER";
    private static final String PAY_ACTION = "com.xy51.xygamebox.PAY_RESULT_RECEIVER";

    private final Application application;
    /**
     * The WeChat code of the player signed in to this box.
     */
    private final String wechatCode = "wx-" + UUID.randomUUID();

    public GameBoxStub(Context context) {
        application = (Application) context.getApplicationContext();
    }

    public void install() {
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        packageManager.installPackage(info);
        addActivity(packageManager, "WXLoginActivity", WX_LOGIN, Intent.CATEGORY_DEFAULT);
        addActivity(packageManager, "PayActivity", PAY, Intent.CATEGORY_DEFAULT);
        addActivity(packageManager, "MainActivity", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }

    private void addActivity(ShadowPackageManager packageManager, String name, String action, String category) {
        ComponentName component = new ComponentName(PACKAGE, PACKAGE + "." + name);
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /**
     * Answers every intent started since the last call that is meant for the box's login or pay.
     */
    public void answer() {
        Intent started;
        while ((started = shadowOf(application).getNextStartedActivity()) != null) {
            Intent reply = new Intent().putExtra("packageName", started.getStringExtra("packageName"));
            if (WX_LOGIN.equals(started.getAction())) {
                reply.setAction(LOGIN_ACTION).putExtra("loginResult", wechatCode);
            } else if (PAY.equals(started.getAction())) {
                System.out.println("game box: pay order " + started.getStringExtra("payInfo"));
                int code = payCode();
                reply.setAction(PAY_ACTION).putExtra("code", code)
                        .putExtra("message", code == 1 ? "用户取消支付" : code == 2 ? "支付失败" : "支付成功");
            } else {
                continue;
            }
            application.sendBroadcast(reply);
        }
    }

    /**
     * The box's answer to a payment: 1 when the player backs out, 2 when it fails. The stand-in
     * takes no money, so it never answers 0.
     */
    protected int payCode() {
        return 1;
    }
}
