/*
 * Shows the weekly programming grid as a pager with one page per day, and keeps a row of seven day
 * tabs in step with the current page. On resume it fetches the grid on a background thread and
 * passes either the result or an error code through a Handler. The Handler fills the adapter,
 * hooks up the indicator and jumps to today's page. Page changes recolour the tabs and send
 * metrics. On destroy it removes the day and program detail fragments from the activity's fragment
 * manager, unless doNotClearFragmentsOnStop was called first.
 */
package com.r7.rederecord.grid.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.grid.model.dao.GridDao;
import com.r7.rederecord.grid.model.entity.GridEntity;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.TabPageIndicator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridFragment extends RedeRecordFragment implements ViewPager.OnPageChangeListener {
	
	private final String TAG = GridFragment.class.getSimpleName();
	
	@Bind(R.id.progressbar) ProgressView progressbar;
	@Bind(R.id.viewpager) ViewPager viewPager;

	@Nullable @Bind(R.id.pager_indicator) TabPageIndicator pagerIndicator;
	
	@Nullable @Bind(R.id.sunday_tab) TextView sundayTab;
	@Nullable @Bind(R.id.monday_tab) TextView mondayTab;
	@Nullable @Bind(R.id.tuesday_tab) TextView tuesdayTab;
	@Nullable @Bind(R.id.wednesday_tab) TextView wednesdayTab;
	@Nullable @Bind(R.id.thursday_tab) TextView thursdayTab;
	@Nullable @Bind(R.id.friday_tab) TextView fridayTab;
	@Nullable @Bind(R.id.saturday_tab) TextView saturdayTab;

	private TextView[] tabArray;

	private Toolbar mToolbar;

	private GridPagerAdapter pagerAdapter;
	
	/**
	 * When false, the next clearFragments call keeps the attached fragments, stops later resumes
	 * from reloading a grid the adapter already holds, and sets this flag back to true.
	 */
	private boolean clearFragmentsOnPause = true;
	private boolean renderInterface = true;
	
	/**
	 * Built with no Looper argument, so handleMessage runs on the looper of the thread that
	 * constructed the fragment, not on the fetch thread.
	 */
	private final Handler handler = new CustomHandler();

	public GridFragment() { }
	
	/**
	 * Skips the removal for a single destroy only, because clearFragments sets the flag back to
	 * true after reading it.
	 */
	public void doNotClearFragmentsOnStop() {
		this.clearFragmentsOnPause = false;
	}
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.grid_fragment, container, false);
		mToolbar = (Toolbar)rootView.findViewById(R.id.toolbar);

		ButterKnife.bind(this, rootView);
		
		// Leaves 20 pixels between adjacent pages while swiping.
		viewPager.setPageMargin(20);
		
		// The adapter starts with no grid, so it reports zero pages until the Handler calls
		// setGrid. It uses the activity's fragment manager, which is why clearFragments removes
		// pages from that manager.
		pagerAdapter = new GridPagerAdapter(getActivity().getSupportFragmentManager(), null, this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);

		// Ordered Monday first and Sunday last, so an array index equals the pager position used
		// by the tab click methods. For example, wednesdayTab selects page 2 and tabArray[2] is
		// the Wednesday tab. Entries are null in layouts without tabs.
		tabArray = new TextView[]{mondayTab,tuesdayTab,wednesdayTab,thursdayTab,fridayTab,saturdayTab,sundayTab};

        return rootView;
    }

	private void setupToolbar() {
		if (mToolbar != null) {
			if (getActivity() instanceof HomeActivity) {
				((HomeActivity) getActivity()).setCustomToolbar(mToolbar);
			}
		}
		getActivity().setTitle("Grade de Programação");
	}
	
	@Override public void onResume() {
		super.onResume();
		// renderInterface is only false after a destroy that kept the fragments. In that case the
		// grid is not fetched again unless the adapter still has no pages.
		if (renderInterface || pagerAdapter.getCount() == 0) {
			makeGrid();
		}
		setupToolbar();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	/**
	 * Both the page name and the second sub-session carry the selected day's upper-cased title
	 * from the adapter.
	 */
	@Override public void onPageSelected(int position) {
		changeTab(position);

	    Map<MetricParam, String> params = new HashMap<>();
	    params.put(MetricParam.PAGE_NAME, "grade-de-programacao:"+pagerAdapter.getPageTitle(position));
	    params.put(MetricParam.CONTENT_TYPE, "sub_section_2:home");
	    params.put(MetricParam.SUB_SESSION_1, "grade-de-programacao");
	    params.put(MetricParam.SUB_SESSION_2, "grade-de-programacao:"+pagerAdapter.getPageTitle(position));
	    hitMetrics(params);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override public void onDestroy() {
        clearFragments();
	    super.onDestroy();
	}
	
	private void clearFragments() {
	    if (clearFragmentsOnPause) {
	        try {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	            
	            // getFragments may return null when nothing has been added, hence the check.
	            // Fragments of any other type stay attached.
	            List<Fragment> fragments = fragmentManager.getFragments();
	            if (fragments != null) {
	                for (Fragment f : fragments) {
	                    if (f instanceof GridDayPageFragment 
	                            || f instanceof ProgramDetailAboutFragment
	                            || f instanceof ProgramDetailSchedulesFragment
	                            || f instanceof ProgramDetailVideosFragment) {
	                        fragmentTransaction.remove(f);
	                    }
	                }
	            }
	            
	            // commit is asynchronous and popBackStack is queued after it, so the manager runs
	            // both on its next pass. Any exception thrown here is only logged.
	            fragmentTransaction.commit();
                fragmentManager.popBackStack();
	            System.gc();
                
            } catch (Exception e) {
                Log.w(TAG, "error removing atached fragments", e);
            }
        } else {
            this.renderInterface = false;
	        this.clearFragmentsOnPause = true;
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
	
	/**
	 * The DAO call runs off the main thread. On success msg.obj holds the grid. On any exception
	 * arg1 is set to 500, which the handler treats as the error case, and obj stays null.
	 */
	private void makeGrid() {
	    new Thread(new Runnable() {
            
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    msg.obj = GridDao.getInstance(getActivity()).getGrid();
                    
                    Bundle data = new Bundle();
                    msg.setData(data);
				} catch (Exception e) {
				    Log.e(TAG, "erro ao montar grid", e);
					msg.arg1 = 500;
				}
                
                handler.sendMessage(msg);
            }
        }).start();
	}

    /**
     * Maps Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7, onto the Monday-first pager
     * positions. Sunday becomes 6 and every other day moves down by 2, so Thursday (5) becomes 3.
     */
    private void setToday() {
		int index = new GregorianCalendar().get(Calendar.DAY_OF_WEEK);
    	if (index == Calendar.SUNDAY) {
    		index = 6;
    	}
    	else {
    		index = index-2;
    	}
    	
        // changeTab is also called directly, because onPageSelected does not fire when today's
        // page is already the current one.
        viewPager.setCurrentItem(index, true);
		changeTab(index);

		if (index == 0){
			Map<MetricParam, String> params = new HashMap<>();
			params.put(MetricParam.PAGE_NAME, "grade-de-programacao:HOJE");
			params.put(MetricParam.CONTENT_TYPE, "sub_section_2:home");
			params.put(MetricParam.SUB_SESSION_1, "grade-de-programacao");
			params.put(MetricParam.SUB_SESSION_2, "grade-de-programacao:HOJE");
			hitMetrics(params);
		}
		//Muda o nome no TabText
		if (tabArray[index] != null) {
			tabArray[index].setText(R.string.today);
		}
    }
    
    /**
     * Receives the fetch result. The progress view is hidden in both outcomes. A 500 shows an
     * error toast; otherwise a non-null grid is loaded. The early return covers the pager or
     * adapter being gone when the message arrives, and any exception is logged instead of
     * propagated.
     */
    class CustomHandler extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
           
            try {
                progressbar.setVisibility(View.GONE);
                
                if (msg.arg1 == 500) {
                    RecordUtil.longToast(GridFragment.this, R.string.erro_conteudo);
                    
                } else {
                    if (viewPager == null || pagerAdapter == null) {
                        return;
                    }
                    
                    GridEntity grid = (GridEntity) msg.obj;
                    
                    if (grid != null) {
                        pagerAdapter.setGrid(grid);
                        // notifyDataSetChanged must follow setGrid so the pager rereads getCount
                        // and builds the day pages. Attaching the indicator and calling setToday
                        // both rely on those pages existing.
                        pagerAdapter.notifyDataSetChanged();
                        
                        if (pagerIndicator != null) {
							pagerIndicator.setViewPager(viewPager);
                        }
                        
                        setToday();
                    }
                }
                
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

    /**
     * Each tab click selects a pager position. Sunday is position 6, matching the Monday-first
     * order of tabArray and setToday.
     */
    @Nullable @OnClick(R.id.sunday_tab)
    public void sundayTab() {
        viewPager.setCurrentItem(6, true);
    }

    @Nullable @OnClick(R.id.monday_tab)
    public void mondayTab() {
        viewPager.setCurrentItem(0, true);
    }

    @Nullable @OnClick(R.id.tuesday_tab)
    public void tuesdayTab() {
        viewPager.setCurrentItem(1, true);
    }

    @Nullable @OnClick(R.id.wednesday_tab)
    public void wednesdayTab() {
        viewPager.setCurrentItem(2, true);
    }

    @Nullable @OnClick(R.id.thursday_tab)
    public void thursdayTab() {
        viewPager.setCurrentItem(3, true);
    }

    @Nullable @OnClick(R.id.friday_tab)
    public void fridayTab() {
        viewPager.setCurrentItem(4, true);
    }

    @Nullable @OnClick(R.id.saturday_tab)
    public void saturdayTab() {
        viewPager.setCurrentItem(5, true);
    }

	/**
	 * Resets all seven tabs to white text on green, then marks the tab at index with green text on
	 * gray. The sundayTab check stands in for whether the layout has tabs at all. index must be
	 * between 0 and 6.
	 */
	public void changeTab(int index) {
		if (sundayTab != null){
			//Muda a cor de todas as Tabs
			for (int i = 0; i < tabArray.length; i++) {
				tabArray[i].setTextColor(getResources().getColor(R.color.white));
				tabArray[i].setBackgroundColor(getResources().getColor(R.color.green));
			}
			//Muda a cor da Tab selecionada
			tabArray[index].setTextColor(getResources().getColor(R.color.green));
			tabArray[index].setBackgroundColor(getResources().getColor(R.color.gray_3));
		}
	}
}
