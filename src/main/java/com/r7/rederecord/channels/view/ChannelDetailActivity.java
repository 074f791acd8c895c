/*
 * Shows one channel's programs. The launching intent supplies the channel and an optional starting
 * program id. A toolbar spinner lists the programs, and each selection puts a new
 * ChannelDetailFragment for that program into the container. When the activity is recreated, the
 * current fragment and the spinner position are saved. The first selection after a restore
 * reattaches the restored fragment instead of creating a new one. It also sets up the search menu,
 * sends a search analytics hit, and applies slide animations when entering and leaving.
 */
package com.r7.rederecord.channels.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.channels.model.entity.ChannelProgram;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class ChannelDetailActivity extends RedeRecordAppCompatActivity {

	private static final String TAG = ChannelDetailActivity.class.getSimpleName();

	/**
	 * Keys under which the current fragment and the spinner position are kept in the saved-state
	 * bundle.
	 */
	private static final String CURRENT_FRAGMENT_STATE = "CURRENT_FRAGMENT_STATE";
	private static final String STATE_SELECTED_NAVIGATION_ITEM = "STATE_SELECTED_NAVIGATION_ITEM";

	/**
	 * Intent extra keys: CANAL_PARAM carries a Serializable Channel, and CURRENT_PROGRAM_ID_PARAM
	 * the program to preselect.
	 */
	public static final String CANAL_PARAM = "CANAL_PARAM";
	public static final String CURRENT_PROGRAM_ID_PARAM = "CURRENT_PROGRAM_ID_PARAM";

	private Channel channel = null;
	private Fragment currentFragment;
	private String mCurrentProgramId;

	/**
	 * Set when a fragment is restored, and consumed by the next onNavigationItemSelected so that
	 * selection does not replace the restored fragment.
	 */
	private boolean justRestoreData = false;

	@Bind(R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.spinner_nav)
	Spinner spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.channel_detail_activity);
		
		// Must follow setContentView, because the bound views are looked up in the inflated
		// layout.
		ButterKnife.bind(this);

		channel = (Channel) this.getIntent().getExtras().getSerializable(CANAL_PARAM);
		mCurrentProgramId = this.getIntent().getExtras().getString(CURRENT_PROGRAM_ID_PARAM);

		// Runs after channel and mCurrentProgramId are read, since the spinner setup depends on
		// both.
		setupToolBar();
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {		
		if (savedInstanceState.containsKey(CURRENT_FRAGMENT_STATE)) {
			currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, CURRENT_FRAGMENT_STATE);
			justRestoreData = true;
		}

		if (savedInstanceState.containsKey(STATE_SELECTED_NAVIGATION_ITEM)) {
			// Restoring the position fires the item listener, which then sees justRestoreData and
			// reuses the restored fragment.
			spinner.setSelection(savedInstanceState.getInt(STATE_SELECTED_NAVIGATION_ITEM), true);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(STATE_SELECTED_NAVIGATION_ITEM, spinner.getSelectedItemPosition());

		// Nothing is saved before the first selection has created a fragment.
		if (currentFragment != null)
			getSupportFragmentManager().putFragment(outState, CURRENT_FRAGMENT_STATE, currentFragment);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		final MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
		searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextSubmit(String query) {
				// Returning false lets the SearchView perform its default submit, which launches
				// the searchable activity configured above.
				searchItem.collapseActionView();
				return false;
			}

			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow and the back button both go through finishChannelDetail, so leaving
			// always plays the same exit animation.
			this.finishChannelDetail();
			break;
		case R.id.action_search:
			// Clicking search only records an analytics hit; the action view handles the query
			// itself.
			hitSearchGAnalytics();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	private void hitSearchGAnalytics(){
		Map<MetricParam, String> params = new HashMap<MetricParam, String>();
		params.put(MetricParam.PAGE_NAME, "RedeRecord:search");
		params.put(MetricParam.CONTENT_TYPE, "search");
		params.put(MetricParam.CHANNEL, "RedeRecord");
		params.put(MetricParam.SUB_SESSION_1, "search");
		
		MetricsManager.getInstance(this).analyticsHit(params);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every activity started from here gets the slide-in-from-right transition.
		this.overridePendingTransition(R.anim.enter_from_right_to_focus ,R.anim.exit_from_focus_to_left);
	}	
	
	@Override
	public void onBackPressed() {
		this.finishChannelDetail();
	}
	
	private void finishChannelDetail() {
		this.finish();
		// Called after finish so the closing transition is the reverse slide, toward the right.
		this.overridePendingTransition(R.anim.enter_from_left_to_focus ,R.anim.exit_from_focus_to_right);
	}

	private void setupToolBar() {
		// Toolbar
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// The spinner is set up only for a channel with at least one program; otherwise no program
		// fragment is ever shown.
		if (channel != null && channel.getPrograms() != null && channel.getPrograms().size() > 0) {

			ChannelDetailSpinnerAdapter spinnerAdapter = new ChannelDetailSpinnerAdapter(this, channel.getPrograms());
			setToolbarDropDownMenu(spinnerAdapter, new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					onNavigationItemSelected(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// Preselects the requested program; if indexOf returns -1, the spinner keeps its
			// default first position. For example, with programs A, B and C and B's id passed in,
			// position 1 is selected and B's fragment is shown.
			if (mCurrentProgramId != null) {
				ChannelDetailSpinnerAdapter adapter = (ChannelDetailSpinnerAdapter) spinner.getAdapter();
				int position = adapter.indexOf(mCurrentProgramId);
				if (position >= 0) {
					spinner.setSelection(position);
				}
			}
		}
	}

	/**
	 * The position indexes channel.getPrograms() directly; the spinner adapter was built from that
	 * same list, so positions line up.
	 */
	public boolean onNavigationItemSelected(int position) {

		ChannelProgram channelProgram = channel.getPrograms().get(position);

		if (justRestoreData) { // only in rotation time
			// Cleared so that every later selection builds a fresh fragment.
			justRestoreData = false;
		} else {
			currentFragment = new ChannelDetailFragment();

			Bundle args = new Bundle();
			args.putSerializable("ARG_PROGRAM", channelProgram);
			args.putString("ARG_CHANNEL", channel.getTitle());
			currentFragment.setArguments(args);
		}

		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction= fragmentManager.beginTransaction();

		// replace removes whatever fragment is in the container. commitAllowingStateLoss lets the
		// change go through even after state has been saved.
		fragmentTransaction.replace(R.id.container, currentFragment).commitAllowingStateLoss();

		return true;
	}

	/**
	 * A null adapter leaves the spinner untouched and hidden. The listener is set before the
	 * adapter so the spinner's initial selection reaches it.
	 */
	public void setToolbarDropDownMenu(SpinnerAdapter adapter, OnItemSelectedListener onItemSelectedListener) {
		if (adapter != null) {

			spinner.setOnItemSelectedListener(onItemSelectedListener);
			spinner.setAdapter(adapter);
			spinner.setVisibility(View.VISIBLE);

			if (getSupportActionBar() != null) {
				// The spinner stands in for the toolbar title, so the title is hidden.
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			}
		}
	}

	@Override
	public Map<MetricParam, String> getMetricParameters() {
		Map<MetricParam, String> params = new HashMap<MetricParam, String>();
		params.put(MetricParam.PAGE_NAME, "canais");
		params.put(MetricParam.CONTENT_TYPE, "sub_section:home");
		params.put(MetricParam.SUB_SESSION_1, "canais");
		return params;
	}

	@Override
	public String getSectionId() {
		return null;
	}

}
