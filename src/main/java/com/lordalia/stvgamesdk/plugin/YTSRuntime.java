/*
 * Keeps one process-wide instance that holds the current login account, a boolean flag, and two
 * thread pools. The first pool is a fixed pool of five threads for one-shot work passed to run.
 * The second is a scheduled pool for repeating timers. startTimer records each timer's future
 * under its Runnable, so a Runnable whose future is still queued cannot be started twice.
 * stopTimer cancels a future and takes it off the queue, which lets that Runnable start again.
 * Setting the account to null also logs out of DurationOfPlayManager.
 */
package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.cloud.comment.BasicThreadFactory;
import com.lordalia.stvgamesdk.plugin.manager.DurationOfPlayManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class YTSRuntime {
    private static final String TAG = "YTSRuntime";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * One less than the processor count, clamped to 2..4. With 8 processors this gives min(7, 4) =
     * 4; with 2 processors it gives min(1, 4) = 1, which is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Static, so every caller of getCtHashMap shares this one map; the 10 is passed to the
     * LRULinkedHashMap constructor.
     */
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);

    public static LRULinkedHashMap<String, String> getCtHashMap() {
        return ctHashMap;
    }
    //当前登陆的账户信息
    private LoginResult currentLoginAccount;
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(5);
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    // The executor's queue holds each task's future, not the Runnable itself.
    private Map<Runnable, RunnableScheduledFuture<?>> timerFutures = new ConcurrentHashMap<>();
    //咪咕扫描登陆相关参数
    private boolean isMiguAuthentication;

    private YTSRuntime() {
        ThreadFactory threadFactory = new BasicThreadFactory.Builder()
                .namingPattern("ResUpgrade")
                .daemon(true).build();
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, threadFactory);
    }

    public static YTSRuntime getInstance() {
        return YSDKHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches YSDKHolder, and JVM class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class YSDKHolder {
        private static YTSRuntime INSTANCE = new YTSRuntime();
    }

    /**
     * A null task is ignored. A Throwable from submitting the task, such as a rejection, is logged
     * and swallowed. Exceptions thrown by the task itself happen later on a pool thread and are
     * not caught here.
     */
    public void run(Runnable run) {
        if (run != null)
            try {
                fixedThreadPool.execute(run);
            } catch (Throwable e) {
                LOG.i(TAG, "执行任务异常");
            }
    }

    public RunnableScheduledFuture<?> startTimer(Runnable run, long initDelay, long interval) throws Exception {
        // A Runnable that was started is refused while its future is still in the executor queue.
        // A fixed-rate task sits in that queue between runs until stopTimer removes it.
        if (scheduledThreadPoolExecutor.getQueue().contains(timerFutures.get(run))) {
            throw new Exception("当天task已经正在执行");
        }
        // Both times are in milliseconds. The cast holds because this executor wraps every
        // scheduled task in a RunnableScheduledFuture.
        RunnableScheduledFuture<?> future = (RunnableScheduledFuture<?>) scheduledThreadPoolExecutor.scheduleAtFixedRate(run, initDelay, interval, TimeUnit.MILLISECONDS);
        // Replaces any older future stored for the same Runnable.
        timerFutures.put(run, future);
        return future;
    }

    /**
     * Cancels the task, so that a run already in progress, which is not interrupted, is not
     * scheduled again, and removes it from the queue.
     */
    public void stopTimer(RunnableScheduledFuture<?> future) {
        future.cancel(false);
        // Cancelling alone leaves the future in the queue, since this executor is not set to
        // remove cancelled tasks, so startTimer would keep refusing the Runnable; removing it
        // clears that.
        scheduledThreadPoolExecutor.remove(future);
    }

    public void setCurrentLoginAccount(LoginResult account) {
        // Stored before the logout call, so getCurrentLoginAccount already returns null while
        // DurationOfPlayManager logs out.
        this.currentLoginAccount = account;
        //退出清空
        if (account == null) {
            DurationOfPlayManager.getInstance().logout();
        }
    }

    public LoginResult getCurrentLoginAccount() {
        return currentLoginAccount;
    }


    public boolean isMiguAuthentication() {
        return isMiguAuthentication;
    }

    public void setMiguAuthentication(boolean miguAuthentication) {
        isMiguAuthentication = miguAuthentication;
    }
}
