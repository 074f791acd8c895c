/*
 * Hosts the four home tabs in a MaterialViewPager whose header image and colours follow the
 * selected tab. onCreateView hands the pager's toolbar to the host activity, then starts a
 * background task that loads header entries into mHeaderImages. When the task finishes,
 * setupViewPager installs the tab adapter, picks each tab's header URL by key with a shared
 * fallback, and registers the listener that serves those headers. Each page change sends a metrics
 * hit named after the tab; the first tab's hit is sent directly unless the popular tab is
 * preselected, in which case moving to page 1 reaches onPageSelected instead.
 */
package com.r7.rederecord.home.view.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.base.BaseFragment;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.home.model.dao.HomeDao;
import com.r7.rederecord.home.model.entity.Header;
import com.r7.rederecord.home.view.activity.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the page-change listener of the inner ViewPager in onCreateView, before any
 * adapter exists.
 */
public class HomeFragment extends RedeRecordFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = HomeFragment.class.getSimpleName();

    // Cabeçalhos para o MaterialViewPager
    private List<HeaderDesign> mHeaders;

    // caminhos para cabeçalhos dinâmicos
    private List<Header> mHeaderImages;

    private MaterialViewPager mViewPager;
    private Toolbar mToolbar;

    // indica se a aba de populares deve ser selecionada ao abrir
    private boolean mSelectPopular;

    public HomeFragment() {
        super();
        this.mHeaders = new ArrayList<>();
        this.mHeaderImages = new ArrayList<>();
    }

    /**
     * The flag is kept only in this instance, not in the arguments Bundle, so a fragment rebuilt
     * through the no-argument constructor starts with false.
     */
    public static HomeFragment newInstance(boolean selectPopular) {
        HomeFragment fragment = new HomeFragment();
        fragment.mSelectPopular = selectPopular;
        return fragment;
    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        mViewPager = (MaterialViewPager) v.findViewById(R.id.materialViewPager);
        // Added before the adapter is set, so the later setCurrentItem(1) is also reported to
        // onPageSelected.
        mViewPager.getViewPager().addOnPageChangeListener(this);
        //Call the MaterialViewPager method getToolbar to get the toolbar used internally, then use it like a normal toolbar
        this.mToolbar = mViewPager.getToolbar();
        setupToolBar();

        // setupViewPager runs from onPostExecute on the main thread, only after mHeaderImages has
        // been loaded.
        new DownLoadHeaderImagesUrlsTask(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted() {
                setupViewPager();
            }
        }).execute();

        return v;
    }

    private void setupToolBar() {
        if (mToolbar != null) {
            ((HomeActivity) getActivity()).setCustomToolbar(mToolbar);
            getActivity().setTitle("");
        }
    }

    public void setupViewPager() {

        try {
            // The task can finish after the fragment has left its activity, so nothing is set up
            // without one.
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                // Tab fragments are nested inside this one, hence the child fragment manager
                // rather than the activity's.
                mViewPager.getViewPager().setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

                    @Override
                    public Fragment getItem(int position) {
                        // Positions outside 0 to 3 return null, which getCount of 4 keeps the
                        // pager from asking for.
                        BaseFragment fragment = null;
                        switch (position) {
                            case 0:
                                fragment = HomeNowOnTvFragment.newInstance();
                                break;
                            case 1:
                                fragment = HomePopularVideosFragment.newInstance();
                                break;
                            case 2:
                                fragment = HomeAllVideosFragment.newInstance();
                                break;
                            case 3:
                                fragment = HomeMyProgramsFragment.newInstance();
                                break;
                        }

                        return fragment;
                    }

                    @Override
                    public int getCount() {
                        // Must match the four cases in getItem, getPageTitle, onPageSelected and
                        // the four entries added to mHeaders.
                        return 4;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        String title = "";
                        switch (position) {
                            case 0:
                                title = "Agora na TV";
                                break;
                            case 1:
                                title = "Populares";
                                break;
                            case 2:
                                title = "Todos";
                                break;
                            case 3:
                                title = "Meus Programas";
                                break;
                        }
                        return title;
                    }
                });

                String defaultImage = "http://atariage.com/forums/uploads/monthly_08_2013/post-2641-0-06671200-1376564236.png";

                Header antvHeader = null;
                // Lookup uses indexOf with a new Header built from the key, so an entry is found
                // only when Header equality matches on that key.
                if (mHeaderImages.indexOf(new Header("agora_na_tv")) >= 0) {
                    antvHeader = mHeaderImages.get(mHeaderImages.indexOf(new Header("agora_na_tv")));
                }
                Header popHeader = null;
                if (mHeaderImages.indexOf(new Header("populares")) >= 0) {
                    popHeader = mHeaderImages.get(mHeaderImages.indexOf(new Header("populares")));
                }
                Header todosHeader = null;
                if (mHeaderImages.indexOf(new Header("todos")) >= 0) {
                    todosHeader = mHeaderImages.get(mHeaderImages.indexOf(new Header("todos")));
                }
                Header mpHeader = null;
                if (mHeaderImages.indexOf(new Header("meus_programas")) >= 0) {
                    mpHeader = mHeaderImages.get(mHeaderImages.indexOf(new Header("meus_programas")));
                }

                // A tab with no matching entry falls back to defaultImage.
                String antvHeaderUrl = antvHeader != null ? antvHeader.getImage() : defaultImage;
                String popHeaderUrl = popHeader != null ? popHeader.getImage() : defaultImage;
                String todosHeaderUrl = todosHeader != null ? todosHeader.getImage() : defaultImage;
                String mpHeaderUrl = mpHeader != null ? mpHeader.getImage() : defaultImage;

                // The list is rebuilt on every run, so pages read the latest four entries.
                mHeaders.clear();
                // Insertion order is the tab order: index 0 is the first tab, 3 the last, so
                // getHeaderDesign(page) returns that tab's header.
                mHeaders.add(HeaderDesign.fromColorResAndUrl(R.color.blue, R.color.dark_blue, antvHeaderUrl, R.drawable.dark_blue_circle_bg));
                mHeaders.add(HeaderDesign.fromColorResAndUrl(R.color.green, R.color.dark_green, popHeaderUrl, R.drawable.dark_green_circle_bg));
                mHeaders.add(HeaderDesign.fromColorResAndUrl(R.color.red, R.color.dark_red, todosHeaderUrl, R.drawable.dark_red_circle_bg));
                mHeaders.add(HeaderDesign.fromColorResAndUrl(R.color.blue, R.color.dark_blue, mpHeaderUrl, R.drawable.dark_blue_circle_bg));

                mViewPager.setMaterialViewPagerListener(new MaterialViewPager.Listener() {
                    @Override
                    public HeaderDesign getHeaderDesign(int page) {
                        // Out-of-range pages get null rather than an index exception.
                        return page < mHeaders.size() && page >= 0 ? mHeaders.get(page) : null;
                    }
                });

                // Keeps up to two pages on each side of the current one alive; from tab 0, tabs 1
                // and 2 stay created and tab 3 is built when reached.
                mViewPager.getViewPager().setOffscreenPageLimit(2);
                mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());

                if (mSelectPopular) {
                    // Changing from page 0 to 1 fires onPageSelected, which sends the populares
                    // hit, so no direct hit is sent here.
                    mViewPager.getViewPager().setCurrentItem(1);
                } else {
                    Map<MetricParam, String> params = new HashMap<>();
                    params.put(MetricParam.PAGE_NAME, "agora-na-tv");
                    params.put(MetricParam.CONTENT_TYPE, "sub_section:home");
                    params.put(MetricParam.SUB_SESSION_1, "agora-na-tv");
                    hitMetrics(params);
                }
            }
        } catch (Exception e) {
            // Any failure during setup is only logged, leaving the pager without an adapter or
            // headers.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stays "undefined" for any position outside the four tabs.
        String page = "undefined";
        switch (position) {
            case 0:
                page = "agora-na-tv";
                break;
            case 1:
                page = "populares";
                break;
            case 2:
                page = "todos";
                break;
            case 3:
                page = "meus-programas";
                break;
        }
        Map<MetricParam, String> params = new HashMap<>();
        params.put(MetricParam.PAGE_NAME, page);
        params.put(MetricParam.CONTENT_TYPE, "sub_section:home");
        params.put(MetricParam.SUB_SESSION_1, page);
        hitMetrics(params);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public String getSectionId() {
        return null;
    }

    /**
     * DownLoadHeaderImagesUrlsTask
     * Carrega em background os cabeçalhos das abas do HomeFragment
     */
    private class DownLoadHeaderImagesUrlsTask extends AsyncTask<Void, Void, String> {

        private OnTaskCompleted listener;

        public DownLoadHeaderImagesUrlsTask(OnTaskCompleted listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread and replaces the list reference; setupViewPager reads it
            // only after onPostExecute.
            mHeaderImages = HomeDao.getInstance(getActivity()).getHeaders();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The result string is always null and unused; completion alone triggers the callback.
            if (listener != null) {
                listener.onTaskCompleted();
            }
        }
    }


    /**
     * Listener para tarefas assincronas concluídas
     */
    public interface OnTaskCompleted {
        /**
         * Called on the main thread from onPostExecute once the header entries are loaded.
         */
        void onTaskCompleted();
    }
}
