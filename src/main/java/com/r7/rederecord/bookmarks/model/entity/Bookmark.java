/*
 * Holds a saved Video together with a string id taken from that video. Equality and hashing use
 * only the id, so list contains and remove calls match any bookmark with the same id, even when it
 * is a different object.
 */
package com.r7.rederecord.bookmarks.model.entity;

import com.r7.rederecord.commom.video.model.entity.Video;

import java.io.Serializable;

public class Bookmark implements Serializable{

    private Video video;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
        // Changing the video also overwrites id, so equality follows the new video.
        this.id = video.getId();
    }

    public Bookmark(Video video) {
        this.video = video;
        this.id = video.getId();
    }

    public Bookmark(String id) {
        this.id = id;
    }

    public Bookmark() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Bookmark)) return false;

        Bookmark bookmark = (Bookmark) o;

        return getId().equals(bookmark.getId());

    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
