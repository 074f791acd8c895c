/*
 * Program detail screen with back navigation, a search action and analytics tracking. The search
 * menu item's SearchView is wired to the system SearchManager and to SearchQueryListener. Each
 * onResume starts a new thread that posts message 0 to ProgramDetailHandler, which runs it on the
 * thread that created the handler. Opening another activity and leaving this one use opposite
 * slide animations.
 */
package com.r7.rederecord.griddetail.view;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import analytics.AnalyticsParam;
import analytics.AnalyticsTracker;

import com.r7.rederecord.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class ProgramDetailActivity
        extends base.BaseActivity
        implements Runnable {

    public final String tag = ProgramDetailActivity.class.getSimpleName();

    public final ProgramDetailHandler handler = new ProgramDetailHandler();

    @Override
    public final Map<AnalyticsParam, String> getAnalyticsParams() {
        return null;

    }

    // Voltar para tela anterior
    @Override
    public final void onBackPressed() {
        // Closing slides the old screen in from the left; startActivity uses the mirror pair.
        finish();
        overridePendingTransition(R.anim.enter_from_left_to_focus, R.anim.exit_from_focus_to_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_program_detail_activity);
        getResources().getStringArray(R.array.menu_items_detalhe_programa);
        setSupportActionBar(null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().m(true);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // from main.xml
        getMenuInflater().inflate(R.menu.main, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // search settings
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The action view must be a SearchView, or this cast throws ClassCastException.
        SearchView search = (SearchView) searchItem.getActionView();
        search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // The search field is not collapsed to an icon by default, but it starts iconified until
        // the user opens it.
        search.setIconifiedByDefault(false);
        search.setIconified(true);
        search.setOnQueryTextListener(new SearchQueryListener(searchItem));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button behaves like back, using the same exit animation.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.enter_from_left_to_focus, R.anim.exit_from_focus_to_right);
                break;
            case R.id.action_search:
                // Selecting search only sends this analytics event; returning true marks the item
                // as handled.
                Map<AnalyticsParam, String> map = new HashMap<>();
                map.put(AnalyticsParam.PAGE_NAME, "RedeRecord:search");
                map.put(AnalyticsParam.CONTENT_TYPE, "search");
                map.put(AnalyticsParam.CHANNEL, "RedeRecord");
                map.put(AnalyticsParam.SUB_SESSION_1, "search");
                AnalyticsTracker.getInstance(this).track(map);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        new Thread(this).start();
    }

    @Override
    public final void run() {
        try {
            // The worker thread only posts a message; handleMessage then runs on the handler's own
            // thread. If sending throws, a message with arg1 500 is sent instead.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            Log.e(tag, "erro ao carregar detalhe do programa", e);
            Message msg = new Message();
            msg.arg1 = 500;
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
    }

    @SuppressLint("HandlerLeak")
    public final class ProgramDetailHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {

            try {
                // always raises a NullPointerException, which is logged below
                throw null;
            } catch (Exception e) {
                Log.e(tag, e.getMessage(), e);
            }
        }
    }
}
