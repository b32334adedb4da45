package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.view.View;

public interface OnFocusSearchListener {

    /**
     * The view focus moves to from focused in that direction, or null for the default search.
     */
    View focusSearch(View focused, int direction);
}
