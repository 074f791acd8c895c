/*
 * Keeps the user's bookmarks as one Bookmarks object under a fixed cache id through BaseCache.
 * Every change reads the full list with getBookmarks, edits it in memory and writes the whole list
 * back through saveBookmarks. Bookmark equality decides duplicates, removals and isBookmarked
 * lookups. One shared instance is created with the application Context.
 */
package com.r7.rederecord.bookmarks.model.dao;

import android.content.Context;
import android.util.Log;

import com.r7.rederecord.bookmarks.model.entity.Bookmark;
import com.r7.rederecord.bookmarks.model.entity.Bookmarks;
import com.r7.rederecord.commom.cache.BaseCache;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDao extends BaseCache<Bookmarks> {

    /**
     * All bookmarks share this single cache entry.
     */
    private static final String BOOKMARKS_CACHE_ID = "bookmarks_cache";
    private static BookmarkDao instance = null;

    private Context context;
    private static final String TAG = BookmarkDao.class.getSimpleName();

    public static BookmarkDao getInstance(Context context) {
        if (instance == null) {
            instance = new BookmarkDao(context.getApplicationContext());
        }
        return instance;
    }

    private BookmarkDao(Context context) {
        super(context, Bookmarks.class);
        this.context = context;
    }

    /**
     * Returns an empty list when nothing is cached; the list inside a cached Bookmarks can still
     * be null, which is why callers check.
     */
    public List<Bookmark> getBookmarks() {
        Bookmarks res = find(BOOKMARKS_CACHE_ID);
        if (res != null) {
            return res.getBookmarks();
        } else {
            return new ArrayList<>();
        }
    }

    public void addBookmark(Bookmark bookmark) {
        try {
            List<Bookmark> bookmarks = getBookmarks();
            if (bookmarks == null) {
                bookmarks = new ArrayList<>();
            }
            // indexOf uses Bookmark.equals, so a bookmark equal to one already stored is not added
            // again; the list is saved either way.
            if (bookmarks.indexOf(bookmark) < 0) {
                bookmarks.add(bookmark);
            }
            saveBookmarks(bookmarks);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void removeBookmark(Bookmark bookmark) {
        try {
            List<Bookmark> bookmarks = getBookmarks();
            if (bookmarks == null) {
                bookmarks = new ArrayList<>();
            }
            if (bookmarks.indexOf(bookmark) >= 0) {
                // remove(Object) drops only the first equal element.
                bookmarks.remove(bookmark);
            }
            saveBookmarks(bookmarks);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void removeBookmarks(List<Bookmark> deleteList) {
        // A null or empty list does nothing, not even a save.
        if (deleteList != null && deleteList.size() > 0) {
            try {
                List<Bookmark> bookmarks = getBookmarks();
                if (bookmarks == null) {
                    bookmarks = new ArrayList<>();
                }
                for (Bookmark bookmark:deleteList) {
                    if (bookmarks.indexOf(bookmark) >= 0) {
                        bookmarks.remove(bookmark);
                    }
                }
                saveBookmarks(bookmarks);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    public void saveBookmarks(List<Bookmark> bookmarks) {
        try {
            // Replaces the whole stored list with the given one; failures are logged, not thrown.
            save(BOOKMARKS_CACHE_ID, new Bookmarks(bookmarks));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public boolean isBookmarked(String videoId) {
        List<Bookmark> bookmarks = getBookmarks();
        // Searches with a Bookmark built from the id alone, so a match is found only when
        // Bookmark.equals treats that id-only object as equal to a stored one.
        return (bookmarks != null && bookmarks.indexOf(new Bookmark(videoId)) >= 0);
    }

}
