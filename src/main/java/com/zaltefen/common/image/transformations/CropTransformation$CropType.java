package com.zaltefen.common.image.transformations;

/**
 * Crop类型
 */
public enum CropTransformation$CropType {
    /**
     * Top alignment.
     */
    TOP,
    /**
     * Center alignment.
     */
    CENTER,
    /**
     * Bottom alignment.
     */
    BOTTOM;


}
