package com.zaltefen.basic.utils;

/**
 * Unit the trend adapters are given for their temperature labels.
 */
public enum TemperatureUnit {
    C
}
