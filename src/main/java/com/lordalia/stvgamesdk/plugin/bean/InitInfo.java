package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.io.Serializable;

/**
 * The init info of the SDK's config file. The user's token is the one Launcher kept at login.
 */
public class InitInfo implements Serializable {

    public static final String USER_TK_KEY = "userTk";

    private ConfigBean config_param;

    public ConfigBean getConfig_param() {
        return config_param;
    }

    public static String getUserTk(Context context) {
        return PreferenceUitl.getInstance(context).getString(USER_TK_KEY, "");
    }
}
