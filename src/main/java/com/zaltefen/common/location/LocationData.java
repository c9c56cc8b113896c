/*
 * Serializable holder for one location result: coordinates, address text, city, district and an
 * error code.
 */
package com.zaltefen.common.location;

import java.io.Serializable;

public class LocationData implements Serializable {
    public double lat;
    public double lon;
    public String addr;

    public int errorcode;

    public String city;
    public String district;
}
