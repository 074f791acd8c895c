/*
 * Shows a program's detail screen. It loads the program named by the ARG_PROGRAM id extra on a
 * background thread through ProgramsGridDao, then builds a tabbed ViewPager of detail pages on the
 * UI thread. The worker thread hands its result to loadDetailPagesHandler as a Message: obj
 * carries the program, or arg1 carries 500 for a connection failure and 501 for any other error.
 * Tab titles come from a string array resource, which also supplies the analytics page name sent
 * on each tab change. The action bar offers search and a home button that closes the screen.
 */
package com.r7.rederecord.programsgrid.view;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.programsgrid.dao.ProgramsGridDao;
import com.r7.rederecord.programsgrid.model.ProgramsProgramEntity;
import com.viewpagerindicator.TabPageIndicator;

import org.apache.http.conn.HttpHostConnectException;

@SuppressLint("DefaultLocale")
public class ProgramDetailActivity extends ActionBarActivity {

    /**
     * In this activity's intent, ARG_PROGRAM carries the program id as a string.
     * ProgramDetailAboutFragment reads the same keys from its arguments as a program object and
     * preferences.
     */
    public static final String ARG_PROGRAM = "argProgram";
    public static final String ARG_PREFERENCES = "argPreferences";

    private ProgramDetailPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private final String TAG = ProgramDetailActivity.class.getSimpleName();

    /**
     * Replaced in onCreate with the tab titles. It is static, so all instances share it, and the
     * tab listener indexes it by page position.
     */
    private static String[] MENU_ITENS = new String[] {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.programs_grid_detalhe_pager);
        MENU_ITENS = getResources().getStringArray(R.array.menu_items_detalhe_programa);

        LinearLayout advertisementContainer = (LinearLayout) findViewById(R.id.publicidade_container);
        RecordUtil.loadAdvertisement(ProgramDetailActivity.this, advertisementContainer);
        Log.i(TAG, "onCreate program");

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The activity's intent must carry extras with the program id. Without them
                    // the call throws and takes the 501 path.
                    ProgramsProgramEntity program = ProgramsGridDao.getInstance(ProgramDetailActivity.this).getProgram(getIntent().getExtras().getString(ARG_PROGRAM));
                    // On success arg1 stays 0, which the handler treats as the success branch.
                    Message msg = new Message();
                    msg.obj = program;

                    Bundle bundle = new Bundle();
                    msg.setData(bundle);

                    loadDetailPagesHandler.sendMessage(msg);
                } catch (HttpHostConnectException e) {
                    Log.e(TAG, "erro ao carregar detalhe do program (" + getIntent().getStringExtra(ARG_PROGRAM) + ")(conexão)", e);
                    Message msg = new Message();
                    // 500 marks a connection failure so the handler shows the network toast
                    // instead of the content-error toast.
                    msg.arg1 = 500;

                    loadDetailPagesHandler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, "erro ao carregar detalhe do program (" + getIntent().getStringExtra(ARG_PROGRAM) + ")", e);
                    Message msg = new Message();
                    msg.arg1 = 501;

                    loadDetailPagesHandler.sendMessage(msg);
                }

            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        this.getMenuInflater().inflate(R.menu.main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Get the search info from the SearchManager
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // The search field stays expanded rather than collapsing to an icon.
        searchView.setIconifiedByDefault(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // app icon in action bar clicked; close this screen.
                this.finish();
                return true;
            case R.id.action_search:
                // Consumed with no further action; the SearchView set up in onCreateOptionsMenu
                // handles the query.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler loadDetailPagesHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (ProgramDetailActivity.this != null) {

                if (msg.arg1 == 500) {
                    hideProgressBar();
                    RecordUtil.longToast(ProgramDetailActivity.this, getResources().getString(R.string.bad_network_connection_toast));
                } else if (msg.arg1 == 501) {
                    hideProgressBar();
                    RecordUtil.longToast(ProgramDetailActivity.this, getResources().getString(R.string.erro_conteudo));
                } else {
                    // A null program hides the progress bar without building tabs and without
                    // showing a toast.
                    final ProgramsProgramEntity programa = (ProgramsProgramEntity) msg.obj;

                    if (programa != null) {

                        RecordUtil.setActionBarTitle(RecordUtil.getActionBar(ProgramDetailActivity.this), programa.getTitle());

                        pagerAdapter = new ProgramDetailPagerAdapter(ProgramDetailActivity.this, getSupportFragmentManager(), programa, MENU_ITENS);
                        viewPager = (ViewPager) findViewById(R.id.guia_programacao_viewpager);
                        viewPager.setPageMargin(20);
                        viewPager.setAdapter(pagerAdapter);
                        // Keeps up to three pages on each side of the current one alive, so their
                        // fragments are not destroyed when switching tabs.
                        viewPager.setOffscreenPageLimit(3);

                        // The tab indicator is created in code and inserted at index 0 of the
                        // pager container, which places it above the pager.
                        TabPageIndicator viewPagerIndicator = new TabPageIndicator(ProgramDetailActivity.this);
                        viewPagerIndicator.setBackgroundColor(getResources().getColor(R.color.white));
                        viewPagerIndicator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        viewPagerIndicator.setViewPager(viewPager);
                        viewPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageSelected(int position) {

                                // Builds the analytics page name from the tab title: lowercased in
                                // the default locale, with ç, ã and í replaced, e.g. "Programação"
                                // becomes "programacao". It is appended to the configured page
                                // prefix.
                                String page = MENU_ITENS[position].toLowerCase().replace("ç", "c").replace("ã", "a").replace("í", "i");

                                String value = PropertiesLoader.getInstance(ProgramDetailActivity.this).getProperty(PropertiesLoader.PropertyKey.ANALYTICS_PAGE_INTEGRA_PROGRAMA) + page;

                                RecordUtil.hitAnalyticsTools(ProgramDetailActivity.this, value, null, programa.getTitle(), null);
                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                            }
                        });

                        LinearLayout container = (LinearLayout) findViewById(R.id.view_pager_container);
                        container.addView(viewPagerIndicator, 0);
                    }

                    hideProgressBar();
                }
            }
        }
    };

    /**
     * Hides the progress bar if the layout has one. Every handler outcome calls this, so the
     * spinner never stays after a load attempt.
     */
    private void hideProgressBar() {
        if (ProgramDetailActivity.this != null) {
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.programacao_detalhe_progressbar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
