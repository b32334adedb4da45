/*
 * Snapshot of the current login's game account and nickname, built only by getAccountInfo. The
 * fields have no setters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.YTSRuntime;

import java.io.Serializable;

/**
 * The logged-in player's game account, or null when nobody is logged in.
 */
public class GameAccount implements Serializable {

    private String gameAccount;
    private String gameNickName;

    /**
     * Copies the two values at call time, so a later login does not change an account returned
     * earlier.
     */
    public static GameAccount getAccountInfo() {
        LoginResult result = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (result == null) {
            return null;
        }
        GameAccount account = new GameAccount();
        account.gameAccount = result.getGameAccount();
        account.gameNickName = result.getGameNickName();
        return account;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public String getGameNickName() {
        return gameNickName;
    }
}
