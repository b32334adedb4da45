/*
 * Hosts the SDK in a plain Activity. onCreate inits Launcher with a callback that prints the login
 * and pay results. It then lays out a column of three buttons beside a frame that receives the
 * chat fragment. The buttons call RemotePayLoginManager for WeChat login, call it for a game box
 * payment built by order(), or swap the chat fragment into the frame. RemotePayLoginManager is
 * started in onStart and stopped in onStop.
 */
package com.lordalia.stvgamesdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.manager.RemotePayLoginManager;
import com.lordalia.stvgamesdk.plugin.module.im.netease.groups.TipGroupsMsgFragment;

/**
 * The example game: the host's part of the SDK and no more. It inits Launcher, starts and stops
 * the pay and login receiver with itself, and has one control each for WeChat login, a payment
 * and the group chat.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Fixed view ids for the three buttons and the chat frame. They are public so ExampleGame can
     * find the controls, and the four values must stay distinct.
     */
    public static final int LOGIN_ID = 1;
    public static final int PAY_ID = 2;
    public static final int CHAT_ID = 3;
    public static final int CHAT_CONTAINER_ID = 4;

    /**
     * Created once in onCreate and reused every time chat is opened, so the focus listener set
     * there stays attached.
     */
    public TipGroupsMsgFragment chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Launcher.getInstance().init(this, new Launcher.Callback() {
            @Override
            public void onLoginResult(LoginResult result) {
                System.out.println("game: logged in " + result);
            }

            @Override
            public void onPayResult(int payType, int code, String message) {
                System.out.println("game: pay result code=" + code + " message=" + message);
            }
        });
        LinearLayout controls = new LinearLayout(this);
        controls.setOrientation(LinearLayout.VERTICAL);
        // The manager is fetched at each click rather than kept in a field.
        controls.addView(button(LOGIN_ID, "微信登录", v -> RemotePayLoginManager.getInstance(this).loginByWechat()));
        controls.addView(button(PAY_ID, "购买60钻石", v -> RemotePayLoginManager.getInstance(this).payByGameBox(order())));
        // Kept in a final local so the focus lambda below can return this same button.
        final Button chatButton = button(CHAT_ID, "群聊", v -> openChat());
        controls.addView(chatButton);
        FrameLayout chatContainer = new FrameLayout(this);
        chatContainer.setId(CHAT_CONTAINER_ID);
        LinearLayout screen = new LinearLayout(this);
        screen.addView(controls);
        // Width 0 with weight 1 gives the chat frame all the width the controls column leaves.
        screen.addView(chatContainer, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        setContentView(screen);
        chat = new TipGroupsMsgFragment();
        // Points the fragment's next focus at the chat button.
        chat.setOnNextFocusViewListener(() -> chatButton);
    }

    private Button button(int id, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void openChat() {
        // replace drops whatever fragment the frame holds before adding chat.
        getFragmentManager().beginTransaction().replace(CHAT_CONTAINER_ID, chat).commit();
    }

    private static StvPayInfo order() {
        StvPayInfo order = new StvPayInfo();
        // The current time in milliseconds makes order ids differ between clicks made at different
        // moments.
        order.setOrderId("order-" + System.currentTimeMillis());
        order.setGoodsId("diamond_60");
        order.setGoodsType(1);
        order.setBody("60钻石");
        order.setAttach("example");
        order.setNotifyUrl("https://game.example.com/pay/notify");
        // 6 yuan, per StvPayInfo's unit, for the 60 diamonds named in the body.
        order.setTotalFee(6);
        return order;
    }

    @Override
    protected void onStart() {
        super.onStart();
        RemotePayLoginManager.getInstance(this).onStart();
    }

    @Override
    protected void onStop() {
        // Stops the manager before super.onStop, the reverse of the order used in onStart.
        RemotePayLoginManager.getInstance(this).onStop();
        super.onStop();
    }
}
