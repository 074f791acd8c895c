/*
 * Supplies one GridDayPageFragment per day of the grid to the pager, titled with that day's name.
 * It reports no pages until setGrid is called.
 */
package com.r7.rederecord.grid.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.r7.rederecord.commom.ui.FragmentPagerAdapter;
import com.r7.rederecord.grid.model.entity.GridEntity;

public class GridPagerAdapter extends FragmentPagerAdapter {
    
    private GridFragment gridFragment;

	private GridEntity grid;
	
	public GridPagerAdapter(FragmentManager fm, GridEntity grid, GridFragment gridFragment) {
		super(fm);
		this.grid = grid;
		this.gridFragment = gridFragment;
	}

	public void setGrid(GridEntity grid) {
		this.grid = grid;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Returns null when no grid is set. getCount is 0 in that case, so the pager has no
		// positions to request.
		if(grid == null) {
			return null;
		}
		
		GridDayPageFragment fragment = new GridDayPageFragment();
		// Each page gets a reference back to the grid fragment.
		fragment.setGridFragment(gridFragment);
		
		Bundle args = new Bundle();
		// The day at this position is passed as "argDay". "firstPage" is true only for position 0.
		args.putSerializable("argDay", grid.getDays().get(position));
		args.putBoolean("firstPage", position == 0);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public int getCount() {
		return grid == null ? 0 : grid.getDays().size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are the day names upper-cased, so a day named "monday" becomes "MONDAY". The
		// page-selected metrics reuse this value.
		return grid == null ? "" : grid.getDays().get(position).getDayOfWeek().toUpperCase();
	}

}
