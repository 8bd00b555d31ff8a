/*
 * Base screen that other activities extend. onCreate stores the instance in a static field and
 * fetches the fragment manager and the shared preference singleton; subclasses then call helpers
 * for the toolbar, a single progress dialog, animated navigation, sharing and a bottom banner ad.
 * A banner built by initBannerAds is kept in adView and follows the lifecycle: it is paused in
 * onPause, resumed in onResume and destroyed in onDestroy. Each of these goes through a static
 * helper that skips null and swallows exceptions. loadBanner reads its unit id and on/off switches
 * from shared preferences and requests an ad only when every switch allows it. Navigation always
 * ends in AdsCustomStatic.showAdsAndRedirect, after a click animation when a view is given.
 */
package app.com.StatusSaver.Ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile;
import app.com.StatusSaver.Utils.Common;
import app.com.StatusSaver.Utils.Log;
import app.com.myapp.R;
import app.interstitial.winsofttech.AdsCustomStatic;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends AppCompatActivity {

    protected Handler handler = new Handler();
    /**
     * Points at the most recently created instance, and any instance's onDestroy sets it back to
     * null, so readers must null-check it.
     */
    public static BaseActivity baseActivity;
    private static final String TAG = "BaseActivity1";

    /**
     * The one dialog shared by showLoading, showCancelableLoading and hideLoading; null means none
     * is showing.
     */
    private ProgressDialog progressDialog;
    public FragmentManager mFragmentManager;

    /**
     * Taken in onCreate, so subclasses can use it only after super.onCreate has run.
     */
    protected SharedPreferenceManagerFile sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
        mFragmentManager = getSupportFragmentManager();
        sharedPreference = SharedPreferenceManagerFile.getInstance(BaseActivity.this);
    }

    protected Toolbar mToolbar;

    /**
     * Requires a layout with R.id.toolbar, or it throws. When the layout also has tvTitle, the
     * text goes there and the action bar title is set to "" so the title isn't drawn twice.
     */
    protected void setupToolbar(String text) {
        String tmpStr = text;
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(tmpStr);
            tmpStr = "";
        }

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(tmpStr);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_back_btn_);

        // Replaces the indicator set just above with a copy tinted black; SRC_ATOP keeps the
        // drawable's shape and alpha but paints its visible pixels in the tint colour.
        final Drawable upArrow = getResources().getDrawable(R.mipmap.ic_back_btn_);
        upArrow.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }


    /**
     * Creates and shows the dialog only once. A second call while progressDialog is set keeps the
     * first message. The user can't dismiss this one; hideLoading does.
     */
    protected void showLoading(String dialogMessage) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(dialogMessage);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Same as showLoading, but back press can dismiss the dialog. The field still holds the
     * dismissed dialog until hideLoading runs, so later show calls do nothing until then.
     */
    protected void showCancelableLoading(String dialogMessage) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(dialogMessage);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Dismisses the dialog of showLoading or showCancelableLoading and resets it, so the next call
     * shows a new one.
     */
    protected void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Uses this activity as the source and hands the intent, the two flags and the view on to
     * setClickAnimationWithIntent.
     */
    protected void redirectToActivity(Intent intent, int requestCode, boolean needToLoadAd, boolean needToFinish, View view) {
        setClickAnimationWithIntent(this, view, intent, needToLoadAd, needToFinish);
    }

    /**
     * A null view skips the animation. All three paths end in the same showAdsAndRedirect call
     * with 0 and the two flags.
     */
    public static void setClickAnimationWithIntent(final Activity act, View view, final Intent intent, final boolean needToLoadAd, final boolean needToFinish) {
        boolean isToAnimate = view != null;

        if (isToAnimate) {
            try {
                Animation click = AnimationUtils.loadAnimation(act, R.anim.anim_click);
                click.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Navigation waits for the click animation to finish, so the tap effect is
                        // seen before the screen changes.
                        AdsCustomStatic.showAdsAndRedirect(act, intent, 0, needToLoadAd, needToFinish);
                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                view.startAnimation(click);
            } catch (Exception e) {
                e.printStackTrace();
                // If loading or starting the animation throws, the redirect happens at once, so
                // the tap still leads somewhere.
                AdsCustomStatic.showAdsAndRedirect(act, intent, 0, needToLoadAd, needToFinish);
            }

        } else {
            AdsCustomStatic.showAdsAndRedirect(act, intent, 0, needToLoadAd, needToFinish);
        }

    }

    protected void changeStatusBarColor() {
        // setStatusBarColor exists only from API 21. The system bar background flag must be on, or
        // the colour is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.statusbar_color));
        }
    }


    /**
     * Static, so any AdView can use it, including ones from loadBanner held by other classes; null
     * is a no-op and failures are ignored.
     */
    public static void onPauseAds(AdView adView) {
        if (adView != null) {
            try {
                adView.pause();
            } catch (Exception e) {

            }

        }
    }

    public static void onResumeAds(AdView adView) {
        if (adView != null) {
            try {
                adView.resume();
            } catch (Exception e) {

            }
        }
    }

    public static void onDestroyAds(AdView adView) {
        if (adView != null) {
            try {
                adView.destroy();
            } catch (Exception e) {

            }

        }
    }


    /**
     * Wraps the send intent in a chooser titled "Share via". A failure to start it shows a short
     * toast instead of crashing.
     */
    protected void shareNormalIntent(String text) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } catch (Exception e) {
            Common.displayToastMessageShort(BaseActivity.this, "Error in sharing. Please try later", false);
        }
    }

    protected String appShareText() {
        // The link is the store listing address built from this app's package name, so it follows
        // the installed package.
        return "Find location using below GPS app" + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
    }


    /**
     * Stays null until initBannerAds runs, and is null after it when loadBanner hides the ad area
     * while offline.
     */
    private AdView adView;

    @Override
    protected void onPause() {
        // Ads are paused before the activity's own pause and resumed before its resume.
        onPauseAds(adView);
        super.onPause();
    }

    @Override
    protected void onResume() {
        onResumeAds(adView);
        super.onResume();
    }

    protected void initBannerAds() {
        // Needs a layout with an AdContainer1 view group holding the llParentAds and AdContainer
        // children.
        adView = loadBanner(BaseActivity.this, findViewById(R.id.AdContainer1));
    }

    public static AdView loadBanner(Activity activity, final ViewGroup llAdContainer) {
        RelativeLayout relativeLayout = llAdContainer.findViewById(R.id.llParentAds);
        // Offline with an ad area present: the whole area is hidden and null is returned, so no
        // AdView exists.
        if (!Common.isInternetAvailable(activity) && relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
            return null;
        }
        FrameLayout adContainer = llAdContainer.findViewById(R.id.AdContainer);

        AdView adView = new AdView(activity);


        final SharedPreferenceManagerFile sharedPreferenceManagerFile = SharedPreferenceManagerFile.getInstance(activity);

        // Each early return below hands back an AdView with no unit id that was never added to the
        // container or sent a request.
        String unit = sharedPreferenceManagerFile.getFromSharedPreference("admob_banner_id");
        if (Common.isEmpty(unit)) {
            return adView;
        }
        String banner_enable = sharedPreferenceManagerFile.getFromSharedPreference("admob_banner_enable");
        // A missing switch counts as off, the same as "0".
        if (Common.isEmpty(banner_enable) || banner_enable.equals("0")) {
            return adView;
        }

        String isAdDisable = sharedPreferenceManagerFile.getFromSharedPreference("ad_disable");
        // A missing value counts as disabled, the same as "1".
        if (Common.isEmpty(isAdDisable) || isAdDisable.equals("1")) {
            return adView;
        }


        boolean isInstallPlayStore = Common.isInstallFromPlayStore(activity);
        if (!isInstallPlayStore) {

            return adView;
        }

        if (Log.IS_DEBUG) {
            // Debug builds swap in the test unit id, so real ad units are not hit during
            // development.
            unit = activity.getResources().getString(R.string.banner_ad_id_test);
        }

        adView.setAdUnitId(unit);

        // Clearing the container first keeps repeated calls from stacking banners.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        final AdSize adSize = getAdSize(activity);
        adView.setAdSize(adSize);

        View innerLayout = relativeLayout.findViewById(R.id.tvLblLoading);
        // The loading label and divider are shown while the banner loads.
        innerLayout.setVisibility(View.VISIBLE);

        innerLayout = relativeLayout.findViewById(R.id.viewLineAds);
        innerLayout.setVisibility(View.VISIBLE);

        // Sizing the parent to the adaptive banner height reserves the ad's space before it loads.
        relativeLayout.getLayoutParams().height = adSize.getHeightInPixels(activity);

        // Reaching this line requires isInstallPlayStore to be true, so the request is always sent
        // here.
        if (Log.IS_DEBUG || isInstallPlayStore) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        return adView;
    }

    public static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, which the adaptive size API expects. For example, 1080 px at
        // density 2.625 gives 411.43, truncated to 411.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static pointer after super lets other code see that no instance is alive,
        // then the banner is destroyed.
        baseActivity = null;
        onDestroyAds(adView);
    }
}
