/*
 * Checked exception whose message reports a missing resource.
 */
package com.zaltefen.weather.adapter;

public class ResourceUtils$NullResourceIdException extends Exception {
    public ResourceUtils$NullResourceIdException() {
        super("Null Resource.");
    }
}
