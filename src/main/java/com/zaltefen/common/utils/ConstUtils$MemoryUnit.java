package com.zaltefen.common.utils;

/**
 * This enum contains units of memory CONSTANTS.
 */
public enum ConstUtils$MemoryUnit {

    /**
     * Byte.
     * <p>1 Byte equals 8 Bit</p>
     */
    BYTE,

    /**
     * KB.
     * <p>1 KB equals 1024 Byte</p>
     */
    KB,

    /**
     * MB.
     * <p>1 MB equals 1024 KB</p>
     */
    MB,

    /**
     * GB.
     * <p>1 GB equals 1024 MB</p>
     */
    GB
}
