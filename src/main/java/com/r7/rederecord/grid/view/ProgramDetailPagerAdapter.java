/*
 * Supplies the program detail pages to the ViewPager. Each page gets a bundle carrying the program
 * and, when they can be read, the locally stored my-programs preferences. The page count and
 * titles come from the items array.
 */
package com.r7.rederecord.grid.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.r7.rederecord.commom.ui.FragmentPagerAdapter;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;

public class ProgramDetailPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = ProgramDetailPagerAdapter.class.getSimpleName();

    private GridProgramEntity program;

    private String[] items;

    private MyProgramsDao myProgramsDao;

    /**
     * Class Constructor
     *
     * @param context
     * @param fragmentManager
     * @param program
     * @param items
     */
    public ProgramDetailPagerAdapter(Context context, FragmentManager fragmentManager, GridProgramEntity program, String[] items) {
        super(fragmentManager);
        this.program = program;
        this.items = items;
        this.myProgramsDao = MyProgramsDao.getInstance(context);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle args = new Bundle();
        args.putSerializable(ProgramDetailActivity.ARG_PROGRAM, program);
        try {
            // A failure reading the preferences is logged and the key is left out, so the page
            // still receives the program.
            args.putSerializable(ProgramDetailActivity.ARG_PREFERENCES, myProgramsDao.getPreferencesLocal());
        } catch (Exception e) {
            Log.e(TAG, "erro ao recuperar preferencias meus programas - " + e.getMessage());
        }
        // Position 0 is the about page and 1 the schedules page; every other position is a videos
        // page, so an items array longer than three yields extra videos pages.
        switch (position) {
            case 0:
                fragment = new ProgramDetailAboutFragment();
                break;
            case 1:
                fragment = new ProgramDetailSchedulesFragment();
                break;
            default:
                fragment = new ProgramDetailVideosFragment();
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // The number of titles, not a fixed three, sets how many pages exist.
        return items.length;
    }

    /**
     * @see PagerAdapter#getPageTitle(int)
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return items[position];
    }

}
