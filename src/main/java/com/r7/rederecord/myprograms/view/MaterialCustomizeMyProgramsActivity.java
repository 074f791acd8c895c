/*
 * Hosts the screen for following programs: a toolbar, then a tab indicator over a ViewPager with
 * one page per channel. onCreate reads an optional initial channel, binds the views, sets up the
 * toolbar and calls controller.init(). The channel data arrives later as a Message on mHandler,
 * which passes it to renderGrid. renderGrid fills the pager adapter made in setupViewPager, links
 * the indicator and jumps to the initial channel. Page changes and the first page each send a
 * metrics hit whose page name is built from the selected channel's title.
 */
package com.r7.rederecord.myprograms.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.channels.model.entity.ChannelsResponse;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.search.view.MaterialSearchActivity;
import com.rey.material.widget.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

public class MaterialCustomizeMyProgramsActivity extends AbstractCustomizeMyProgramsActivity {
	/**
	 * Log tag used when mHandler catches an exception.
	 */
	protected static final String TAG = MaterialCustomizeMyProgramsActivity.class.getSimpleName();
	/**
	 * Intent extra key for a serializable Channel that renderGrid uses to pick the starting page.
	 */
	public static final String INITIAL_CHANNEL_PARAM = "INITIAL_CHANNEL_PARAM";

	@Bind(R.id.toolbar) Toolbar mToolbar;
	@Bind(R.id.pager) ViewPager mViewPager;
	@Bind(R.id.pager_indicator)	TabPageIndicator mViewPagerIndicator;

	private ChannelsResponse mChannelsResponse;
	private MaterialCustomizeMyProgramsPagerAdapter mAdapter;
	private Channel mInitialChannel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The value is null when the extra is absent, and renderGrid then leaves the pager on its
		// default page.
		mInitialChannel = (Channel) getIntent().getSerializableExtra(INITIAL_CHANNEL_PARAM);
		setContentView(R.layout.material_customize_my_programs_activity);
		// Must run after setContentView so the toolbar, pager and indicator exist to be bound
		// before setupToolBar uses them.
		ButterKnife.bind(this);
		setupToolBar();
		controller.init();
	}

	@Override
	public void showTip() {
		// No tip on this screen
	}

	private void setupToolBar(){
		// Setting the toolbar first makes getSupportActionBar return the toolbar-backed action bar
		// configured below.
		setSupportActionBar(mToolbar);	

		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			// Window.setStatusBarColor exists only from API 21, so older devices keep the default
			// status bar color.
			if (Build.VERSION.SDK_INT >= 21) {
				getWindow().setStatusBarColor(getResources().getColor(R.color.dark_green));
			}

			setTitle("Seguir programas");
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
	
	@Override
	public void setupViewPager(){
		mViewPager.setPageMargin(20);

		// The adapter starts with no channels, so the pager shows zero pages until renderGrid
		// supplies data.
		mAdapter = new MaterialCustomizeMyProgramsPagerAdapter(getSupportFragmentManager(), null);
		mViewPager.setAdapter(mAdapter);
		// The listener needs mChannelsResponse to be set, which happens in renderGrid before any
		// page exists to select.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Map<MetricParam, String> params = new HashMap<MetricParam, String>();
				// Spaces become hyphens after trimming. For example, " Jornal da Noite " gives
				// "seguir-programas:Jornal-da-Noite".
				String title = "seguir-programas:" +
						mChannelsResponse.getChannels().get(mViewPager.getCurrentItem()).getTitle().trim().replaceAll(" ", "-");
				params.put(MetricParam.PAGE_NAME, title);
				params.put(MetricParam.CONTENT_TYPE, "sub_section_2:home");
				params.put(MetricParam.SUB_SESSION_1, "seguir-programas");
				params.put(MetricParam.SUB_SESSION_2, title);
				hitMetrics(params);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	public final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				// arg1 == 500 means an error, and the user gets a toast. Any other value is
				// treated as a successful load that carries a ChannelsResponse in obj.
				if (msg.arg1 == 500){
					RecordUtil.longToast(MaterialCustomizeMyProgramsActivity.this, getResources().getString(R.string.erro_conteudo));
				} else {
					ChannelsResponse channelsResponse = (ChannelsResponse) msg.obj;
					renderGrid(channelsResponse, mViewPager);
				}
			} catch (Exception e){
				Log.e(TAG, e.getMessage(), e);	
			}
		}
	};

	@Override
	public Handler getHandler() {
		return this.mHandler;
	}

	protected void renderGrid(ChannelsResponse channelsResponse, ViewPager viewPagerSelected) {
		// When setupViewPager has not yet created mAdapter, the response is dropped.
		if (viewPagerSelected != null && mAdapter != null) {
			if (channelsResponse != null) {
				mChannelsResponse = channelsResponse;
				mAdapter.setChannels(channelsResponse.getChannels());
				mAdapter.notifyDataSetChanged();
				renderViewPagerIndicator(viewPagerSelected);
				if (mInitialChannel != null){
					// If the item differs from the current one, the move may trigger
					// onPageSelected and that page's metrics hit.
					mViewPager.setCurrentItem(mAdapter.getItemPosition(mInitialChannel), false);
				}

				// Opening on page 0 involves no selection change, so the hit for the first channel
				// is sent here.
				if (mViewPager.getCurrentItem() == 0) {
					Map<MetricParam, String> params = new HashMap<MetricParam, String>();

					String title = "seguir-programas:" + channelsResponse.getChannels().get(mViewPager.getCurrentItem()).getTitle().trim().replaceAll(" ", "-");
					params.put(MetricParam.PAGE_NAME, title);
					params.put(MetricParam.CONTENT_TYPE, "sub_section_2:home");
					params.put(MetricParam.SUB_SESSION_1, "seguir-programas");
					params.put(MetricParam.SUB_SESSION_2, title);
					hitMetrics(params);
				}
			}
		}
	}

	@Override
	protected void renderViewPagerIndicator(ViewPager viewPagerSelected) {
		if(mViewPagerIndicator != null)
			mViewPagerIndicator.setViewPager(viewPagerSelected);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_material, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			callSearchActivity();
			return false;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void callSearchActivity() {
		Intent searchIntent = new Intent(this, MaterialSearchActivity.class);
		startActivity(searchIntent);
		
		// Replaces the default activity transition with the slide animations for the search
		// screen.
		overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
	}
}
