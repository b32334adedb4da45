package com.lordalia.stvgamesdk.plugin.core;

import android.app.Fragment;
import android.content.Context;
import android.view.View;

/**
 * A screen of the SDK: onShow and onHide are called as it shows and hides, and its container tells
 * it through OnNextFocusViewListener where focus goes on LEFT.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    private OnNextFocusViewListener onNextFocusViewListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    @Override
    public void onPause() {
        onHide();
        super.onPause();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public abstract View getFirstFocusView();

    public OnNextFocusViewListener getOnNextFocusViewListener() {
        return onNextFocusViewListener;
    }

    public void setOnNextFocusViewListener(OnNextFocusViewListener onNextFocusViewListener) {
        this.onNextFocusViewListener = onNextFocusViewListener;
    }

    public interface OnNextFocusViewListener {
        View nextFocusView();
    }
}
