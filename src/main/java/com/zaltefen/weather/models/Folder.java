/*
 * Groups images under a folder name. The image list may start null and is created on the first
 * valid add.
 */
package com.zaltefen.weather.models;

import android.text.TextUtils;

import com.zaltefen.weather.bean.Image;

import java.util.ArrayList;

public class Folder {

    public String name;
    public ArrayList<Image> images;

    public Folder(String name) {
        this.name = name;
    }

    /**
     * The given list is stored by reference, so later changes to it show up in this folder.
     */
    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }

    /**
     * Skips null images and images with an empty path; duplicates are not filtered.
     */
    public void addImage(Image image) {
        if (image != null && !TextUtils.isEmpty(image.getPath())) {
            if (images == null) {
                images = new ArrayList<>();
            }
            this.images.add(image);
        }
    }

    /**
     * Returns null for a folder built with a name only that has had no valid image added.
     */
    public ArrayList<Image> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Folder{" +
                "name='" + name + '\'' +
                ", images=" + images +
                '}';
    }
}
