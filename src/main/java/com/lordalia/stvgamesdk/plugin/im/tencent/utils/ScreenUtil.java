/*
 * Converts dp to pixels with the system density, rounding to the nearest pixel. 4 dp at density
 * 1.5 gives 4 × 1.5 + 0.5 = 6.5, truncated to 6.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.utils;

import android.content.res.Resources;

public class ScreenUtil {

    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
