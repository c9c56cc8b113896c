/*
 * Share details bound by Gson: title, picture, URL, and an optional play_share object holding a
 * meta name and a page.
 */
package com.zaltefen.datasdk.model;

public class WXShareModel {

    public String share_title;
    public String share_pic;
    public String share_url;
    /**
     * Null when the JSON has no play_share object, so callers must check it before reading
     * meta_name or page.
     */
    public PlayShareBean play_share;

    public PlayShareBean getPlay_share() {
        return play_share;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setPlay_share(PlayShareBean play_share) {
        this.play_share = play_share;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Static, so Gson can create it without an enclosing WXShareModel. Its fields map directly to
     * the meta_name and page keys.
     */
    public static class PlayShareBean {

        public String meta_name;
        public String page;

        public String getMeta_name() {
            return meta_name;
        }

        public String getPage() {
            return page;
        }

        public void setMeta_name(String meta_name) {
            this.meta_name = meta_name;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }
}
