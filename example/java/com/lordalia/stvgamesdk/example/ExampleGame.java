/*
 * Drives the example activity through login, payment and group chat in that order, letting the
 * main looper run before each next step. The activity is built with setup() first, so its onCreate
 * has already called Launcher.init and its onStart has started RemotePayLoginManager. The stub
 * server and the game box stub exist before any click. Login has to complete before payment,
 * because the test waits for YTSRuntime to hold an account. The finally block tears down the
 * activity and the server even when a step throws.
 */
package com.lordalia.stvgamesdk.example;

import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.MainLooper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupMsgBean;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.stubs.GameBoxStub;
import com.lordalia.stvgamesdk.stubs.StubSdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URI;

/**
 * Runs the example game under Robolectric, with the game box and the SDK server from stubs/:
 * uses each control once and prints what came back. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();
        // Only the port of the configured server URL is used. A URL with port 8080 gives 8080, and
        // a URL with no explicit port gives -1 from URI.getPort().
        StubSdkServer server = new StubSdkServer(URI.create(DatConfigManager.getInstance().getServerUrl()).getPort(),
                new File("stubs/groups.json"));
        GameBoxStub box = new GameBoxStub(game);
        // Installed before the first click, since both the login and the pay clicks are followed
        // by box.answer().
        box.install();
        try {
            game.findViewById(ExampleGameActivity.LOGIN_ID).performClick();
            box.answer();
            // Launcher's login receiver sets this account, so a non-null value means the login
            // broadcast was handled.
            MainLooper.idleUntil(() -> YTSRuntime.getInstance().getCurrentLoginAccount() != null);

            game.findViewById(ExampleGameActivity.PAY_ID).performClick();
            box.answer();
            // The pay result is only printed by the callback, with nothing to poll, so this step
            // idles for a fixed span instead of on a condition.
            MainLooper.idleFor(500);

            game.findViewById(ExampleGameActivity.CHAT_ID).performClick();
            // The list belongs to the chat fragment and is absent until the transaction has run.
            // Both its presence and a non-empty adapter are required before rows are read.
            MainLooper.idleUntil(() -> game.findViewById(R.id.groupList) != null
                    && ((ListView) game.findViewById(R.id.groupList)).getCount() > 0);
            ListView list = game.findViewById(R.id.groupList);
            System.out.println("chat: " + ((TextView) game.findViewById(R.id.groupName)).getText());
            for (int i = 0; i < list.getCount(); i++) {
                GroupMsgBean msg = (GroupMsgBean) list.getItemAtPosition(i);
                // Type 0 prints the text and any other type prints the file URL, matching how
                // NesMessageHolder picks text or image.
                System.out.println("chat: " + (msg.getIsOneselfMsg() == 1 ? "(me) " : "") + msg.getNickName() + ": "
                        + (msg.getType() == 0 ? msg.getMsg() : msg.getFileUrl()));
            }
        } finally {
            // Stopping the activity runs its onStop, which stops RemotePayLoginManager before the
            // server goes away.
            controller.pause().stop().destroy();
            server.stop();
        }
    }
}
