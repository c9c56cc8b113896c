/*
 * A text item with a selection flag, for single lists.
 */
package com.zaltefen.datasdk.model;

public class SimpleItem {

    /**
     * Only the text is set, so a new item always starts unselected.
     */
    public SimpleItem(String item) {
        this.item = item;
    }

    public String item;
    public boolean selected;

    public String getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
