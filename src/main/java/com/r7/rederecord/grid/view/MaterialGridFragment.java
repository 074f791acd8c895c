package com.r7.rederecord.grid.view;

/**
 * Phone grid (drawer "Grade" in HomeActivity). Same pages, handler and day pages as GridFragment;
 * the phone layout grid_fragment brings the toolbar that setupToolbar hands to HomeActivity and the
 * TabPageIndicator with the day titles instead of the tablet's seven day tabs.
 */
public class MaterialGridFragment extends GridFragment {

}
