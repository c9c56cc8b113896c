/*
 * Checked exception whose message reports a null object.
 */
package com.zaltefen.weather.adapter;

public class ResourceUtils$NullException extends Exception {
    public ResourceUtils$NullException() {
        super("Null Object.");
    }
}
