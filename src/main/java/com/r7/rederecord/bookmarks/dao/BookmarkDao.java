/*
 * Provides a DAO for bookmarks by binding AbstractDao to BookmarkEntity; create only delegates to
 * the inherited implementation and returns its int result.
 */
package com.r7.rederecord.bookmarks.dao;

import android.content.Context;

import com.r7.rederecord.bookmarks.model.BookmarkEntity;
import com.r7.rederecord.commom.dao.AbstractDao;

public class BookmarkDao extends AbstractDao<BookmarkEntity> {

    public BookmarkDao(Context ctx) {
        super(ctx);
    }

    @Override
    public int create(BookmarkEntity object) {
        return super.create(object);
    }
    
}
