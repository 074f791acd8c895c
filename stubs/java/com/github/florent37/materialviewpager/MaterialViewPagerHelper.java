package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

/**
 * Part of the MaterialViewPager stand-in (not the library): ties a page's list to the
 * {@link MaterialViewPager} holding it, so that scrolling the list on the current page moves the
 * header, and adds the caller's own scroll listener (if any) to the list.
 */
public final class MaterialViewPagerHelper {

    private MaterialViewPagerHelper() {
    }

    public static void registerRecyclerView(Activity activity, RecyclerView recyclerView,
                                            RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                MaterialViewPager materialViewPager = findHolder(list);
                if (materialViewPager != null && isOnCurrentPage(list, materialViewPager.getViewPager())) {
                    materialViewPager.onContentScrolled(list.computeVerticalScrollOffset());
                }
            }
        });
        if (onScrollListener != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    private static MaterialViewPager findHolder(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof MaterialViewPager)) {
            parent = parent.getParent();
        }
        return (MaterialViewPager) parent;
    }

    /** True when the pager's page holding the list is the one on screen. */
    private static boolean isOnCurrentPage(View list, ViewPager pager) {
        View page = list;
        while (page.getParent() != pager) {
            if (!(page.getParent() instanceof View)) {
                return false;
            }
            page = (View) page.getParent();
        }
        return Math.abs(page.getLeft() - pager.getScrollX()) <= page.getWidth() / 2;
    }
}
