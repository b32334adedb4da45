/*
 * Tracks how long a logged-in player has been playing, in whole seconds, and caches each session
 * so it can be reported to the server later. Tracking cannot begin until uploadLog has finished
 * one pass (empty cache, success or error), because only startAfterReport sets hasReport, which
 * start requires. While running, a runnable on the main looper fires every 5 s, moves the current
 * record's end time forward, and saves the whole in-memory list as JSON under one preference key.
 * stop ends the current session, and logout also clears the report flags so the next login must
 * upload again before tracking resumes.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.DurationOfPlay;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏时长上报不成功不发起二次请求
 */
public class DurationOfPlayManager {

    private static final String TAG = "DurationOfPlay";

    private static final String DURATION_KEY = "DurationOfPlayKey";

    /**
     * Tick interval in milliseconds (5000); the end time only advances on a tick, so up to 5 s of
     * play after the last tick is not counted.
     */
    private static final int DURATION = 1000 * 5;

    private static DurationOfPlayManager durationOfPlayManager = new DurationOfPlayManager();

    /**
     * Record of the session in progress; it is null after stop until getDurationOfPlay creates the
     * next one.
     */
    private DurationOfPlay durationOfPlay;

    private Handler handler;

    private boolean hasStart;

    private boolean hasReport;

    private boolean isReporting;

    /**
     * All sessions recorded since the last upload; the whole list is persisted on every tick, so
     * the cache holds every session and not just the current one.
     */
    private List<DurationOfPlay> durationOfPlayList;

    private DurationOfPlayRunnable durationOfPlayRunnable;

    private DurationOfPlayManager() {
        // Bound to the main looper, so every tick runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        durationOfPlayList = new ArrayList<>();
        durationOfPlayRunnable = new DurationOfPlayRunnable();
        hasStart = false;
        hasReport = false;
        isReporting = false;
    }

    public static DurationOfPlayManager getInstance() {
        return durationOfPlayManager;
    }

    /**
     * Each run re-posts itself, so ticks continue until stop removes the pending callback.
     */
    private class DurationOfPlayRunnable implements Runnable {
        @Override
        public void run() {
            DurationOfPlay durationOfPlay = getDurationOfPlay();
            durationOfPlay.setEndTime(getSecond());
            // For example, a start of 100 s and a tick at 115 s give a duration of 15 s.
            durationOfPlay.setDuration(durationOfPlay.getEndTime() - durationOfPlay.getStartTime());
            LOG.i(TAG, "durationOfPlay:" + durationOfPlay);
            // The same record object is updated in place on every tick, so it is added once and
            // later saves carry its newest end time.
            if (!durationOfPlayList.contains(durationOfPlay)) {
                durationOfPlayList.add(durationOfPlay);
            }
            PreferenceUitl.getInstance(Launcher.activity).saveString(DURATION_KEY,
                    GsonUtil.getInstance().bean2Json(durationOfPlayList));
            handler.postDelayed(durationOfPlayRunnable, DURATION);
        }
    }

    /**
     * Created lazily with the start time fixed at creation; if no account is logged in, the
     * account field is left unset.
     */
    private DurationOfPlay getDurationOfPlay() {
        if (durationOfPlay == null) {
            durationOfPlay = new DurationOfPlay();
            LoginResult result = YTSRuntime.getInstance().getCurrentLoginAccount();
            if (result != null) {
                durationOfPlay.setXyAccount(result.getXyAccount());
            }
            durationOfPlay.setChannel(Launcher.mChannel);
            durationOfPlay.setAppId(DatConfigManager.getInstance().getAppid());
            durationOfPlay.setStartTime(getSecond());
        }
        return durationOfPlay;
    }

    public void start() {
        if (YTSRuntime.getInstance().getCurrentLoginAccount() == null) {
            return;
        }
        if (hasStart) {
            return;
        }
        // Requires a finished uploadLog pass, so old cached sessions are sent before new ones
        // accumulate.
        if (!hasReport) {
            return;
        }
        hasStart = true;
        getDurationOfPlay();
        // The first tick comes 5 s after start; a session stopped sooner is never added to the
        // list.
        handler.postDelayed(durationOfPlayRunnable, DURATION);
    }

    public void stop() {
        handler.removeCallbacks(durationOfPlayRunnable);
        hasStart = false;
        // Dropping the record makes the next start open a new session with a fresh start time,
        // while the finished record stays in the list.
        durationOfPlay = null;
    }

    public void logout() {
        stop();
        hasReport = false;
        isReporting = false;
    }

    public void uploadLog() {
        if (hasReport) {
            return;
        }
        if (isReporting) {
            return;
        }
        isReporting = true;
        String json = PreferenceUitl.getInstance(Launcher.activity).getString(DURATION_KEY, "");
        LOG.i(TAG, "cache:" + json);
        // The cache is emptied before the request is made, so each cached batch is sent at most
        // once.
        PreferenceUitl.getInstance(Launcher.activity).remove(DURATION_KEY);
        PreferenceUitl.getInstance(Launcher.activity).saveString(DURATION_KEY, "");
        List<DurationOfPlay> durationOfPlayList = null;
        if (!TextUtils.isEmpty(json)) {
            durationOfPlayList = GsonUtil.getInstance().json2ListModel(json, DurationOfPlay.class);
        }
        // With nothing cached, tracking starts at once without a network call.
        if (durationOfPlayList == null || durationOfPlayList.isEmpty()) {
            startAfterReport();
            return;
        }
        // Clears the field rather than the local list, so the next tick does not persist sessions
        // already being sent.
        this.durationOfPlayList.clear();
        Api.gameDurationReported(durationOfPlayList, new JsonCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                PreferenceUitl.getInstance(Launcher.activity).saveString(DURATION_KEY, "");
                PreferenceUitl.getInstance(Launcher.activity).remove(DURATION_KEY);
                startAfterReport();
            }

            @Override
            public void onError(Exception e) {
                startAfterReport();
            }
        });
    }

    private void startAfterReport() {
        hasReport = true;
        start();
    }

    /**
     * Whole seconds since the epoch, truncated; for example, 12,345 ms gives 12.
     */
    private long getSecond() {
        return System.currentTimeMillis() / 1000;
    }

}
