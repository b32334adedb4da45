package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The SDK's config, read once from the JSON file in the assets of Launcher.activity.
 */
public class DatConfigManager {

    private static final String CONFIG_FILE = "stv_sdk_config.json";

    private static DatConfigManager instance;

    private String appId;
    private String appName;
    private String channel;
    /**
     * The SDK server's address, ending in a slash.
     */
    private String serverUrl;
    /**
     * Whether this channel may show the game box's download prompt.
     */
    private boolean showQrBox;
    private InitInfo initInfo;

    public static synchronized DatConfigManager getInstance() {
        if (instance == null) {
            try (Reader reader = new InputStreamReader(Launcher.activity.getAssets().open(CONFIG_FILE), "UTF-8")) {
                instance = new Gson().fromJson(reader, DatConfigManager.class);
            } catch (IOException e) {
                throw new IllegalStateException("SDK config " + CONFIG_FILE + " unreadable", e);
            }
        }
        return instance;
    }

    public String getAppid() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isShowQrBox() {
        return showQrBox;
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }
}
