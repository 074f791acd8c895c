/*
 * Hosts a navigation drawer whose items either swap the fragment shown in the content frame or
 * open a link in a browser. onCreate binds the views, sets up the toolbar and drawer, then
 * loadMenu builds the item list on a worker thread and posts a message to the handler, which fills
 * the drawer and selects the starting item on the main thread. The selected index and current
 * fragment are saved and restored, so selectItem can reuse a restored fragment instead of creating
 * a new one. A second handler message fills a toolbar dropdown for the my-programs page, and back
 * returns to the first item before two presses are needed to exit.
 */
package com.r7.rederecord.main.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.appirate.Appirater;
import com.r7.rederecord.bookmarks.view.BookmarksFragment;
import com.r7.rederecord.channels.view.ChannelsFragment;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;
import com.r7.rederecord.extras.model.dao.ExtrasDao;
import com.r7.rederecord.extras.model.entity.ExtraItem;
import com.r7.rederecord.extras.model.entity.ExtrasResponse;
import com.r7.rederecord.grid.view.GridFragment;
import com.r7.rederecord.live.view.LiveFragment;
import com.r7.rederecord.main.view.menu.MenuAdapter;
import com.r7.rederecord.main.view.menu.MenuItem;
import com.r7.rederecord.myprograms.model.entity.MyProgram;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;
import com.r7.rederecord.myprograms.view.MyProgramsFragment;
import com.r7.rederecord.myprograms.view.MyProgramsSpinnerAdapter;
import com.r7.rederecord.popularvideos.view.PopularVideosFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Main Activity
 */
public class MainActivity extends RedeRecordAppCompatActivity {

    /**
     * Ids compared with MenuItem.getId() to tell pages apart; they identify items and are not
     * positions in the menu list.
     */
    public static final int CHANNEL_MENU_ID = 1;
    public static final int SECOND_SCREEN_MENU_ID = 2;
    public static final int MOST_VIEWED_MENU_ID = 3;
    public static final int GRID_MENU_ID = 4;
    public static final int MY_PROGRAMS_MENU_ID = 5;
    public static final int BOOKMARKS_MENU_ID = 6;
    public static final int VOTING_MENU_ID = 7;
    public static final int LIVE_MENU_ID = 8;

    /**
     * Values of Message.what handled by CustomHandler: one renders the my-programs dropdown, the
     * other renders the drawer menu.
     */
    public static final int RENDER_DROP_DOWN_MESSAGE_ID = 1;
    public static final int RENDER_LEFT_MENU_MESSAGE_ID = 2;

    /**
     * Bundle key under which the MyProgramPreferences object travels in a
     * RENDER_DROP_DOWN_MESSAGE_ID message.
     */
    public static final String PROGRAMS_ARG = "arg_programs";
    /**
     * Program id that, when picked in the dropdown, stands for every saved program instead of a
     * single one; compared ignoring case.
     */
    public static final String ALL_PROGRAMS_ID = "allProgramsId";
    /**
     * Read in onCreate as a boolean extra. When true, renderMenu selects index 2 (the grid) instead of the
     * saved index.
     */
    public static final String OPEN_GRID_PARAM = "allProgramsId";

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreate; these fields must not be private because the binder
     * assigns them directly.
     */
    @Bind(R.id.DrawerLayout)
    DrawerLayout mDrawer;

    @Bind(R.id.RecyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.spinner_nav)
    Spinner spinner;

    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Fragment currently placed in content_frame; saved with the instance state so a recreated
     * activity shows the same instance.
     */
    private Fragment currentFragment;
    private CharSequence currentTitle;
    private RecyclerView.Adapter mAdapter;
    private MyProgramPreferences myPrograms;
    /**
     * Page last opened from the drawer; null until the first selectItem, and LINK items never
     * become current.
     */
    private MenuItem currentMenuItem;
    /**
     * Position in menu of the open page; saved across recreation and read by renderMenu and
     * onBackPressed.
     */
    private int currentSelectedMenuIndex;
    boolean openGrid = false;

    /**
     * Built once by getMenu on the worker thread and read on the main thread after the render
     * message arrives; null before that.
     */
    @Nullable
    private List<MenuItem> menu;

    /**
     * Set when a fragment was restored, so the next selectItem shows currentFragment instead of
     * creating one and runs even if the same item is already current.
     */
    private boolean justRestoreData = false;
    /**
     * True during the three seconds after a back press on the first page; a second press in that
     * window finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        ButterKnife.bind(this);

        // Read before loadMenu starts, so the flag is set by the time renderMenu picks the
        // starting item.
        openGrid = getIntent().getBooleanExtra(OPEN_GRID_PARAM, false);

        setSupportActionBar(toolbar);

        setUpDrawer();

        // The drawer stays empty until the handler receives RENDER_LEFT_MENU_MESSAGE_ID from the
        // thread started here.
        loadMenu();

        logKeyHash();

        Appirater.appLaunched(this);
    }


    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Takes back the fragment instance that onSaveInstanceState stored and flags it for reuse
        // by the next selectItem.
        if (savedInstanceState.containsKey("current_fragment")) {
            currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "current_fragment");
            justRestoreData = true;
        }

        if (savedInstanceState.containsKey("current_selected_menu")) {
            currentSelectedMenuIndex = savedInstanceState.getInt("current_selected_menu");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // putFragment throws IllegalStateException when the fragment is not in the fragment
            // manager; the catch only logs it, so the selected index is still saved.
            outState.putInt("current_selected_menu", currentSelectedMenuIndex);
            if (currentFragment != null) {
                getSupportFragmentManager().putFragment(outState, "current_fragment", currentFragment);
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }
    }


    /**
     * Restore the default toolbar, hiding the dropdown and showing the title
     */
    private void setDefaultToolbar() {
        spinner.setVisibility(View.GONE);
        // Removing the spinner undoes setToolbarDropDownMenu, which adds it back only when it is
        // not already a child of the toolbar.
        toolbar.removeView(spinner);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        setTitle(this.currentTitle);
    }


    /**
     * Set the toolbar dropdown menu
     */
    public void setToolbarDropDownMenu(SpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener) {

        // A null adapter leaves the toolbar as it is, title included.
        if (adapter != null) {
            spinner.setOnItemSelectedListener(listener);
            spinner.setAdapter(adapter);

            spinner.setVisibility(View.VISIBLE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            // The spinner may already be a toolbar child; adding a view that already has a parent
            // throws, so it is added only after setDefaultToolbar removed it.
            if (toolbar.indexOfChild(spinner) < 0) {
                toolbar.addView(spinner);
            }
        }

    }


    /**
     * Set the navigation drawer
     */
    private void setUpDrawer() {

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Ties the drawer to the toolbar's navigation icon; opening or closing invalidates the
        // options menu, and closing puts the current page title back.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open,
                R.string.drawer_close) {
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                setTitle(currentTitle);
                invalidateOptionsMenu();
            }

        };

        mDrawer.setDrawerListener(mDrawerToggle);
        // Brings the toggle's indicator in line with whether the drawer is currently open.
        mDrawerToggle.syncState();

    }


    /**
     * Close the navigation drawer
     */
    public void closeMenu() {
        mDrawer.closeDrawers();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);

        android.view.MenuItem searchItem = menu.findItem(R.id.action_search);
        // Links the toolbar search view to this activity's searchable configuration so queries go
        // through SearchManager, and shows it expanded instead of as an icon.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void startActivity(Intent i) {
        super.startActivity(i);
        // Every activity started from here, including browser links opened by selectItem, gets the
        // slide-from-right transition.
        overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
    }


    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        boolean opcao;

        switch (item.getItemId()) {

            // The search item is consumed here because its action view handles the input itself.
            case R.id.action_search:
                opcao = true;
                break;

            default:
                opcao = super.onOptionsItemSelected(item);
                break;
        }

        return opcao;
    }


    public void selectItem(int position) {
        selectItem(position, true);
    }

    /**
     * Closes the drawer when asked, then acts only if no page is open yet, a restored fragment is
     * waiting, or the chosen item's id differs from the current one; choosing the open page again
     * just resets the toolbar. A LINK item opens its URL and leaves the current page and selection
     * unchanged. Any other item becomes current, its fragment is the restored one or a new
     * instance, it replaces content_frame, and the drawer adapter is told the new index.
     */
    public void selectItem(int position, boolean closeMenu) {

        if (closeMenu) {
            closeMenu();
        }

        if (currentMenuItem == null || justRestoreData || currentMenuItem.getId() != menu.get(position).getId()) {

            // Se usuário alterou o frame, atualiza a página

            MenuItem m = null;
            if (this.menu != null) {
                m = this.menu.get(position);
            }

            if (m != null && MenuItem.MenuType.LINK.equals(m.getType())) {

                // Open external links on a browser

                Intent myIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(m.getTargetUrl()));
                startActivity(myIntent);


            } else if (m != null) {

                // Open internal pages

                this.currentMenuItem = m;
                this.currentTitle = getString(this.currentMenuItem.getTitleId());

                setTitle(this.currentTitle);

                // The restored fragment is used only once; clearing the flag makes later
                // selections create fresh instances.
                if (justRestoreData) {
                    justRestoreData = false;
                } else {
                    this.currentFragment = getFragmentByMenu(this.currentMenuItem);
                }

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                ft.setCustomAnimations(R.anim.enter_from_bottom_to_focus, R.anim.exit_from_focus_to_bottom);
                // commit is asynchronous, so the new fragment is attached on a later pass of the
                // main thread's loop.
                ft.replace(R.id.content_frame, this.currentFragment).commit();

                // Atualiza seleção

                currentSelectedMenuIndex = position;
                ((MenuAdapter) mAdapter).setSelectedItemIndex(currentSelectedMenuIndex);
            }

        }

        // Restaurar título principal

        if (currentMenuItem.getId() != MY_PROGRAMS_MENU_ID) {
            // Only the my-programs page keeps the dropdown; every other page gets the spinner
            // removed and its title shown.
            setDefaultToolbar();
        }

        invalidateOptionsMenu();

    }

    /**
     * Creates the item's target fragment class through its no-argument constructor; returns null
     * when the item has no class or creating the instance throws.
     */
    private Fragment getFragmentByMenu(MenuItem menu) {
        Fragment fragment = null;
        if (menu.getTargetFragment() != null) {
            try {
                fragment = (Fragment) menu.getTargetFragment().newInstance();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                fragment = null;
            }
        }
        return fragment;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Created with the activity on the main thread, so its messages are handled there; loadMenu's
     * worker thread posts to it.
     */
    public final Handler handler = new CustomHandler();

    class CustomHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {

                // An arg1 of 500 takes priority over what and only shows the content error toast;
                // exceptions while rendering are logged instead of crashing the message loop.
                if (msg.arg1 == 500) {
                    RecordUtil.longToast(MainActivity.this, getResources().getString(R.string.erro_conteudo));
                } else if (msg.what == RENDER_DROP_DOWN_MESSAGE_ID) {
                    // The preferences arrive serialized in the message bundle and are kept for
                    // onNavigationItemSelected to look up programs by position.
                    myPrograms = (MyProgramPreferences) msg.getData().getSerializable(PROGRAMS_ARG);
                    renderMyProgramsDropDownMenu();
                } else if (msg.what == RENDER_LEFT_MENU_MESSAGE_ID) {
                    renderMenu();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

    }

    /**
     * Picks the toolbar form from the number of saved programs. With two or more, a dropdown lists
     * them and each pick goes to onNavigationItemSelected; with exactly one, that program is
     * applied at once and its title becomes the page title; with none or no list, the my-programs
     * menu title is shown. Example: three programs give a three-entry spinner, one program gives
     * no spinner.
     */
    private void renderMyProgramsDropDownMenu() {

        if (myPrograms != null && myPrograms.getMyPrograms() != null && myPrograms.getMyPrograms().size() > 0) {

            if (myPrograms.getMyPrograms().size() > 1) {
                // Mostra o seletor visto que tem mais de um programa

                SpinnerAdapter adapter = new MyProgramsSpinnerAdapter(this, myPrograms.getMyPrograms());

                setToolbarDropDownMenu(adapter, new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        onNavigationItemSelected(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });

            } else {

                // Seleciona somente o programa visto que tem somente um programa
                onNavigationItemSelected(0);

                // Atualiza o título
                currentTitle = myPrograms.getMyPrograms().get(0).getTitle();
                setDefaultToolbar();
            }

        } else if (menu != null) {
            // Finds the entry through indexOf with a MenuItem carrying only MY_PROGRAMS_MENU_ID,
            // so the match depends on how MenuItem.equals compares items.
            currentTitle = getString(menu.get(menu.indexOf(new MenuItem(MY_PROGRAMS_MENU_ID))).getTitleId());
            setDefaultToolbar();
        }

    }

    private void loadMenu() {

        // getMenu may read extras through ExtrasDao, so it runs off the main thread; the message
        // afterwards moves rendering back to the handler's thread.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                getMenu();

                handler.sendEmptyMessage(RENDER_LEFT_MENU_MESSAGE_ID);

            }

        });

        t.start();

    }

    /**
     * Replaces the drawer adapter with one over the current menu, then opens index 2 (the grid)
     * when the grid flag was passed, otherwise the saved index, which is 0 on a fresh start.
     */
    public void renderMenu() {
        // menu list
        mAdapter = new MenuAdapter(this, this.menu);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // determinate which item is selected
        int selectedItem = (openGrid) ? 2 : currentSelectedMenuIndex;
        selectItem(selectedItem);
    }


    /**
     * Get Menu items
     */
    private List<MenuItem> getMenu() {

        // Builds the list only once; later calls return the cached list unchanged.
        if (this.menu == null) {

            List<MenuItem> elements = new ArrayList<MenuItem>();

            MenuItem m1 = new MenuItem(CHANNEL_MENU_ID, R.string.channels_menu_title,
                    R.drawable.ic_menu_channels, R.drawable.ic_menu_channels_activated, MenuItem.MenuType.FRAGMENT, ChannelsFragment.class);
            MenuItem m3 = new MenuItem(MOST_VIEWED_MENU_ID, R.string.most_viewed_menu_title,
                    R.drawable.ic_menu_popular, R.drawable.ic_menu_popular_activated, MenuItem.MenuType.FRAGMENT, PopularVideosFragment.class);
            MenuItem m4 = new MenuItem(GRID_MENU_ID, R.string.programs_grid_menu_title,
                    R.drawable.ic_menu_grid, R.drawable.ic_menu_grid_activated, MenuItem.MenuType.FRAGMENT, GridFragment.class);
            MenuItem m5 = new MenuItem(MY_PROGRAMS_MENU_ID, R.string.my_programs_menu_title,
                    R.drawable.ic_menu_my_programs, R.drawable.ic_menu_my_programs_activated, MenuItem.MenuType.FRAGMENT, MyProgramsFragment.class);
            MenuItem m6 = new MenuItem(BOOKMARKS_MENU_ID, R.string.bookmarks_menu_title,
                    R.drawable.ic_menu_bookmarks, R.drawable.ic_menu_bookmarks_activated, MenuItem.MenuType.FRAGMENT, BookmarksFragment.class);
            MenuItem m7 = new MenuItem(LIVE_MENU_ID, R.string.live_menu_title,
                    R.drawable.ic_menu_live, R.drawable.ic_menu_live_activated, MenuItem.MenuType.FRAGMENT, LiveFragment.class);

            // Insertion order fixes the positions used elsewhere: channels 0, most viewed 1, grid
            // 2, my programs 3, bookmarks 4, live 5.
            elements.add(m1);
            elements.add(m3);
            elements.add(m4);
            elements.add(m5);
            elements.add(m6);
            elements.add(m7);

            try {
                ExtrasDao extrasDao = ExtrasDao.getInstance(this);
                ExtrasResponse extras = extrasDao.getExtras();

                // Extras become LINK items after the six fixed pages, skipping hidden ones and
                // those with a blank title; a failure while reading extras is logged and the items
                // added so far still form the menu.
                if (extras != null && extras.getItems() != null) {
                    for (ExtraItem extra : extras.getItems()) {
                        if (extra.isMenuVisible() && extra.getMenuTitle() != null && extra.getMenuTitle().trim().length() > 0) {
                            elements.add(new MenuItem(MenuItem.MenuType.LINK, extra.getMenuTitle(),
                                    extra.getMenuIcon(), extra.getMenuIconSelected(), extra.getTargetUrl()));
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            // Assigned only once the list is complete, so the main thread never sees it half
            // built.
            this.menu = elements;

        }

        return this.menu;
    }


    /**
     * Chamado quando usuário altera a opção do dropdown
     *
     * @param itemPosition Posição do item cuja seleção foi alterada
     */
    public boolean onNavigationItemSelected(int itemPosition) {

        // Only the my-programs page reacts; the cast relies on currentFragment being the
        // MyProgramsFragment this menu id creates.
        if (currentMenuItem.getId() == MY_PROGRAMS_MENU_ID) {

            MyProgramsFragment fragment = (MyProgramsFragment) currentFragment;
            // itemPosition indexes the same list the dropdown adapter shows, so spinner position 1
            // maps to the second saved program.
            MyProgram myProgram = myPrograms.getMyPrograms().get(itemPosition);

            String programId = myProgram.getId();
            currentTitle = myProgram.getTitle();

            List<String> programs = new ArrayList<String>();

            // Example: choosing the all-programs entry with three saved programs passes all three
            // ids to init; choosing any other entry passes just its own id.
            if (ALL_PROGRAMS_ID.equalsIgnoreCase(programId)) {
                programs.addAll(myPrograms.getPrograms());
            } else {
                programs.add(programId);
            }

            fragment.init(programs, currentTitle.toString(), myProgram.getIdEditoria());
        }

        // The drawer is closed whether or not the current page is my programs, and the selection
        // is always reported as handled.
        closeMenu();
        return true;
    }

    /**
     * Print a key hash
     */
    private void logKeyHash() {
        try {
            // Reads this package's signing certificates and logs the Base64 of each one's SHA
            // digest under the KeyHash tag; a missing package or digest algorithm is only logged.
            PackageInfo info = getPackageManager().getPackageInfo("com.r7.rederecord", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("KeyHash", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.e("KeyHash", e.getMessage(), e);
        }
    }

    /**
     * Close the application only if press two times back.
     */
    @Override
    public void onBackPressed() {

        // From any page other than the first, back returns to index 0 instead of leaving.
        if (currentSelectedMenuIndex > 0) {
            selectItem(0);
        } else {

            // A second press within the three-second window finishes the activity with the
            // slide-to-bottom exit animation.
            if (doubleBackToExitPressedOnce) {
                finish();
                overridePendingTransition(0, R.anim.exit_from_focus_to_bottom);
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.click_back_again_to_exit, Toast.LENGTH_SHORT).show();

            // Clears the flag after 3000 ms, so a later single press only shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }

            }, 3000);
        }
    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        // Returns null for both values, so this screen supplies no metric parameters or section
        // id.
        return null;
    }

    @Override
    public String getSectionId() {
        return null;
    }

}
