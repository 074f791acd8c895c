/*
 * Main screen that hosts a navigation drawer and swaps content fragments in
 * R.id.fragment_container when drawer entries are clicked. onCreate builds the account header and
 * drawer: fixed section entries, then extra entries read from ExtrasDao that open their target URL
 * in an external viewer. Each click records a click-path metric unless setMenuItem or
 * selectPopularVideos triggered the selection, in which case exactly one metric is skipped through
 * the sendMetricsOnMenuClick flag. A cast consumer and the cast manager's UI counter are attached
 * in onResume and detached in onPause. Fragments can call setCustomToolbar and setStatusBarColor
 * to restyle the shared drawer.
 */
package com.r7.rederecord.home.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.RecyclerViewCacheUtil;
import com.r7.castplayer.library.utils.Utils;
import com.r7.rederecord.R;
import com.r7.rederecord.bookmarks.view.MaterialBookmarkFragment;
import com.r7.rederecord.channels.view.MaterialChannelsFragment;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;
import com.r7.rederecord.extras.model.dao.ExtrasDao;
import com.r7.rederecord.extras.model.entity.ExtraItem;
import com.r7.rederecord.extras.model.entity.ExtrasResponse;
import com.r7.rederecord.grid.view.MaterialGridFragment;
import com.r7.rederecord.home.controller.LiveFazendaController;
import com.r7.rederecord.home.view.fragment.HomeFragment;
import com.r7.rederecord.moreapps.view.MaterialMoreAppsFragment;
import com.r7.rederecord.search.view.MaterialSearchActivity;
import com.r7.rederecord.voting.VotingFragment;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends RedeRecordAppCompatActivity {

    /**
     * Drawer item identifiers; onBackPressed treats any selection above 1 as a non-home section,
     * so HOME_MENU_ITEM must stay the lowest section id.
     */
    public final static int HOME_MENU_ITEM = 1;
    public final static int CHANNELS_MENU_ITEM = 2;
    public final static int GRID_MENU_ITEM = 3;
    public final static int BOOKMARK_MENU_ITEM = 4;
    public final static int MORE_APPS_MENU_ITEM = 5;
    public final static int EXIT_MENU_ITEM = 6;
    public final static int EXIT_DIVIDER_MENU_ITEM = 7;
    public final static int VOTING_MENU_ITEM = 8;
    public final static int LIVE = 9;
    private static final String TAG = HomeActivity.class.getSimpleName();

    private LiveFazendaController liveController;
    private VideoCastManager mCastManager;

    private VideoCastConsumerImpl mCastConsumer;

    //save our header or result
    private IProfile mProfile = null;
    private AccountHeader mHeaderResult = null;

    /**
     * Built drawer; it is assigned in onCreate and used unchecked by most later methods, so they
     * must not run before onCreate finishes.
     */
    private Drawer mResult = null;

    /**
     * When true, the next Home selection passes true to HomeFragment.newInstance; the click
     * handler then resets it, so it applies to one selection only.
     */
    private boolean mSelectPopular = false;

    /**
     * When false, the next drawer click sends no metric and sets this back to true, so
     * programmatic selections are not tracked.
     */
    private boolean sendMetricsOnMenuClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // disable the translucent status bar on KitKat and above
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Registered before the header and drawer are built, so their images load through Picasso
        // using the application context; cancel stops a pending load for a recycled view.
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                Picasso.with(imageView.getContext().getApplicationContext()).load(uri).placeholder(placeholder).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                Picasso.with(imageView.getContext().getApplicationContext()).cancelRequest(imageView);
            }
        });

        setContentView(R.layout.activity_home);

        // The cast listener is created here because onResume registers mCastConsumer, so it must
        // exist before the first onResume.
        mCastManager = VideoCastManager.getInstance();
        setupCastListener();

        AccountHeaderBuilder ab = new AccountHeaderBuilder();
        ab.withActivity(this)
                .withHeaderBackground(R.drawable.material_cover)
                .withCurrentProfileHiddenInList(true)
                .withSelectionListEnabled(false)
                .withProfileImagesClickable(false)
                .withOnAccountHeaderSelectionViewClickListener(
                        new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
                            @Override
                            public boolean onClick(View view, IProfile profile) {
                                return false;
                            }
                        })
                .withSavedInstance(savedInstanceState);

        // Built before the drawer because the DrawerBuilder below takes this header.
        mHeaderResult = ab.build();

        DrawerBuilder db = new DrawerBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(false)
                .withActionBarDrawerToggle(true)
                .withAccountHeader(mHeaderResult, true)
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // Each drawer open sends one analytics hit with the fixed menu parameters
                        // from getAnalyticsParameters.
                        MetricsManager.getInstance(getApplicationContext()).analyticsHit(getAnalyticsParameters());
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }
                }).addDrawerItems(
                        new PrimaryDrawerItem().withName("Home").withIcon(GoogleMaterial.Icon.gmd_home).withIdentifier(HOME_MENU_ITEM).withSelectable(true).withEnabled(true),
                        new PrimaryDrawerItem().withName("Canais").withIcon(FontAwesome.Icon.faw_th_large).withIdentifier(CHANNELS_MENU_ITEM).withSelectable(true),
                        new PrimaryDrawerItem().withName("Grade de programação").withIcon(GoogleMaterial.Icon.gmd_tv).withIdentifier(GRID_MENU_ITEM).withSelectable(true),
                        new PrimaryDrawerItem().withName("Roça").withIcon(FontAwesome.Icon.faw_check_circle).withIdentifier(VOTING_MENU_ITEM).withSelectable(true),
                        new PrimaryDrawerItem().withName("Meus itens salvos").withIcon(GoogleMaterial.Icon.gmd_bookmark).withIdentifier(BOOKMARK_MENU_ITEM).withSelectable(true));
        
        db.addDrawerItems(new PrimaryDrawerItem().withName("Mais aplicativos").withIcon(GoogleMaterial.Icon.gmd_add_circle).withIdentifier(MORE_APPS_MENU_ITEM).withSelectable(true));

        // Extras are optional: any exception while reading them is logged, and the drawer is still
        // built with the fixed entries only.
        try {
            ExtrasResponse response = ExtrasDao.getInstance(this).getExtras();
            if (response != null && response.getItems() != null) {
                for (ExtraItem item : response.getItems()) {
                    // Only visible items with a non-blank title get an entry; for example, a title
                    // of "  " trims to length 0 and is skipped.
                    if (item.isMenuVisible()
                            && item.getMenuTitle() != null
                            && item.getMenuTitle().trim().length() > 0) {
                        // The ExtraItem is stored as the tag and the entry is not selectable, so a
                        // click only opens its URL and leaves the current fragment in place.
                        db.addDrawerItems((new PrimaryDrawerItem())
                                .withName(item.getMenuTitle())
                                .withTag(item)
                                .withIcon(GoogleMaterial.Icon.gmd_live_tv)
                                .withSelectable(false));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        db.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                Intent intent = null;
                // This value remains if no case matches and the tag is not an ExtraItem, so the
                // metric is still sent with an undefined path.
                String clickPath = "menu:undefined";
                if(drawerItem != null) {
                    // Only selectable entries clear the screen; non-selectable extra entries open
                    // an external view and keep the current fragments.
                    if (drawerItem.isSelectable()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
                        }
                        // Every current fragment is removed before the new one is added, so nested
                        // or leftover fragments do not stay on top of the new section.
                        List<Fragment> fragments = getSupportFragmentManager().getFragments();
                        if (fragments != null) {
                            for (Fragment f : fragments) {
                                if (f != null) {
                                    getSupportFragmentManager().beginTransaction().remove(f).commit();
                                }
                            }
                        }
                        // Pops back stack entries while more than 6 remain.
                        while (getSupportFragmentManager().getBackStackEntryCount() > 6) {
                            getSupportFragmentManager().popBackStack();
                        }
                    }

                    System.gc();
                    // Extra entries get no identifier here, so they fall through to the default
                    // branch.
                    switch (drawerItem.getIdentifier()) {

                        case HOME_MENU_ITEM:
                            clickPath = "menu:home";
                            // The current mSelectPopular value is handed to the fragment and then
                            // cleared, so only a selection made through selectPopularVideos opens
                            // Home in popular mode.
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, HomeFragment.newInstance(mSelectPopular)).commit();
                            mSelectPopular = false;
                            break;
                        case CHANNELS_MENU_ITEM:
                            clickPath = "menu:canais";
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MaterialChannelsFragment()).commit();
                            break;
                        case GRID_MENU_ITEM:
                            clickPath = "menu:grade-de-programação";
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MaterialGridFragment()).commit();
                            break;
                        case BOOKMARK_MENU_ITEM:
                            clickPath = "menu:meus-itens-salvos";
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MaterialBookmarkFragment()).commit();
                            break;
                        case MORE_APPS_MENU_ITEM:
                            clickPath = "menu:mais-aplicativos";
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MaterialMoreAppsFragment()).commit();
                            break;
                        case VOTING_MENU_ITEM:
                            clickPath = "menu:votacao";
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new VotingFragment()).commit();
                            break;
                        case EXIT_MENU_ITEM:
                            clickPath = "menu:logout";
                            break;
                        case LIVE:
                            clickPath = "menu:24h-a-fazenda";
                            // The controller is created on first use and reused for later clicks.
                            if (liveController == null) {
                                liveController = new LiveFazendaController(HomeActivity.this);
                            }
                            liveController.load24hLive();
                            break;
                        default:
                            // Reached by extra entries; the URL from the tagged ExtraItem is
                            // parsed and handed to any activity that can view it.
                            if (drawerItem.getTag() != null && drawerItem.getTag() instanceof ExtraItem) {
                                clickPath = "menu:r7-play";
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(((ExtraItem) drawerItem.getTag()).getTargetUrl()));
                                startActivity(viewIntent);
                            }
                    }

                    // Worked case: setMenuItem(GRID_MENU_ITEM) sets the flag to false, the fired
                    // click skips the metric and restores true, and the next manual tap is tracked
                    // again.
                    if (sendMetricsOnMenuClick) {
                        Map<MetricParam, String> parameters = new HashMap<>();
                        parameters.put(MetricParam.CLICK_PATH, clickPath);
                        hitMetrics(parameters);
                    } else {
                        sendMetricsOnMenuClick = true;
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                // Returning false leaves the drawer's default click handling in place.
                return false;
            }
        });

        db.withSavedInstance(savedInstanceState)
                .withShowDrawerOnFirstLaunch(true);


        mResult = db.build();
        // Keeps a cache of 2 for the drawer's RecyclerView, initialised once the drawer exists.
        RecyclerViewCacheUtil.getInstance().withCacheSize(2).init(mResult);

        // On a fresh start, selecting Home with the click flag set runs the listener above, so
        // HomeFragment is shown and a "menu:home" metric is sent; after recreation the restored
        // drawer state is used instead.
        if (savedInstanceState == null) {
            // set the selection to the item with the identifier HOME_MENU_ITEM
            mResult.setSelection(HOME_MENU_ITEM, true);
        }

        // The cast consumer is registered and the UI counter raised in onResume, and both are
        // undone in onPause.

        loadMenuAccounts();

    }

    /**
     * Clears the header's profiles, removes the entries with the exit and exit-divider
     * identifiers, and switches the header background to the offline cover.
     */
    private void loadMenuAccounts() {
        mHeaderResult.clear();
        mResult.removeItem(EXIT_DIVIDER_MENU_ITEM);
        mResult.removeItem(EXIT_MENU_ITEM);
        mHeaderResult.setHeaderBackground(new ImageHolder(R.drawable.material_cover_offline));
    }

    /**
     * Selects a drawer entry from code and fires its click handling, with the menu metric
     * suppressed for that one click.
     */
    public void setMenuItem(int identifier) {
        sendMetricsOnMenuClick = false;
        mResult.setSelection(identifier, true);
    }

    /**
     * Requests Home in popular mode: both flags are set before the selection fires the click
     * handler, which reads and then resets them.
     */
    public void selectPopularVideos() {
        sendMetricsOnMenuClick = false;
        mSelectPopular = true;
        mResult.setSelection(HomeActivity.HOME_MENU_ITEM, true);
    }

    /**
     * Registers the consumer and raises the UI counter before super.onResume; onPause undoes both,
     * so each resume must be matched by a pause to keep the counter balanced.
     */
    @Override
    protected void onResume() {
        setupCast();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Counter and consumer are released before super.onPause, mirroring the order used in
        // setupCast.
        mCastManager.decrementUiCounter();
        mCastManager.removeVideoCastConsumer(mCastConsumer);
        super.onPause();
    }

    private void setupCast() {
        mCastManager.addVideoCastConsumer(mCastConsumer);
        mCastManager.incrementUiCounter();
    }

    /**
     * Connection and disconnection rebuild the options menu, which re-runs onCreateOptionsMenu and
     * its media route button; a suspended or recovered connection only shows a toast.
     */
    private void setupCastListener() {
        mCastConsumer = new VideoCastConsumerImpl() {

            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata,
                                               String sessionId, boolean wasLaunched) {
                invalidateOptionsMenu();
            }

            @Override
            public void onApplicationDisconnected(int errorCode) {
            }

            @Override
            public void onDisconnected() {
                invalidateOptionsMenu();
            }

            @Override
            public void onRemoteMediaPlayerMetadataUpdated() {
            }

            @Override
            public void onFailed(int resourceId, int statusCode) {

            }

            @Override
            public void onConnectionSuspended(int cause) {
                Utils.showToast(HomeActivity.this, R.string.connection_temp_lost);
            }

            @Override
            public void onConnectivityRecovered() {
                Utils.showToast(HomeActivity.this, R.string.connection_recovered);
            }
        };
    }

    /**
     * Lets hosted fragments recolour the status bar through the drawer.
     */
    public void setStatusBarColor(int color) {
        mResult.setStatusBarColor(color);
    }

    /**
     * Installs a fragment's toolbar as the action bar and wires it to the drawer, replacing the
     * drawer's animated indicator with the fixed white menu icon as the home indicator.
     */
    public void setCustomToolbar(Toolbar customToolbar) {
        setSupportActionBar(customToolbar);
        mResult.setToolbar(this, customToolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);

            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        }

        // syncState runs before the indicator is disabled, so the toggle matches the drawer state
        // before the custom icon is applied.
        mResult.getActionBarDrawerToggle().syncState();
        mResult.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);
        mResult.getActionBarDrawerToggle().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);

        // Rebuilds the options menu for the new toolbar.
        invalidateOptionsMenu();
    }

    /**
     * Opens search with a right-to-left slide transition.
     */
    public void callSearchActivity() {
        Intent intent = new Intent(this, MaterialSearchActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        outState = mResult.saveInstanceState(outState);
        //add the values which need to be saved from the accountHeader to the bundle
        outState = mHeaderResult.saveInstanceState(outState);
        // Both the drawer and the header add their state to the bundle before super stores it, and
        // onCreate restores it through withSavedInstance.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        //handle the back press :D close the drawer first and if the drawer is closed close the activity
        if (mResult != null && mResult.isDrawerOpen()) {
            mResult.closeDrawer();
        } else if (mResult.getCurrentSelection() > 1) {
            mResult.setSelection(HOME_MENU_ITEM);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_material, menu);
        // Adds the cast media route button to the inflated menu item; the consumer callbacks call
        // invalidateOptionsMenu so this runs again.
        mCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                callSearchActivity();
                // Search is launched and the event is reported as not handled.
                return false;
            case android.R.id.home:
                // The home button is consumed here so the default action bar handling does not
                // run.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public String getSectionId() {
        // No section id or metric parameters are supplied for this screen; drawer analytics use
        // getAnalyticsParameters instead.
        return null;
    }

    @Override
    public Map<MetricParam, String> getMetricParameters() {
        return null;
    }

    /**
     * Builds a fresh map on each call with the fixed menu page name, content type, channel and
     * sub-session used by the drawer-open hit.
     */
    public Map<MetricParam, String> getAnalyticsParameters() {
        Map<MetricParam, String> parameters = new HashMap<>();
        parameters.put(MetricParam.PAGE_NAME, "RedeRecord:menu");
        parameters.put(MetricParam.CONTENT_TYPE, "home");
        parameters.put(MetricParam.CHANNEL, "RedeRecord");
        parameters.put(MetricParam.SUB_SESSION_1, "menu");
        return parameters;
    }
}
