/*
 * Shared fixture for the SDK tests. Before each test it clears the logged-in account, builds an
 * Activity, hands it to Launcher.init with callbacks that collect login and pay results, shows it,
 * starts the remote login and pay manager and then starts the stub server. After each test it
 * tears these down in reverse. login() drives one WeChat sign-in through the game box.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.manager.RemotePayLoginManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.stubs.GameBoxStub;
import com.lordalia.stvgamesdk.stubs.StubSdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * A game Activity that inits the SDK as the example does, the stub server on the configured port
 * with a copy of stubs/groups.json, and the game box, not yet installed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected ActivityController<Activity> controller;
    protected Activity game;
    protected File groups;
    protected StubSdkServer server;
    protected GameBoxStub box;
    protected final List<LoginResult> logins = new ArrayList<>();
    protected final List<Integer> payCodes = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        // Reset first so that an account set by an earlier test through YTSRuntime.getInstance()
        // does not carry over.
        YTSRuntime.getInstance().setCurrentLoginAccount(null);
        controller = Robolectric.buildActivity(Activity.class).create();
        game = controller.get();
        Launcher.getInstance().init(game, new Launcher.Callback() {
            @Override
            public void onLoginResult(LoginResult result) {
                logins.add(result);
            }

            @Override
            public void onPayResult(int payType, int code, String message) {
                payCodes.add(code);
            }
        });
        controller.start().resume().visible();
        RemotePayLoginManager.getInstance(game).onStart();
        groups = temp.newFile("groups.json");
        Files.copy(new File("stubs/groups.json").toPath(), groups.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Links a files folder beside the copied groups.json to stubs/files, because the stub
        // server serves images from the folder next to its groups file.
        Files.createSymbolicLink(new File(temp.getRoot(), "files").toPath(), new File("stubs/files").getAbsoluteFile().toPath());
        // The server listens on the port of the configured SDK server URL, so the SDK's requests
        // reach it unchanged.
        server = new StubSdkServer(URI.create(DatConfigManager.getInstance().getServerUrl()).getPort(), groups);
        box = new GameBoxStub(game);
    }

    @After
    public void stopGame() {
        RemotePayLoginManager.getInstance(game).onStop();
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Installs the box, asks the manager for a WeChat login, and lets the box answer the started
     * intent with a login broadcast. It then waits on the main looper until the login callback has
     * fired and returns that first result.
     */
    protected LoginResult login() throws InterruptedException {
        box.install();
        RemotePayLoginManager.getInstance(game).loginByWechat();
        box.answer();
        MainLooper.idleUntil(() -> !logins.isEmpty());
        return logins.get(0);
    }
}
