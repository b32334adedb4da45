/*
 * Hands WeChat login and payment to an external app through custom intent actions and receives the
 * results back as broadcasts. loginByWechat and payByGameBox first check that the external package
 * is installed; if it is, they start its activity with this app's package name attached, and
 * otherwise they show an install dialog. RemotePayLoginReceiver must be registered with onStart
 * and unregistered with onStop on the same context. It drops broadcasts addressed to other
 * packages. For a login result, it exchanges the code with the server and rebroadcasts the
 * returned LoginResult inside this app; for a payment result, it maps the result code onto
 * Launcher.payCallBack.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.framework.utils.PackageUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.InstallBoxDialog;

import java.util.HashMap;
import java.util.Map;

public class RemotePayLoginManager {

    private static final String TAG = "PayLogin";

    /**
     * Both result actions are handled by the single receiver below, which tells them apart by
     * action.
     */
    private static final String PAY_ACTION = "com.xy51.xygamebox.PAY_RESULT_RECEIVER";

    private static final String LOGIN_ACTION = "com.xy51.xygamebox.LOGIN_RESULT_RECEIVER";

    /**
     * getInstance overwrites mContext on every call, so all later calls use the context passed
     * most recently.
     */
    private static RemotePayLoginManager payLoginManager;

    /**
     * A single receiver instance, so onStop unregisters exactly the object that onStart
     * registered.
     */
    private RemotePayLoginReceiver payLoginReceiver = new RemotePayLoginReceiver();

    private Context mContext;

    private RemotePayLoginManager() {

    }

    public static RemotePayLoginManager getInstance(Context mContext) {
        if (payLoginManager == null) {
            payLoginManager = new RemotePayLoginManager();
        }
        payLoginManager.mContext = mContext;
        return payLoginManager;
    }

    public void onStart() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PAY_ACTION);
        intentFilter.addAction(LOGIN_ACTION);
        // Android throws IllegalArgumentException if onStop unregisters a receiver that was never
        // registered, so every onStop needs a matching earlier onStart.
        mContext.registerReceiver(payLoginReceiver, intentFilter);
    }

    public void onStop() {
        mContext.unregisterReceiver(payLoginReceiver);
    }

    public void loginByWechat() {
        if (PackageUtil.isAppInstalled(mContext, "com.xy51.xygamebox")) {
            toLogin();
            return;
        }
        InstallBoxDialog dialog = new InstallBoxDialog(mContext);
        dialog.setMessage("微信登录由小y游戏盒提供支持。\n小y游戏盒是该游戏的发行平台，请放心下载。");
        dialog.show();
    }

    /**
     * The package name lets the external app address its result broadcast, which the receiver
     * matches against this app's package.
     */
    private void toLogin() {
        Intent intent = new Intent();
        intent.setAction("com.xy51.xygamebox.remote.WXLogin");
        intent.putExtra("packageName", mContext.getPackageName());
        // Checking resolveActivity first avoids an ActivityNotFoundException if the package is
        // installed but does not expose this action.
        if (intent.resolveActivity(mContext.getPackageManager()) != null)
            mContext.startActivity(intent);
        else
            Log.d(TAG, "应用未安装或无法访问");
    }

    /**
     * The PayInfo is built before the install check, so every field is read even when only the
     * install dialog is shown.
     */
    public void payByGameBox(StvPayInfo payInfo) {
        PayInfo info = new PayInfo.Builder()
                .appId(Launcher.mAppId)
                .channelName(Launcher.mChannel)
                .userTk(InitInfo.getUserTk(Launcher.activity))
                .attach(payInfo.getAttach())
                .body(payInfo.getBody())
                .goodsId(payInfo.getGoodsId())
                .goodsType(payInfo.getGoodsType())
                .notifyUrl(payInfo.getNotifyUrl())
                .orderId(payInfo.getOrderId())
                .totalFee(MoneyFormat.formatDouble(payInfo.getTotalFee()))
                .gameAccount(GameAccount.getAccountInfo())
                .loginType(YTSRuntime.getInstance().getCurrentLoginAccount() == null ? null : YTSRuntime.getInstance().getCurrentLoginAccount().getLoginType())
                .build();
        if (PackageUtil.isAppInstalled(mContext, "com.xy51.xygamebox")) {
            toPay(info);
            return;
        }
        InstallBoxDialog dialog = new InstallBoxDialog(mContext);
        dialog.setMessage("支付功能由小y游戏盒提供支持。\n小y游戏盒是该游戏的发行平台，请放心下载。");
        dialog.show();
    }

    /**
     * The order goes across as a JSON string in the payInfo extra, together with the caller's
     * package name.
     */
    private void toPay(PayInfo info) {
        Intent intent = new Intent();
        intent.setAction("com.xy51.xygamebox.remote.Pay");
        intent.putExtra("payInfo", GsonUtil.getInstance().bean2Json(info));
        intent.putExtra("packageName", mContext.getPackageName());
        if (intent.resolveActivity(mContext.getPackageManager()) != null)
            mContext.startActivity(intent);
        else
            Log.d(TAG, "应用未安装或无法访问");
    }

    /**
     * Immutable payment request; every field is set once from the Builder, and any field the
     * builder never set stays null.
     */
    public static class PayInfo {

        private final String appId;

        private final String channelName;

        private final String userTk;

        private final String attach;

        private final String body;

        private final String goodsId;

        private final Integer goodsType;

        private final String notifyUrl;

        private final String orderId;

        private final Integer totalFee;

        private final GameAccount gameAccount;

        private final Integer loginType;

        private PayInfo(Builder builder) {
            appId = builder.appId;
            channelName = builder.channelName;
            userTk = builder.userTk;
            attach = builder.attach;
            body = builder.body;
            goodsId = builder.goodsId;
            goodsType = builder.goodsType;
            notifyUrl = builder.notifyUrl;
            orderId = builder.orderId;
            totalFee = builder.totalFee;
            gameAccount = builder.gameAccount;
            loginType = builder.loginType;
        }

        public String getAppId() {
            return appId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getAttach() {
            return attach;
        }

        public String getBody() {
            return body;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public Integer getGoodsType() {
            return goodsType;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getOrderId() {
            return orderId;
        }

        public Integer getTotalFee() {
            return totalFee;
        }

        public GameAccount getGameAccount() {
            return gameAccount;
        }

        public Integer getLoginType() {
            return loginType;
        }

        /**
         * Setters return the builder for chaining; build does no validation, so missing values
         * pass through as null.
         */
        public static class Builder {

            private String appId;

            private String channelName;

            private String userTk;

            private String attach;

            private String body;

            private String goodsId;

            private Integer goodsType;

            private String notifyUrl;

            private String orderId;

            private Integer totalFee;

            private GameAccount gameAccount;

            private Integer loginType;

            public Builder loginType(Integer loginType) {
                this.loginType = loginType;
                return this;
            }

            public Builder appId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder channelName(String channelName) {
                this.channelName = channelName;
                return this;
            }

            public Builder userTk(String userTk) {
                this.userTk = userTk;
                return this;
            }

            public Builder attach(String attach) {
                this.attach = attach;
                return this;
            }

            public Builder body(String body) {
                this.body = body;
                return this;
            }

            public Builder goodsId(String goodsId) {
                this.goodsId = goodsId;
                return this;
            }

            public Builder goodsType(Integer goodsType) {
                this.goodsType = goodsType;
                return this;
            }

            public Builder notifyUrl(String notifyUrl) {
                this.notifyUrl = notifyUrl;
                return this;
            }

            public Builder orderId(String orderId) {
                this.orderId = orderId;
                return this;
            }

            public Builder totalFee(Integer totalFee) {
                this.totalFee = totalFee;
                return this;
            }

            public Builder gameAccount(GameAccount gameAccount) {
                this.gameAccount = gameAccount;
                return this;
            }

            public PayInfo build() {
                return new PayInfo(this);
            }

        }

    }

    /**
     * Static, so it keeps no reference to the manager; it keeps the context from the latest
     * broadcast for the asynchronous login callback.
     */
    public static class RemotePayLoginReceiver extends BroadcastReceiver {

        private Context mContext;

        @Override
        public void onReceive(Context context, Intent intent) {
            mContext = context;
            String action = intent.getAction();
            // Comparison is case-insensitive, and a null action matches neither branch.
            if (LOGIN_ACTION.equalsIgnoreCase(action)) {
                String packageName = intent.getStringExtra("packageName");
                // The result actions are shared by every app, so only results carrying this app's
                // package name are handled.
                if (mContext.getPackageName().equals(packageName)) {
                    String loginResult = intent.getStringExtra("loginResult");
                    LOG.i(TAG, "package:" + packageName + " loginResult received");
                    wxAppLogin(loginResult);
                }
            } else if (PAY_ACTION.equalsIgnoreCase(action)) {
                String packageName = intent.getStringExtra("packageName");
                if (mContext.getPackageName().equals(packageName)) {
                    // A missing code defaults to -1, which matches no case in onPayProcessor and
                    // so produces no callback.
                    int code = intent.getIntExtra("code", -1);
                    String message = intent.getStringExtra("message");
                    LOG.i(TAG, "package:" + packageName + " code:" + code + " message:" + message);
                    onPayProcessor(code, message);
                }
            }
        }

        /**
         * Maps codes to payCallBack results: 0 gives 0, 1 gives -2, 2 gives -1, and any other code
         * is ignored.
         */
        public void onPayProcessor(int code, String message) {
            switch (code) {
                case 0:
                    // Only success also posts an event on the RxBus, before the launcher callback.
                    RxBus.getDefault().post(new EventCloudVipRecharge("stv_payment_success"));
                    Launcher.getInstance().payCallBack(0, 0, message);
                    break;
                case 1:
                    Launcher.getInstance().payCallBack(0, -2, message);
                    break;
                case 2:
                    Launcher.getInstance().payCallBack(0, -1, message);
                    break;
            }
        }

        /**
         * The code from the broadcast goes into the request as is, even when the extra is missing
         * and it is null.
         */
        private void wxAppLogin(String code) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("code", code);
            map.put("platform", "xygamebox");
            map.put("appId", DatConfigManager.getInstance().getAppid());
            map.put("appName", DatConfigManager.getInstance().getAppName());
            Api.wxPhoneLoginNew(map, new JsonCallback<LoginResult>() {
                @Override
                public void onError(Exception e) {
                    // A failed request shows a toast using the context kept from the broadcast.
                    ToastUtil.show(mContext, "微信登录失败");
                    LOG.e("wxPhoneLogin", "error:" + e.toString());
                }

                @Override
                public void onResponse(LoginResult data) {
                    if (LOG.DEBUG) {
                        LOG.e("requsetWxLoginInfo", "" + data);
                    }
                    // A null body is only logged; the user sees no toast and no result is
                    // broadcast.
                    if (data == null) {
                        LOG.e("wxPhoneLogin", "wxPhoneLogin faild json is ");
                        return;
                    }
                    sendLoginResult(mContext, data);
                }
            });
        }

        /**
         * The result travels as an extra under wx_login_info, on an action that listeners in this
         * app register for.
         */
        private void sendLoginResult(Context context,LoginResult result) {
            Intent intent = new Intent();
            intent.putExtra("wx_login_info",result);
            intent.setAction("com.lordalia.remote.wx.login.received");
            // Only this app may receive the result, which holds the user token.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

}
