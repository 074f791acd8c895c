/*
 * Supplies a ViewPager with one ProgramsGridDayOfWeekFagment per day in a GridEntity and labels
 * each tab with that day's getDayOfWeek value. The grid and the opened-rooms response are mutable
 * fields that the setters replace, and getItem reads them at call time to build each fragment's
 * arguments. A null grid gives zero pages and an empty title.
 */
package com.r7.rederecord.programsgrid.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.r7.rederecord.commom.ui.FragmentPagerAdapter;
import com.r7.rederecord.programsgrid.model.GridEntity;
import com.r7.rederecord.secondscreen.model.entity.RoomsResponseEntity;

/**
 * Adaptador ViewPager de grade de programação
 */
public class ProgramsGridPagerAdapter extends FragmentPagerAdapter {

    private GridEntity grid;
    private RoomsResponseEntity openedRoomsResponse;

    public ProgramsGridPagerAdapter(FragmentManager fm, GridEntity grid, RoomsResponseEntity openedRoomsResponse) {
        super(fm);
        this.grid = grid;
        this.openedRoomsResponse = openedRoomsResponse;
    }

    public void setOpenedRoomsResponse(RoomsResponseEntity openedRoomsResponse) {
        this.openedRoomsResponse = openedRoomsResponse;
    }

    public void setGrid(GridEntity grid) {
        this.grid = grid;
    }

    /**
     * Retorna o fragmento correspondente ao ViewPager position
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // A null grid leaves fragment null; getCount returns 0 in that case, so a pager that only
        // asks for positions below the count never gets here without a grid.
        if (grid != null) {
            fragment = new ProgramsGridDayOfWeekFagment();

            Bundle args = new Bundle();
            // The position indexes grid.getDays() directly, so it must lie from 0 to getCount()-1;
            // with 7 days, positions 0 to 6 are valid.
            args.putSerializable("argDay", grid.getDays().get(position));
            args.putSerializable("openedRoomsParam", openedRoomsResponse);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * devolve o numero de itens do viewPager
     */
    @Override
    public int getCount() {
        return (grid == null) ? 0 : grid.getDays().size();
    }

    /**
     * set the title for the viewpager item (tab)
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return (grid == null) ? "" : grid.getDays().get(position).getDayOfWeek();
    }
}
