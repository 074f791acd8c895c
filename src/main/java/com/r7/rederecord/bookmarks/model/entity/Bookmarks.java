package com.r7.rederecord.bookmarks.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The saved bookmark list, stored whole as one cache entry by BookmarkDao.
 */
public class Bookmarks implements Serializable {

    private List<Bookmark> bookmarks;

    public Bookmarks(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }
}
