package com.zaltefen.common.utils;

/**
 * Units are declared from smallest to largest, so ordinal order matches duration order.
 */
public enum ConstUtils$TimeUnit {

    /**
     * Millisecond.
     * <p>1 Millisecond equals 1000 Microsecond</p>
     */
    MSEC,
    /**
     * Second.
     * <p>1 Second equals 1000 Millisecond</p>
     */
    SEC,
    /**
     * Minute.
     * <p>1 Minute equals 60 Second</p>
     */
    MIN,
    /**
     * Hour.
     * <p>1 Hour equals 60 Minute</p>
     */
    HOUR,
    /**
     * Day.
     * <p>1 Day equals 24 Hour</p>
     */
    DAY

}
