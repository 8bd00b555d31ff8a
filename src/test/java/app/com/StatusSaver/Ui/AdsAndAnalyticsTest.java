/*
 * Exercises the ad and analytics paths under Robolectric. It covers banner placement as the
 * AppConfig preferences and connectivity change, and the splash screen's route to the home screen
 * when an interstitial is enabled but never fills. It also covers native ad row binding and
 * loading in CustomNativeAdsManager, and EventManager.sendEvent. Each test starts from
 * TestUtil.resetAppState and a set device id, so settings written in one test do not carry into
 * the next. Only the splash test starts a MockWebServer proxy, and tearDown stops it.
 */
package app.com.StatusSaver.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.StatusSaver.Models.ParentPkg;
import app.com.StatusSaver.StatusSaverApplication;
import app.com.StatusSaver.TestServers;
import app.com.StatusSaver.Utils.EventManager;
import app.com.myapp.R;
import app.interstitial.winsofttech.NativeAds.AdViewHolder.AdAdmobHolder;
import app.interstitial.winsofttech.NativeAds.AdViewHolder.AdFbHolder;
import app.interstitial.winsofttech.NativeAds.CustomNativeAdsManager;
import app.interstitial.winsofttech.NativeAds.NativeAdHelper;

import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 20 and 21: the ad code against the no-fill ad stand-ins, decided by the stored settings,
 * and analytics events.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

    /**
     * The tests steer the ad code through string flags written into these preferences, with "1"
     * meaning on and "0" meaning off.
     */
    private final StatusSaverApplication app = (StatusSaverApplication) RuntimeEnvironment.getApplication();
    private final SharedPreferences appConfig = app.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    /**
     * Set only by the splash test; it stays null otherwise, so tearDown skips it.
     */
    private MockWebServer server;

    @Before
    public void setUp() {
        TestUtil.resetAppState();
        TestUtil.setDeviceId();
        // Sets the installer package the app reports for itself before every test.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    @After
    public void tearDown() throws Exception {
        // Null whenever the test did not start a server.
        if (server != null) {
            TestServers.stop(server);
        }
    }

    @Test
    public void bannerIsPlacedOnlyWhenSettingsAllowAndHiddenOffline() {
        // The banner unit is set, the banner is enabled and ads are not globally disabled, which
        // is the case where the banner must be placed.
        appConfig.edit().putString("admob_banner_id", "banner-unit").putString("admob_banner_enable", "1")
                .putString("ad_disable", "0").commit();
        BaseActivity screen = Robolectric.buildActivity(NearByLocationActivity.class).setup().get();
        LinearLayout container = screen.findViewById(R.id.AdContainer1);
        AdView banner = BaseActivity.loadBanner(screen, container);
        // The returned AdView must be the first child of the inner AdContainer frame, and the
        // loading label stays visible while nothing has loaded.
        assertSame(banner, ((FrameLayout) container.findViewById(R.id.AdContainer)).getChildAt(0));
        assertEquals(View.VISIBLE, container.findViewById(R.id.tvLblLoading).getVisibility());

        // With ad_disable at "1", loadBanner still returns a view but must not attach it. Clearing
        // the slot first makes the child count below meaningful.
        appConfig.edit().putString("ad_disable", "1").commit();
        ViewGroup adSlot = container.findViewById(R.id.AdContainer);
        adSlot.removeAllViews();
        assertNotNull(BaseActivity.loadBanner(screen, container));
        assertEquals(0, adSlot.getChildCount());

        // With no active network, loadBanner returns null and hides the whole llParentAds block,
        // so being offline outranks the stored settings.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(BaseActivity.loadBanner(screen, container));
        assertEquals(View.GONE, container.findViewById(R.id.llParentAds).getVisibility());
    }

    @Test
    public void splashWaitingForAnInterstitialThatCannotFillStillOpensHomeOnce() throws Exception {
        // The proxy answers every request to backend.example with one JSON body whose extra object
        // enables splash interstitials. Those values must then appear in AppConfig.
        server = TestServers.startHttpsProxy("backend.example", request -> new MockResponse().setBody(
                "{\"result\":true,\"extra\":{\"ad_disable\":\"0\",\"interstitial_enable\":\"1\","
                        + "\"interstitial_unit_id\":\"interstitial-unit\",\"splash_ads_enable\":\"1\"}}"));
        CG_SplashActivity splash = Robolectric.buildActivity(CG_SplashActivity.class).setup().get();

        // Waits up to 20000 ms of looper time for the splash to start the home screen even though
        // the interstitial never fills.
        assertEquals(MainListingActivity.class.getName(), TestUtil.waitForStartedActivity(shadowOf(splash), 20000).getComponent().getClassName());
        assertEquals("1", appConfig.getString("splash_ads_enable", null));
        assertTrue(splash.isFinishing());
        // Draining the main looper afterwards must start nothing more, which checks that home is
        // opened only once even after pending tasks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void nativeRowsBindWhatTheyHaveAndFallBackToAdmobOnlyWithListeners() {
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        // Passing 2 to getItemViewType yields the type whose holder is AdFbHolder. Binding it with
        // an empty ParentPkg and a null third argument must not throw.
        RecyclerView.ViewHolder fbRow = NativeAdHelper.onCreateViewHolder(parent, NativeAdHelper.getItemViewType(2));
        assertTrue(fbRow instanceof AdFbHolder);
        NativeAdHelper.onBindViewHolder(fbRow, new ParentPkg(), null);

        RecyclerView.ViewHolder admobRow = NativeAdHelper.onCreateViewHolder(parent, NativeAdHelper.getItemViewType(1));
        ParentPkg row = new ParentPkg();
        // An anonymous UnifiedNativeAd overrides only the three text getters; binding must copy
        // the headline into ad_headline.
        row.nativeAd1 = new UnifiedNativeAd() {
            public String getHeadline() { return "Maps Pro"; }
            public String getBody() { return "Offline maps"; }
            public String getCallToAction() { return "Install"; }
        };
        NativeAdHelper.onBindViewHolder(admobRow, row, null);
        assertEquals("Maps Pro", ((TextView) ((AdAdmobHolder) admobRow).itemView.findViewById(R.id.ad_headline)).getText().toString());

        // Native ads are enabled, but with no listener registered, loadNativeAds must leave
        // isAdmobLoading false after the looper drains.
        appConfig.edit().putString("ad_disable", "0").putString("ads_native_enable_new", "1").commit();
        CustomNativeAdsManager manager = CustomNativeAdsManager.getInstance(app);
        manager.loadNativeAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isAdmobLoading);

        // Once a listener is registered, the manager must start the AdMob load, so isAdmobLoading
        // turns true and the loaded type stays 0. The listener fails the test if any ad is
        // reported loaded.
        CustomNativeAdsManager.addListener(new CustomNativeAdsManager.NativeAdsListener() {
            public void nativeAdsLoaded(NativeAdsManager nativeAdsManager, int adsType) { throw new AssertionError("no ad fills"); }
            public void nativeAdsFail() { }
        });
        manager.loadNativeAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdmobLoading);
        assertEquals(0, CustomNativeAdsManager.getLoadedAdsType());
    }

    @Test
    public void eventsReachAnalyticsWithoutBreakingTheCaller() {
        // Nulling the analytics field checks that sendEvent creates it on demand. The second call
        // checks that a null action and label are accepted.
        app.mFirebaseAnalytics = null;
        EventManager.sendEvent(EventManager.LBL_HOME, "Tile Click", "Weather");
        assertNotNull(app.mFirebaseAnalytics);
        EventManager.sendEvent(EventManager.LBL_HOME, null, null);

        // With the application instance cleared, sendEvent must still return without throwing. The
        // finally block restores the instance so later tests see the real app.
        StatusSaverApplication.instance = null;
        try {
            EventManager.sendEvent(EventManager.LBL_SPLASH_SCREEN, null, null);
        } finally {
            StatusSaverApplication.instance = app;
        }
    }
}
