package com.zaltefen.common.image;

/**
 * One image row read from the media store by the picker.
 */
public class ImageItem {
    public String name;
    public String path;
    public String mimeType;
    public long size;
    public long addTime;
    public int width;
    public int height;
}
