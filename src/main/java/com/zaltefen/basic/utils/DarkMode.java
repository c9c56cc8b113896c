/*
 * Three display-theme choices, each tied to a lowercase string id held in modeId.
 */
package com.zaltefen.basic.utils;

public enum DarkMode {

    AUTO("auto"),
    LIGHT("light"),
    DARK("dark");

    public String modeId;

    DarkMode(String modeId) {
        this.modeId = modeId;
    }
}
