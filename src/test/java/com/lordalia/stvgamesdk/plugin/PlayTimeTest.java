/*
 * Tests play-time tracking against the stub server that SdkTestBase starts. A record cached in
 * preferences must be reported after login, and a new record for the logged-in account must then
 * be written back to the same cache. A request to a stopped server must end in onError on the main
 * thread.
 */
package com.lordalia.stvgamesdk.plugin;

import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.bean.DurationOfPlay;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupTagBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTimeTest extends SdkTestBase {

    /**
     * Preference key under which the play-time records are kept as a JSON list.
     */
    private static final String CACHE = "DurationOfPlayKey";

    private String cache() {
        return PreferenceUitl.getInstance(game).getString(CACHE, "");
    }

    private List<DurationOfPlay> cachedRecords() throws InterruptedException {
        MainLooper.idleUntil(() -> {
            // Each round advances the main looper's virtual clock by five seconds, so posts
            // delayed on it run and not only those already due; the loop ends once the cache holds
            // anything.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return !cache().isEmpty();
        });
        return GsonUtil.getInstance().json2ListModel(cache(), DurationOfPlay.class);
    }

    @Test
    public void cachedRecordsAreReportedThenSessionTrackedUntilLogout() throws Exception {
        DurationOfPlay earlier = new DurationOfPlay();
        earlier.setXyAccount("xy-earlier");
        earlier.setDuration(42);
        PreferenceUitl.getInstance(game).saveString(CACHE, GsonUtil.getInstance().bean2Json(Collections.singletonList(earlier)));

        LoginResult account = login();
        // The cached record is sent to the stub server after login, and its duration of 42 must
        // come back unchanged in the single report.
        MainLooper.idleUntil(() -> server.getReports().size() == 1);
        assertEquals(42, server.getReports().get(0).get("duration").getAsLong());
        List<DurationOfPlay> records = cachedRecords();
        assertEquals(1, records.size());
        assertEquals(account.getXyAccount(), records.get(0).getXyAccount());
        assertEquals("xygamebox", records.get(0).getChannel());
        assertEquals("10086", records.get(0).getAppId());

        // With the account cleared and the cache removed, 15 seconds of looper time must pass
        // without anything being written to the cache again.
        YTSRuntime.getInstance().setCurrentLoginAccount(null);
        assertNull(YTSRuntime.getInstance().getCurrentLoginAccount());
        PreferenceUitl.getInstance(game).remove(CACHE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("", cache());
    }

    @Test
    public void withNothingCachedTrackingStartsWithoutRequest() throws Exception {
        login();
        assertEquals(1, cachedRecords().size());
        // With an empty cache there is nothing to report, so the stub server receives no report.
        assertTrue(server.getReports().isEmpty());
    }

    @Test
    public void requestToServerThatIsDownEndsInOnErrorOnMainThread() throws Exception {
        server.stop();
        Thread[] errorThread = new Thread[1];
        Api.getImNeteaseGroup(1, 10, new JsonCallback<List<GroupTagBean>>() {
            @Override
            public void onResponse(List<GroupTagBean> response) {
                throw new AssertionError("answered with the server down");
            }

            @Override
            public void onError(Exception e) {
                errorThread[0] = Thread.currentThread();
            }
        });
        MainLooper.idleUntil(() -> errorThread[0] != null);
        assertSame(Looper.getMainLooper().getThread(), errorThread[0]);
    }
}
