/*
 * Release details returned by the release endpoint.
 */
package com.zaltefen.datasdk.model;

import java.io.Serializable;

public class ReleaseInfo implements Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * The empty-string defaults survive when the JSON omits these keys. isnew and md5 stay null
     * instead.
     */
    public String version = "";
    public String url = "";
    public String info = "";
    public String update = "";
    public int force;
    public String isnew;
    public String md5;
}
