/*
 * Keeps at most one progress bar, centered over Launcher.activity's content frame and removed by
 * hideLoadingView. Launcher.init must have run first so the activity is set.
 */
package com.lordalia.stvgamesdk.plugin.module.im.netease;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * A loading indicator over the content of Launcher.activity.
 */
public class LoadingViewManager {

    private static final LoadingViewManager INSTANCE = new LoadingViewManager();

    private ProgressBar loadingView;

    public static LoadingViewManager getInstance() {
        return INSTANCE;
    }

    public void showLoadingView() {
        // Removing any earlier bar first keeps repeated calls from stacking indicators.
        hideLoadingView();
        loadingView = new ProgressBar(Launcher.activity);
        // android.R.id.content is the activity's content frame, so FrameLayout params with
        // centered gravity apply.
        ViewGroup content = Launcher.activity.findViewById(android.R.id.content);
        content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hideLoadingView() {
        // A bar that was never added or is already detached is simply forgotten.
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }
}
