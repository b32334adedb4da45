/*
 * Robolectric tests for login and payment through the game box, using the game activity, the box
 * stub and the logins and payCodes lists inherited from SdkTestBase. A request starts an activity
 * that the stub answers with answer(). The tests then wait on the main looper for the result to
 * reach the recorded lists, the login state and the broadcasts.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.manager.RemotePayLoginManager;
import com.lordalia.stvgamesdk.stubs.GameBoxStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginPayTest extends SdkTestBase {

    @Test
    public void wechatLoginThroughBoxReachesGame() throws Exception {
        box.install();
        RemotePayLoginManager.getInstance(game).loginByWechat();
        // The request goes out as an activity intent carrying the game's package name, so the box
        // knows which game to answer.
        Intent started = shadowOf(game.getApplication()).peekNextStartedActivity();
        assertEquals("com.xy51.xygamebox.remote.WXLogin", started.getAction());
        assertEquals(game.getPackageName(), started.getStringExtra("packageName"));
        box.answer();
        MainLooper.idleUntil(() -> !logins.isEmpty());
        LoginResult result = logins.get(0);
        // The login result becomes the current account, its user token is stored, and a broadcast
        // restricted to the game's own package passes the login on.
        assertSame(result, YTSRuntime.getInstance().getCurrentLoginAccount());
        assertTrue(result.getXyAccount().startsWith("xy"));
        assertEquals(result.getUserTk(), InitInfo.getUserTk(game));
        Intent handedOn = shadowOf(game.getApplication()).getBroadcastIntents().stream()
                .filter(sent -> "com.lordalia.remote.wx.login.received".equals(sent.getAction())).findFirst().get();
        assertEquals(game.getPackageName(), handedOn.getPackage());
    }

    @Test
    public void loginAnswersForOtherGamesOrRefusedAreNotLogins() throws Exception {
        // One answer names another game's package and the other has an empty login result. Only a
        // failure toast follows, and no login is recorded.
        game.sendBroadcast(new Intent("com.xy51.xygamebox.LOGIN_RESULT_RECEIVER")
                .putExtra("packageName", "com.other.game").putExtra("loginResult", "wx-code"));
        game.sendBroadcast(new Intent("com.xy51.xygamebox.LOGIN_RESULT_RECEIVER")
                .putExtra("packageName", game.getPackageName()).putExtra("loginResult", ""));
        MainLooper.idleUntil(() -> "微信登录失败".equals(ShadowToast.getTextOfLatestToast()));
        MainLooper.idleFor(200);
        assertTrue(logins.isEmpty());
        assertNull(YTSRuntime.getInstance().getCurrentLoginAccount());
    }

    @Test
    public void withoutBoxLoginAndPayPromptTheDownload() throws Exception {
        RemotePayLoginManager.getInstance(game).loginByWechat();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("微信登录由小y游戏盒提供支持"));
        // The positive button opens the store page for the box package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainLooper.idleUntil(() -> !dialog.isShowing());
        assertEquals("market://details?id=com.xy51.xygamebox",
                shadowOf(game.getApplication()).getNextStartedActivity().getDataString());

        // An account is set before paying; without the box, the payment also stops at a download
        // prompt.
        YTSRuntime.getInstance().setCurrentLoginAccount(new LoginResult());
        RemotePayLoginManager.getInstance(game).payByGameBox(order(6));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("支付功能由小y游戏盒提供支持"));
    }

    @Test
    public void payThroughBoxSendsOrderAndHandsBackEachAnswer() throws Exception {
        LoginResult account = login();
        List<String> recharges = new ArrayList<>();
        RxBus.getDefault().toObservable(EventCloudVipRecharge.class).subscribe(event -> recharges.add(event.getMessage()));

        RemotePayLoginManager.getInstance(game).payByGameBox(order(19.99));
        JsonObject payInfo = JsonParser.parseString(shadowOf(game.getApplication()).peekNextStartedActivity()
                .getStringExtra("payInfo")).getAsJsonObject();
        assertEquals("10086", payInfo.get("appId").getAsString());
        assertEquals("xygamebox", payInfo.get("channelName").getAsString());
        assertEquals(account.getUserTk(), payInfo.get("userTk").getAsString());
        assertEquals("order-1", payInfo.get("orderId").getAsString());
        // 19.99 yuan becomes 1999 fen. In doubles, 19.99 * 100 is just under 1999, so rounding as
        // MoneyFormat.formatDouble does gives 1999 where truncating would give 1998.
        assertEquals(1999, payInfo.get("totalFee").getAsInt());
        assertEquals(account.getLoginType(), payInfo.get("loginType").getAsInt());
        box.answer();
        MainLooper.idleUntil(() -> payCodes.size() == 1);

        answerPay(2);
        answerPay(0);
        // The default stub answer and box answers of 2 and 0 reach the game as -2, -1 and 0 in
        // that order. Only one recharge event is posted.
        assertEquals(Arrays.asList(-2, -1, 0), payCodes);
        assertEquals(Arrays.asList("stv_payment_success"), recharges);
    }

    private void answerPay(final int code) throws InterruptedException {
        int before = payCodes.size();
        RemotePayLoginManager.getInstance(game).payByGameBox(order(6));
        // An anonymous GameBoxStub overrides payCode so this answer carries the given code.
        new GameBoxStub(game) {
            @Override
            protected int payCode() {
                return code;
            }
        }.answer();
        // Waits for exactly one more recorded code, so each answer is checked on its own.
        MainLooper.idleUntil(() -> payCodes.size() == before + 1);
    }

    /**
     * Every order shares the id order-1 and goods type 1; only the amount in yuan varies.
     */
    private static StvPayInfo order(double yuan) {
        StvPayInfo order = new StvPayInfo();
        order.setOrderId("order-1");
        order.setGoodsType(1);
        order.setTotalFee(yuan);
        return order;
    }
}
