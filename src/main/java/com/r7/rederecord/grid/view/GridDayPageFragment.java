/*
 * Shows one day of the program grid as a list. The day arrives as a fragment argument and its
 * programs are read in onCreate, and onCreateView inflates the layout and binds the views. Each
 * onResume builds a new adapter, scrolls to the live program when the adapter reports one, and
 * sets a click handler that opens a detail screen for programs with details. setGridFragment must
 * be called before any click, since the handler calls the owning GridFragment. An analytics hit is
 * sent when the page becomes visible, with the first such call skipped for the first page.
 */
package com.r7.rederecord.grid.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.grid.model.entity.DayEntity;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridDayPageFragment extends RedeRecordFragment {

	public static final String ARG_DAY = "argDay";
	public static final String IS_FIRST_PAGE = "firstPage";
	public static final String OPENED_ROOMS_PARAM = "openedRoomsParam";

	@Bind(R.id.program_list)
    ListView listview;

	@Bind(R.id.empty_message)
    TextView emptyMessage;

    private List<GridProgramEntity> programs = new ArrayList<GridProgramEntity>();

    private DayEntity day = new DayEntity();

    private GridFragment gridFragment;

    private ProgramsAdapter adapter;

	/**
	 * Starts true for the first page so its first setUserVisibleHint call sends no hit. It is
	 * cleared by that call.
	 */
	private boolean lockAnalyticsHitEvent;

    public void setGridFragment(GridFragment gridFragment) {
        this.gridFragment = gridFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a DayEntity under ARG_DAY. programs then refers to that day's
        // own list.
        this.day = (DayEntity) getArguments().get(ARG_DAY);
		lockAnalyticsHitEvent = getArguments().getBoolean(IS_FIRST_PAGE, false);
        this.programs = day.getPrograms();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.grid_day_page_fragment, container, false);
		ButterKnife.bind(this , rootView);
		return rootView;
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
	public void onResume() {
		super.onResume();
        renderProgramsList();
    }

    private void showEmptyMessage() {
        this.listview.setVisibility(View.GONE);
        this.emptyMessage.setVisibility(View.VISIBLE);
    }

	private void renderProgramsList() {

        // A null or empty list shows the message and hides the list, and no adapter or click
        // handler is set.
        if (this.programs == null || this.programs.size() == 0) {
            showEmptyMessage();
            return;
        }

        adapter = new ProgramsAdapter(this, this.programs, day.getDate(), day.getDayOfWeek());
        listview.setAdapter(adapter);

        // A negative position means no program is live; otherwise the list scrolls to that
        // position.
        if( adapter.getLiveProgramPosition() >= 0 ) {
            listview.setSelection(adapter.getLiveProgramPosition());
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as an index into programs, the list handed
                // to the adapter. Programs without details ignore the click.
                GridProgramEntity p = programs.get(position);

                if(p.hasDetail()) {

                    Intent intent = new Intent(getActivity(), ProgramDetailActivity.class);
                    Bundle args = new Bundle();
                    // Only the program id is passed, under the key "ARG_PROGRAM".
                    args.putString("ARG_PROGRAM", programs.get(position).getId());
                    intent.putExtras(args);
                    // Called on the owning GridFragment before the detail activity starts.
                    gridFragment.doNotClearFragmentsOnStop();
                    getActivity().startActivity(intent);

                    getActivity().overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
                }
            }
        });
    }

	public Map<MetricParam, String> getAnalyticsParameters() {
		Map<MetricParam, String> params = new HashMap<MetricParam, String>();
		// The day-of-week name is appended to the page name and also sent as the second
		// sub-session.
		params.put(MetricParam.PAGE_NAME, "RedeRecord:grade-de-programacao:"+day.getDayOfWeek());
		params.put(MetricParam.CONTENT_TYPE, "home");
		params.put(MetricParam.CHANNEL, "RedeRecord");
		params.put(MetricParam.SUB_SESSION_1, "grade-de-programacao");
		params.put(MetricParam.SUB_SESSION_2, day.getDayOfWeek());
		return params;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The first call is skipped once for the first page. After that, a hit is sent only when
		// the page is visible and the day name is non-empty, since that name is part of the page
		// name.
		if(lockAnalyticsHitEvent) {
			lockAnalyticsHitEvent = false;
		} else if (isVisibleToUser && !TextUtils.isEmpty(day.getDayOfWeek())) {
			MetricsManager.getInstance(getActivity()).analyticsHit(getAnalyticsParameters());
		}
	}
}
