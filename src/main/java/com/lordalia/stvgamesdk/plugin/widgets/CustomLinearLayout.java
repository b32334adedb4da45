/*
 * A LinearLayout whose focus moves can be redirected. focusSearch asks the listener set through
 * setOnFocusSearchListener first. It falls back to the usual LinearLayout search when no listener
 * is set or the listener returns null.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * Asks its OnFocusSearchListener first where focus moves, and searches as usual when it answers
 * null.
 */
public class CustomLinearLayout extends LinearLayout {

    private OnFocusSearchListener onFocusSearchListener;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener onFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (onFocusSearchListener != null) {
            View next = onFocusSearchListener.focusSearch(focused, direction);
            // A null answer from the listener leaves the move to the parent's normal search, so a
            // listener only needs to handle the directions it cares about.
            if (next != null) {
                return next;
            }
        }
        return super.focusSearch(focused, direction);
    }
}
