/*
 * Hosts a bottom navigation bar whose three tabs are fragments stacked in R.id.main_frame. Tabs
 * are switched by hiding and showing rather than replacing, so each fragment keeps its state once
 * created. The home fragment is created in initState, and the album and "YouTube" fragments are
 * added on first selection in handleNavItem. A detail page over home and an album child page over
 * the album tab are tracked by detailShown and albumChildShown, which switchTab reads to restore
 * that overlay when its tab is chosen again. Of the billing callbacks, only
 * onBillingSetupFinished2 does any work.
 */
package com.rendavio.evsadex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rendavio.evsadex.R;
import com.rendavio.evsadex.activity.fragment.youtube.YouTubeFragment;
import com.rendavio.evsadex.activity.settingmenu.inapp.BillingManager;
import com.rendavio.evsadex.activity.settingmenu.inapp.data.PurchaseDTO;

import album.AlbumDetailFragment;
import album.AlbumFragment;

import app.history.HistoryFragment;
import app.history.RecordingListFragment;

import app.util.AnalyticsLogger;
import app.util.PlayStoreDialogHelper;

import security.guard.AppInitializer;

/**
 * activity for home and album fragment
 */
public class MenuFragmentActivity extends AppCompatActivity implements BillingManager.BillingCallback {
    private final boolean isReady = true;
    private BottomNavigationView bottomNav;
    private Menu menu;
    private Fragment homeFragment;
    private Fragment youTubeFragment;
    private Fragment albumFragment;
    private Fragment albumChildFragment;
    /**
     * True while an AlbumDetailFragment covers the album tab; switchTab uses it to show that child
     * again instead of the album list.
     */
    private boolean albumChildShown = false;
    /**
     * True while a RecordingListFragment covers the home tab; it also blocks the home refresh in
     * onResume.
     */
    private boolean detailShown = false;
    /**
     * Holds "Home", "Album" or "YouTube", as set by initState and handleNavItem; onResume
     * refreshes only when it is "Home".
     */
    private String currentTab = "";
    /**
     * elapsedRealtime of the last tab selection; openDetail and openAlbumChild ignore requests
     * made within 500 ms of it. It starts at 0, so before any tab tap the check passes.
     */
    private long lastNavTime;
    private ConstraintLayout recordStateLayout;
    private Fragment detailFragment;
    /**
     * Private "recording" preferences. The "hasAlbumChild" key is set to "OK" when switchTab shows
     * the album child again and to "NO" when closeAlbumChild runs.
     */
    private SharedPreferences recordingPrefs;
    BillingManager billingManager;
    /**
     * Set to this activity in initState and shared statically, so it refers to the most recently
     * created instance.
     */
    public static @SuppressLint("StaticFieldLeak") Context appContext;
    private Activity hostActivity;
    // Skips the home refresh on the first onResume after creation
    private boolean skipResumeCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppInitializer.init(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu_fragment);
        
        // initViews must run before initState, which reads bottomNav's menu and puts the home
        // fragment into the inflated main_frame; setupNavListener also needs bottomNav.
        initViews();
        initState();
        setupNavListener();
        hideSystemUi();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();

        // Refresh the home tab unless a detail page is shown or this is the first resume
        if (currentTab.equals("Home") && !detailShown && !skipResumeCheck) {
            getSupportFragmentManager().beginTransaction().hide(homeFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().show(homeFragment).commitAllowingStateLoss();
        }
        skipResumeCheck = false;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus change, as well as in onCreate and onResume.
        hideSystemUi();
    }
    
    /**
     * open album music fragment(child)
     */
    public void openAlbumChild(Bundle argument) {
        long now = SystemClock.elapsedRealtime();
        // Debounce against the last tab tap. With a tap at 10,000 ms, a call at 10,300 ms gives
        // 300, which is not above 500, so nothing opens; a call at 10,600 ms opens the child.
        if (now - lastNavTime > 500) {
            albumChildShown = true;
            // A new child fragment is added on top on each call. The album list is hidden, not
            // removed, so it keeps its state underneath.
            albumChildFragment = new AlbumDetailFragment();
            albumChildFragment.setArguments(argument);
            getSupportFragmentManager().beginTransaction().add(R.id.main_frame, albumChildFragment).commitAllowingStateLoss();
            if (albumFragment != null) {
                getSupportFragmentManager().beginTransaction().hide(albumFragment).commitAllowingStateLoss();
            }
        }
    }
    
    /**
     * Precondition: openAlbumChild has run, so albumChildFragment and albumFragment are set. The
     * child is removed and the album list shown again.
     */
    public void closeAlbumChild() {
        SharedPreferences.Editor editor = recordingPrefs.edit();
        editor.putString("hasAlbumChild", "NO"); // value to store
        editor.apply();
        albumChildShown = false;
        getSupportFragmentManager().beginTransaction().remove(albumChildFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().show(albumFragment).commitAllowingStateLoss();
    }
    
    /**
     * open music detail fragment
     */
    public void openDetail(Bundle argument) {
        // Same 500 ms debounce as openAlbumChild. detailShown is set before the add, so switchTab
        // and onResume treat the detail page as open.
        long now = SystemClock.elapsedRealtime();
        if (now - lastNavTime > 500) {
            detailShown = true;
            detailFragment = new RecordingListFragment();
            detailFragment.setArguments(argument);
            getSupportFragmentManager().beginTransaction().add(R.id.main_frame, detailFragment).commitAllowingStateLoss();
            if (homeFragment != null) {
                getSupportFragmentManager().beginTransaction().hide(homeFragment).commitAllowingStateLoss();
            }
        }
    }
    
    /**
     * Precondition: openDetail has run. Clearing detailShown lets onResume refresh home again.
     */
    public void closeDetail() {
        detailShown = false;
        getSupportFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().show(homeFragment).commitAllowingStateLoss();
    }

    // leave the given tab and return to home
    public void selectTab(String tab) {
        Fragment tabFragment;
        // Any tab string other than "YouTube" is handled as the album tab. Its icon is reset to
        // the unselected one before the fragment is hidden.
        if (tab.equals("YouTube")) {
            tabFragment = youTubeFragment;
            menu.findItem(R.id.item_youtube_fragment).setIcon(R.drawable.ic_youtube);
        } else {
            tabFragment = albumFragment;
            menu.findItem(R.id.item_local_fragment).setIcon(R.drawable.ic_my_album);
        }
        getSupportFragmentManager().beginTransaction().hide(tabFragment).commitAllowingStateLoss();

        // Returns to whichever page was on top of home: the detail page if one is open, otherwise
        // the home list.
        if (detailShown) {
            getSupportFragmentManager().beginTransaction().show(detailFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(homeFragment).commitAllowingStateLoss();
        }
        menu.findItem(R.id.item_home_fragment).setIcon(R.drawable.ic_home_click);
    }

    @Override
    public void onRemoveAdsRetrieved() {

    }

    /**
     * Same hide-then-show pair as in onResume, giving home a hidden-state change to react to, but
     * without the detail or first-resume checks.
     */
    public void refreshHomeFragment() {
        getSupportFragmentManager().beginTransaction().hide(homeFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().show(homeFragment).commitAllowingStateLoss();
    }

    /**
     * hide the navigation bar
     */
    public void hideSystemUi() {
        // API 30 and up use WindowInsetsController. Older versions OR the immersive-sticky and
        // hide-navigation flags into the current ones, so other visibility bits stay set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false); // enabling fullscreen
            final WindowInsetsController insetsController = getWindow().getInsetsController(); // set controller
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.navigationBars()); // hides the navigation bars
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE); // bars reappear temporarily on swipe
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    // tab fragment switching method
    @SuppressLint("NonConstantResourceId")
    private void switchTab(Fragment fragment, MenuItem item) {
        // explicitly hide all
        if (homeFragment != null) {
            // Every fragment created so far, overlays included, is hidden before the target is
            // shown. Each step is its own transaction, and queued transactions run in commit
            // order, so the final show takes effect.
            getSupportFragmentManager().beginTransaction().hide(homeFragment).commitAllowingStateLoss();
        }
        if (detailFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(detailFragment).commitAllowingStateLoss();
        }
        if (youTubeFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(youTubeFragment).commitAllowingStateLoss();
        }
        if (albumFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(albumFragment).commitAllowingStateLoss();
        }
        if (albumChildFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(albumChildFragment).commitAllowingStateLoss();
        }

        // explicitly show fragment
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }

        // reset all menu icon
        menu.findItem(R.id.item_home_fragment).setIcon(R.drawable.ic_home);
        menu.findItem(R.id.item_youtube_fragment).setIcon(R.drawable.ic_youtube);
        menu.findItem(R.id.item_local_fragment).setIcon(R.drawable.ic_my_album);

        // After all icons are reset, only the tapped item gets its highlighted icon. For home with
        // a detail page open, home is hidden again and the detail page shown, so choosing home
        // returns to the detail rather than the list.
        switch(item.getItemId()) {
            case R.id.item_home_fragment:
                item.setIcon(R.drawable.ic_home_click);
                if (detailShown) {
                    getSupportFragmentManager().beginTransaction().hide(homeFragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().show(detailFragment).commitAllowingStateLoss();
                }
                break;
            case R.id.item_youtube_fragment:
                item.setIcon(R.drawable.ic_youtube_click);
                break;
            case R.id.item_local_fragment:
                item.setIcon(R.drawable.ic_my_album_click);
                // Choosing the album tab while a child is open sets "hasAlbumChild" to "OK" and
                // shows the child over the hidden album list.
                if (albumChildShown) {
                    SharedPreferences.Editor editor = recordingPrefs.edit();
                    editor.putString("hasAlbumChild", "OK"); // value to store
                    editor.apply();
                    getSupportFragmentManager().beginTransaction().hide(albumFragment).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().show(albumChildFragment).commitAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public void onPurchaseResult(BillingResult billingResult) {

    }

    @Override
    public void onSkuDetailsLoaded(Boolean isRemoveAdsPrice) {

    }

    @Override
    public void onBillingDisconnected(int responseCode) {

    }

    @Override
    public void onPurchaseError(int errorNo) {

    }

    @Override
    public void onPurchaseProgress(int itemCount, int size) {

    }

    @Override
    public void onAcknowledgeFailed(BillingResult billingResult, PurchaseDTO purchaseDTO) {

    }

    @Override
    public void onRemoveAdsGiven() {

    }

    @Override
    public void onBillingSetupFinished2(int billingResponseCode) {
        // Only an OK code with a ready client counts as connected; in that case purchase history
        // is queried and the store date saved. BILLING_UNAVAILABLE opens the store check dialog,
        // and any other code is only logged.
        if (billingResponseCode == BillingClient.BillingResponseCode.OK && BillingManager.billingClient.isReady()) { // check connection completed
            AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play\uc640 \uc5f0\uacb0 \ub418\uc5b4\uc788\uc2b5\ub2c8\ub2e4.");
            billingManager.queryPurchaseHistory();
            PlayStoreDialogHelper.savePlayStoreDate(this); // Save Play Store Date
        } else if (billingResponseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) { // check connection not completed
            AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - \uc778\ud130\ub137 \uc5f0\uacb0 \ud6c4, Goole Play App\uc744 \uc2e4\ud589\ud574\uc8fc\uc138\uc694.");
            PlayStoreDialogHelper.showPlayStoreCheck(this);
        } else { // check connection not completed
            AnalyticsLogger.logEvent("onCompletedBillingSetupFinished() - Goole Play\uc640 \uc5f0\uacb0\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4, \uc778\ud130\ub137 \ud655\uc778 \ud6c4, \ub2e4\uc2dc \uc774\uc6a9\ud574\uc8fc\uc138\uc694.");
        }
    }

    /**
     * Init Activity State
     */
    private void initState() {
        // appContext and hostActivity both point at this activity. BillingManager is built from
        // them last, after the menu and preferences exist.
        appContext = this;
        hostActivity = this;

        menu = bottomNav.getMenu();
        homeFragment = new HistoryFragment();
        // Unlike the add used for the other tabs, replace clears whatever main_frame already holds
        // before home is inserted.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, homeFragment).commitAllowingStateLoss();
        menu.findItem(R.id.item_home_fragment).setIcon(R.drawable.ic_home_click);
        
        currentTab = "Home";
        
        recordingPrefs = getSharedPreferences("recording", Context.MODE_PRIVATE);

        billingManager = new BillingManager(appContext, hostActivity, this);
    }

    private void setupNavListener() {
        bottomNav.setOnItemSelectedListener(this::onNavItemSelected);
    }

    private boolean onNavItemSelected(MenuItem item) {
        handleNavItem(item);
        // Returning true lets BottomNavigationView mark the tapped item as selected.
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    private void handleNavItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_home_fragment:
                // Each tab fragment is created and added once, on its first selection, and after
                // that only hidden and shown. lastNavTime and currentTab are set after switchTab,
                // so the 500 ms debounce counts from the switch.
                if (homeFragment == null) {
                    homeFragment = new HistoryFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.main_frame, homeFragment).commitAllowingStateLoss();
                }
                switchTab(homeFragment, item);
                lastNavTime = SystemClock.elapsedRealtime();
                currentTab = "Home";
                break;

            case R.id.item_local_fragment:
                if (albumFragment == null) {
                    albumFragment = new AlbumFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.main_frame, albumFragment).commitAllowingStateLoss();
                }
                switchTab(albumFragment, item);
                lastNavTime = SystemClock.elapsedRealtime();
                currentTab = "Album";
                break;

            case R.id.item_youtube_fragment:
                if (youTubeFragment == null) {
                    youTubeFragment = new YouTubeFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.main_frame, youTubeFragment).commitAllowingStateLoss();
                }
                switchTab(youTubeFragment, item);
                lastNavTime = SystemClock.elapsedRealtime();
                currentTab = "YouTube";
                break;
        }
    }

    /**
     * Init Activity View
     */
    private void initViews() {
        bottomNav = findViewById(R.id.bottom_nav);
        recordStateLayout = findViewById(R.id.layout_record_state);
    }

    public void hideTab(String tab) {
        // Unknown tab strings are ignored. The named fragment must already exist, which for album
        // and "YouTube" means that tab has been selected once.
        if (tab.equals("Home")) {
            getSupportFragmentManager().beginTransaction().hide(homeFragment).commitAllowingStateLoss();
        } else if (tab.equals("YouTube")) {
            getSupportFragmentManager().beginTransaction().hide(youTubeFragment).commitAllowingStateLoss();
        } else if (tab.equals("Album")) {
            getSupportFragmentManager().beginTransaction().hide(albumFragment).commitAllowingStateLoss();
        }
    }

    public void showTab(String tab) {
        // Mirror of hideTab, with the same three strings and the same need for the fragment to
        // exist.
        if (tab.equals("Home")) {
            getSupportFragmentManager().beginTransaction().show(homeFragment).commitAllowingStateLoss();
        } else if (tab.equals("YouTube")) {
            getSupportFragmentManager().beginTransaction().show(youTubeFragment).commitAllowingStateLoss();
        } else if (tab.equals("Album")) {
            getSupportFragmentManager().beginTransaction().show(albumFragment).commitAllowingStateLoss();
        }
    }

    public void hideRecordState() {
        // GONE also frees the layout space, unlike INVISIBLE; showRecordState sets it back to
        // VISIBLE.
        recordStateLayout.setVisibility(View.GONE);
    }

    public void showRecordState() {
        recordStateLayout.setVisibility(View.VISIBLE);
    }
}
