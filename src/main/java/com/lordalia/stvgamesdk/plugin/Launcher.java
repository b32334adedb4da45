package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.manager.DurationOfPlayManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The class the game calls. The game inits it from its Activity with a callback, and gets the
 * login and pay results there.
 */
public class Launcher {

    private static final String WX_LOGIN_RECEIVED = "com.lordalia.remote.wx.login.received";

    private static final Launcher INSTANCE = new Launcher();

    public static Activity activity;

    public static String mAppId;

    public static String mChannel;

    private Callback callback;

    /**
     * Completes a WeChat login that RemotePayLoginReceiver got from the server.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginResult result = (LoginResult) intent.getSerializableExtra("wx_login_info");
            YTSRuntime.getInstance().setCurrentLoginAccount(result);
            PreferenceUitl.getInstance(activity).saveString(InitInfo.USER_TK_KEY, result.getUserTk());
            // play time is reported and tracked from login on
            DurationOfPlayManager.getInstance().uploadLog();
            callback.onLoginResult(result);
        }
    };

    public static Launcher getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, Callback callback) {
        Launcher.activity = activity;
        this.callback = callback;
        mAppId = DatConfigManager.getInstance().getAppid();
        mChannel = DatConfigManager.getInstance().getChannel();
        activity.registerReceiver(loginReceiver, new IntentFilter(WX_LOGIN_RECEIVED));
    }

    public void payCallBack(int payType, int code, String message) {
        callback.onPayResult(payType, code, message);
    }

    public interface Callback {

        void onLoginResult(LoginResult result);

        /**
         * code is 0 when paid, -2 when cancelled and -1 when the payment failed.
         */
        void onPayResult(int payType, int code, String message);
    }
}
