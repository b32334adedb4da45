package com.lordalia.stvgamesdk.plugin.utils;

public class MoneyFormat {

    /**
     * Yuan to whole fen, rounded: 19.99 gives 1999, 6 gives 600.
     */
    public static Integer formatDouble(double yuan) {
        return (int) Math.round(yuan * 100);
    }
}
