/*
 * Builds the pages of the program detail pager. Each page is a new fragment that gets the same
 * program and, when they can be read, the saved my-programs preferences as Serializable arguments.
 * The page count and titles come only from the items array, while the page type comes from the
 * index.
 */
package com.r7.rederecord.programsgrid.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.r7.rederecord.commom.ui.FragmentPagerAdapter;
import com.r7.rederecord.myprograms.dao.MyProgramsPreferencesDao;
import com.r7.rederecord.programsgrid.model.ProgramsProgramEntity;

public class ProgramDetailPagerAdapter extends FragmentPagerAdapter {

	private static final String TAG = ProgramDetailPagerAdapter.class.getSimpleName();
	private ProgramsProgramEntity program;
	private String items[];
	private MyProgramsPreferencesDao preferencesDao;
	
	public ProgramDetailPagerAdapter(Context context, FragmentManager fm, ProgramsProgramEntity programParam, String[] items) {
		super(fm);
		this.program = programParam;
		this.items = items;
		this.preferencesDao = MyProgramsPreferencesDao.getInstance(context);
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment;
		Bundle params = new Bundle();
		params.putSerializable("argProgram", this.program);
		// If reading the preferences fails, the error is logged and the page is still built, just
		// without the "argPreferences" entry.
		try {
			params.putSerializable("argPreferences", this.preferencesDao.getMyProgramsPreferences());
		} catch (Exception e) {
			Log.e(TAG, "erro ao recuperar preferencias meus programas - "+e.getMessage());
		}
		
		// Index 0 is the about page, 1 is the schedules page and any other index is the videos
		// page, so an items array longer than three repeats the videos page.
		switch (index) {
		case 0:
			fragment = new ProgramDetailAboutFragment();
			break;
		case 1:
			fragment = new ProgramDetailSchedulesFragment();
			break;
		default:
			fragment = new ProgramDetailVideosFragment();
		}
		
		fragment.setArguments(params);
		return fragment;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.items[position];
	}

}
