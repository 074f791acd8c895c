/*
 * Connects BookmarksFragment to the stored bookmarks. init asks the fragment to set up its list,
 * and loadBookmarks reads every saved bookmark and hands them to the fragment to render.
 */
package com.r7.rederecord.bookmarks.controller;

import android.app.Activity;
import android.util.Log;

import com.r7.rederecord.bookmarks.model.dao.BookmarkDao;
import com.r7.rederecord.bookmarks.model.entity.Bookmark;
import com.r7.rederecord.bookmarks.view.BookmarksFragment;

import java.util.List;

public class BookmarkController {

    private Activity activity;
    private BookmarksFragment fragment;
    private static final String TAG = BookmarkController.class.getSimpleName();

    public BookmarkController(BookmarksFragment bookmarksFragment) {
        fragment = bookmarksFragment;
        // Takes whatever getActivity returns at construction, which is null if the fragment is not
        // yet attached.
        activity = bookmarksFragment.getActivity();
    }

    public void init() {
        fragment.setupVideoList();
    }

    public void loadBookmarks() {
        try {
            List<Bookmark> bookmarks = BookmarkDao.getInstance(activity).getBookmarks();
            fragment.renderBookmarkList(bookmarks);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

}
