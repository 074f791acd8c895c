/*
 * Shows one program's detail screen as a tabbed pager. Each onResume starts a background thread
 * that loads the program by the key in the intent extras and then posts a message to handler. On
 * the main thread, the handler hides the progress bar and either shows an error toast or calls
 * renderDetailPages, which builds the pager adapter and attaches the analytics listener. The
 * program field is written by that thread and read on the main thread. The toolbar and search menu
 * handle navigation and search analytics, and every activity change uses slide animations.
 */
package com.r7.rederecord.grid.view;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;
import com.r7.rederecord.grid.model.dao.GridDao;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class ProgramDetailActivity extends RedeRecordAppCompatActivity implements Runnable {

    private final String TAG = ProgramDetailActivity.class.getSimpleName();

    public static final String ARG_PROGRAM = "ARG_PROGRAM";

    public static final String ARG_PREFERENCES = "ARG_PREFERENCES";

    private ProgramDetailPagerAdapter adapter;

    /**
     * Holds the tab titles, filled from a string array in onCreate; its length becomes the page
     * count of ProgramDetailPagerAdapter. Because it is static, the most recent onCreate of any
     * instance sets it.
     */
    private static String[] MENU_ITEMS = {};

    @Bind(R.id.viewpager)
    ViewPager viewPager;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.progressbar)
    ProgressView progressbar;

    @Bind(R.id.pager_indicator)
    TabPageIndicator pagerIndicator;

    private GridProgramEntity program;

    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_program_detail_activity);
        // Must come before setupToolbar, since the toolbar field is only set by binding.
        ButterKnife.bind(this);
        MENU_ITEMS = getResources().getStringArray(R.array.menu_items_detalhe_programa);
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new load runs on every resume, so returning to the screen fetches and renders the
        // program again.
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            // Any failure here, including an intent with no extras, lands in the catch and ends in
            // the error toast.
            program = GridDao.getInstance(this).getProgram(getIntent().getExtras().getString(ARG_PROGRAM));
            // An empty message keeps arg1 at 0, which the handler treats as success.
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            Log.e(TAG, "erro ao carregar detalhe do programa", e);
            Message msg = new Message();
            // 500 is the only value CustomHandler checks; it selects the error toast instead of
            // rendering.
            msg.arg1 = 500;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected boolean renderAdvertisement() {
        return false;
    }

    /**
     * Created as a field on the thread that builds the activity, so its messages are handled on
     * the main thread, where views can be touched.
     */
    class CustomHandler extends Handler {
        /*
         * (non-Javadoc)
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                progressbar.setVisibility(View.GONE);
                if (msg.arg1 == 500) {
                    RecordUtil.longToast(ProgramDetailActivity.this, ProgramDetailActivity.this.getResources().getString(R.string.erro_conteudo));
                } else {
                    renderDetailPages();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

        }
    }

    private final Handler handler = new CustomHandler();

    private void renderDetailPages() {
        // A null program leaves the pager empty, with only the progress bar hidden by the handler.
        if (program != null) {
            loadAdvertising(program.getIdEditoria());
            setTitle(program.getTitle());
            adapter = new ProgramDetailPagerAdapter(this, getSupportFragmentManager(), program, MENU_ITEMS);

            viewPager.setPageMargin(20);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(3);
            pagerIndicator.setViewPager(viewPager);
            // renderDetailPages runs after every resume, so the previous listener is removed
            // first; otherwise each load would add another listener and every page view would be
            // reported several times.
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int index) {
                    Map<MetricParam, String> params = new HashMap<>();
                    // Index 0 maps to ':sobre', 1 to ':programacao' and any other index to
                    // ':videos'. For the title ' Novo Show ' at index 1 this gives
                    // 'Novo-Show:programacao'. Each space becomes a dash, so two spaces become two
                    // dashes.
                    String pageName = program.getTitle().trim().replaceAll(" ", "-") + (index == 0 ? ":sobre" : index == 1 ? ":programacao" : ":videos");
                    params.put(MetricParam.PAGE_NAME, pageName);
                    params.put(MetricParam.CONTENT_TYPE, "sub_section_2:home");
                    params.put(MetricParam.SUB_SESSION_1, program.getTitle().trim().replaceAll(" ", "-"));
                    params.put(MetricParam.SUB_SESSION_2, pageName);
                    params.put(MetricParam.PROGRAM, program.getTitle());
                    hitMetrics(params);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);

            // The opening page is reported here, with the same fields that onPageSelected sends
            // for index 0.
            Map<MetricParam, String> params = new HashMap<>();
            String pageName = program.getTitle().trim().replaceAll(" ", "-") + ":sobre";
            params.put(MetricParam.PAGE_NAME, pageName);
            params.put(MetricParam.CONTENT_TYPE, "sub_section_2:home");
            params.put(MetricParam.SUB_SESSION_1, program.getTitle().trim().replaceAll(" ", "-"));
            params.put(MetricParam.SUB_SESSION_2, pageName);
            params.put(MetricParam.PROGRAM, program.getTitle());
            hitMetrics(params);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Ties the search view to this activity's searchable configuration from the search
        // service.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView run its default submit, the search launched from
                // that configuration, after the action view collapses.
                searchItem.collapseActionView();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // Tapping search only records the analytics hit, and the item then counts as
                // handled.
                hitSearchGAnalytics();
                break;
            case android.R.id.home:
                finishProgramDetail();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void hitSearchGAnalytics() {
        Map<MetricParam, String> params = new HashMap<>();
        params.put(MetricParam.PAGE_NAME, "RedeRecord:search");
        params.put(MetricParam.CONTENT_TYPE, "search");
        params.put(MetricParam.CHANNEL, "RedeRecord");
        params.put(MetricParam.SUB_SESSION_1, "search");
        MetricsManager.getInstance(this).analyticsHit(params);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here slides in from the right, the reverse of
        // finishProgramDetail's slide.
        overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
    }

    @Override
    public void onBackPressed() {
        finishProgramDetail();
    }

    private void finishProgramDetail() {
        finish();
        // The transition is set right after finish so that it replaces the default exit animation.
        overridePendingTransition(R.anim.enter_from_left_to_focus, R.anim.exit_from_focus_to_right);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        return null;
    }

    @Override
    public String getSectionId() {
        return null;
    }
}
