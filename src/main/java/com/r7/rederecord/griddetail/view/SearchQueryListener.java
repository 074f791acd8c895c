/*
 * Query listener for the search SearchView that returns false from both callbacks, so the
 * SearchView keeps its default handling of text changes and submits.
 */
package com.r7.rederecord.griddetail.view;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final MenuItem searchItem;

    public SearchQueryListener(MenuItem searchItem) {
        this.searchItem = searchItem;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
