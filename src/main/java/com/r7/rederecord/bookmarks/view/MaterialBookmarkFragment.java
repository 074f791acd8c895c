/*
 * Outer bookmarks screen. It records an analytics hit once per fresh creation, and inflates a
 * layout with a toolbar and a container. It puts a new BookmarksFragment into that container
 * through the child fragment manager. On every resume it hands the toolbar to HomeActivity, colors
 * the status bar and sets the title.
 */
package com.r7.rederecord.bookmarks.view;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.base.BaseFragment;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.home.view.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

public class MaterialBookmarkFragment extends BaseFragment {

    private Toolbar mToolbar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null saved state means the fragment is being re-created, for example after
        // rotation, so the hit is skipped and the page is counted once.
        if (savedInstanceState == null) {
            MetricsManager.getInstance(getActivity()).analyticsHit(getAnalyticsParameters());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.material_bookmark_fragment, container, false);

        // Uses this fragment's child fragment manager, so BookmarksFragment is put into the container
        // again each time this view is created.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.bookmark_fragment_container, new BookmarksFragment())
                .commit();

        // This is null when the layout has no toolbar view, and setupToolbar checks for that.
        mToolbar = (Toolbar) root.findViewById(R.id.toolbar);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
    }

    public Map<MetricParam, String> getAnalyticsParameters() {
        Map<MetricParam, String> params = new HashMap<>();

        params.put(MetricParam.PAGE_NAME, "RedeRecord:meus-itens-salvos");
        params.put(MetricParam.CONTENT_TYPE, "sub_section:home");
        params.put(MetricParam.CHANNEL, "RedeRecord");
        params.put(MetricParam.SUB_SESSION_1, "meus-itens-salvos");


        return params;
    }

    private void setupToolbar() {

        // The host must be a HomeActivity here, or the cast throws ClassCastException.
        if (mToolbar!=null) {
            ((HomeActivity)getActivity()).setCustomToolbar(mToolbar);


        }

        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.dark_green));
        }

        getActivity().setTitle("Meus itens salvos");
    }

}
