/*
 * Shows a three-column grid menu of feature tiles and turns a tap into a screen change, a speech
 * prompt, a share chooser, a maps intent, a rating prompt or a policy page. initializeComponents
 * fills itemList once, and StatusAdapter and the span lookup both read it, so a non-square item
 * gets a full-width row and the rectangle layout. At creation the activity compares a version code
 * saved in shared preferences with the installed one. A forced update shows a modal dialog, and an
 * optional one shows a blinking tag. The dialog and its forced-update data live in static fields
 * so that onResume can show the prompt again, and onDestroy clears that shared state.
 */
package app.com.StatusSaver.Ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile;
import app.com.StatusSaver.Models.MainItemPkg;
import app.com.StatusSaver.StatusSaverApplication;
import app.com.StatusSaver.Utils.AppConstant;
import app.com.StatusSaver.Utils.Common;
import app.com.StatusSaver.Utils.CustomDialogVoiceRouteSelection;
import app.com.myapp.R;
import app.interstitial.winsofttech.AdsCustomStatic;
import app.interstitial.winsofttech.NativeAds.CustomNativeAdsManager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rhexgomez.typer.roboto.TyperRoboto;

import java.util.ArrayList;
import java.util.Locale;

public class MainListingActivity extends BaseActivity {
    private StatusAdapter statusAdapter;
    private ArrayList<MainItemPkg> itemList = new ArrayList<>();
    private RecyclerView rvItemList;
    /**
     * Matched in onActivityResult so that only the speech recognizer's result is handled here.
     */
    private final int REQ_CODE_SPEECH_INPUT = 999;
    /**
     * Set in onCreate and cleared in any instance's onDestroy, so it points at the latest created
     * instance until one is destroyed.
     */
    public static MainListingActivity Instance = null;
    private AdView adView;
    /**
     * The one update dialog currently on screen. Every button handler and onDestroy set this back
     * to null, and onResume uses null to decide whether a forced prompt must be shown again.
     */
    public static AlertDialog alertDialog;
    /**
     * Message and target of a forced update. showUpgradeDialog writes them only when isForce is
     * true, and onResume passes them back in to rebuild the dialog.
     */
    public static String desc, link;
    /**
     * Once a forced dialog has been shown this stays true until onDestroy, so each resume with no
     * dialog on screen shows the prompt again.
     */
    public static boolean isForce = false;

    /**
     * NORMAL_TYPE marks square tiles and RECTANGLE_TYPE marks full-width rows in
     * StatusAdapter.getItemViewType.
     */
    public static final int NORMAL_TYPE = 1;
    public static final int RECTANGLE_TYPE = 2;
    public static final int PHOTOS_TYPE = 3;

    private ObjectAnimator objectAnimator;
    private CustomNativeAdsManager.NativeAdsListener nativeAdsListener;
    /**
     * Milliseconds per half-cycle, so one full blink of the update tag (fade in, then fade out)
     * takes 2000 ms.
     */
    private long animationDuration = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is published and the app is marked running before any setup, and onDestroy
        // reverses both.
        MainListingActivity.Instance = this;
        StatusSaverApplication.isAppRunning = true;
        setContentView(R.layout.activity_main_list);

        CollapsingToolbarLayout toolbar = findViewById(R.id.collapse_toolbar);
        toolbar.setTitle("GPS Route Finder");
        toolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        toolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        toolbar.setCollapsedTitleTypeface(TyperRoboto.ROBOTO_BOLD());
        toolbar.setExpandedTitleTypeface(TyperRoboto.ROBOTO_BOLD());


        StatusSaverApplication.resetRatingValue();
        // setNavigationBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        // Order matters here: the grid is built first, then the banner. The update check comes
        // last and may look up tvUpdateNow, which exists only after setContentView.
        initializeComponents();
        initBannerAds();
        checkForUpdate();
    }

    /**
     * Asks for free-form speech in the device locale. If no activity can take the intent,
     * startActivityForResult throws, and the user gets a short toast instead. The text comes back
     * through onActivityResult under REQ_CODE_SPEECH_INPUT.
     */
    private void startVoiceRecognization() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech Promote");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {
            Common.displayToastMessageShort(getApplicationContext(), "Speech not supported", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful speech request that carries data goes on. Cancelled or unrelated
        // results end here after super has seen them.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first entry is the recognizer's top candidate. Non-empty text opens a cancelable
            // route selection dialog seeded with it.
            String voiceToString = result.get(0);
            if (!Common.isEmpty(voiceToString)) {
                CustomDialogVoiceRouteSelection customDialogVoiceRouteSelection = new CustomDialogVoiceRouteSelection(MainListingActivity.this, voiceToString);
                customDialogVoiceRouteSelection.setCancelable(true);
                customDialogVoiceRouteSelection.show();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused and resumed along with the activity, so it does no work while the
        // activity is in the background.
        onPauseAds(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeAds(adView);
        try {

            // A pending forced update takes precedence over the rating prompt. The null check
            // stops a second dialog from stacking on one already showing. For example, after
            // "Update Now" clears alertDialog and the user comes back without updating, the prompt
            // is built again.
            if (MainListingActivity.isForce && alertDialog == null) {
                MainListingActivity.showUpgradeDialog(MainListingActivity.this, MainListingActivity.isForce, MainListingActivity.desc, MainListingActivity.link);
            } else if (StatusSaverApplication.isRatingShow()) {
                // The rating prompt is posted to the main thread's queue, so it runs after
                // onResume returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppConstant.rateUs(MainListingActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            }


        } catch (Exception e) {

        }

        // The flag is written only while the activity is not finishing, and only when
        // needToStartService reports true. The write repeats on every such resume.
        if (!isFinishing()) {
            if (sharedPreference.needToStartService()) {
                sharedPreference.setInSharedPreferenceBoolean(SharedPreferenceManagerFile.HINT_INSTANT_STATUS, true);
            }

        }

    }

    /**
     * Tile order here is the grid order. The second argument is the option id that onClickItem
     * switches on, and it is not the position. For example, "Share App" carries 17 although it
     * comes before "Rate us" with 16.
     */
    private void initializeComponents() {

        itemList.add(new MainItemPkg("Voice Language Translator", 1, R.mipmap.ic_main_voice_translator, null, false, false, null));
        itemList.add(new MainItemPkg("Voice\nNavigator", 2, R.mipmap.ic_main_voice_navigation, null, false, true, null));
        itemList.add(new MainItemPkg("Find Route", 3, R.mipmap.ic_main_find_route, null, false, true, null));
        itemList.add(new MainItemPkg("Live Traffic", 4, R.mipmap.ic_main_traffic_lights, null, false, true, null));
        itemList.add(new MainItemPkg("NearBy\nPlaces", 5, R.mipmap.ic_main_nearby, null, false, true, null));
        itemList.add(new MainItemPkg("Emergency", 6, R.mipmap.ic_main_emergency, null, false, true, null));
        itemList.add(new MainItemPkg("Compass", 9, R.mipmap.ic_main_compass, null, false, true, null));
        itemList.add(new MainItemPkg("Area\nCalculator", 10, R.mipmap.ic_main_area_calculaition, null, false, true, null));
        itemList.add(new MainItemPkg("My\nLocation",  12, R.mipmap.ic_main_my_location, null, false, true, null));
        itemList.add(new MainItemPkg("Weather", 14, R.mipmap.ic_main_weather, null, false, true, null));
        itemList.add(new MainItemPkg("Share App", 17, R.mipmap.ic_main_option_share, null, false, true, null));
        itemList.add(new MainItemPkg("Rate us", 16, R.mipmap.ic_main_option_rate, null, false, true, null));
        itemList.add(new MainItemPkg("Privacy\npolicy", 15, R.mipmap.ic_main_option_privacy, null, false, true, null));


        int screenWidth = Common.getScreenWidth(MainListingActivity.this);
        // Each tile edge is a third of the screen width, so three square tiles fill a row. For
        // example, a 1080 px screen gives 360 px tiles.
        int itemHeight = screenWidth / 3;
        rvItemList = findViewById(R.id.rvItemList);

        // Three spans per row. The lookup below decides whether an item takes one span or the
        // whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainListingActivity.this, 3);
        rvItemList.setLayoutManager(gridLayoutManager);
        // A non-square item takes all 3 spans and so fills its row; a square item takes 1. The
        // lookup falls back to 1 when the list is empty or when any exception occurs, such as an
        // out-of-range position.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try {
                    if (itemList != null && itemList.size() > 0) {
                        if (!itemList.get(position).isSquare()) {
                            return 3;
                        } else {
                            return 1;
                        }
                    } else {
                        return 1;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }

            }
        });
        // Square holders use itemHeight for both sides; rectangle holders use screenWidth for
        // their width.
        statusAdapter = new StatusAdapter(itemHeight, screenWidth);
        rvItemList.setAdapter(statusAdapter);

    }


    // option ids are the ones assigned in initializeComponents
    private void onClickItem(MainItemPkg pkg, View view) {

        // The choice rests only on the option id. An id with no branch, or with an empty one, does
        // nothing on a tap. Feature screens are opened through redirectToActivity and get the
        // tapped view along with the intent.
        if (pkg.getOptionId() == 1) {
            redirectToActivity(new Intent(MainListingActivity.this, VoiceTranslatorActivity.class), 0, true, false, view);
        } else if (pkg.getOptionId() == 2) {
            // Voice Navigator opens no screen directly. The route dialog appears later, from
            // onActivityResult, once speech text comes back.
            startVoiceRecognization();
        } else if (pkg.getOptionId() == 17) {

            try {
                // Builds a plain-text send intent. Its subject is the app name and its body comes
                // from AppConstant.getShareDetails, and it is shown through a chooser. Any failure
                // is only printed.
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                String shareBody = AppConstant.getShareDetails(this);
                myIntent.setType("text/plain");
                myIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(myIntent, getResources().getString(R.string.app_name)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pkg.getOptionId() == 16) {
            AppConstant.rateUs(MainListingActivity.this);
        } else if (pkg.getOptionId() == 15) {
            try {
                // The policy address comes from a saved preference. When that value is empty, it
                // falls back to an address built from the package name.
                String linkPrivacy = sharedPreference.getFromSharedPreference("privacy_policy_link");
                if (Common.isEmpty(linkPrivacy)) {
                    linkPrivacy = "http://app-policies.example/privacypolicy/" + getPackageName() + "PrivacyPolicy.html";
                }

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(linkPrivacy));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (pkg.getOptionId() == 3) {
            try {
                // Opens a directions URL whose start is "Your Location" and whose destination is
                // empty. It is tied to the maps app package only when that package is installed;
                // otherwise any handler of the URL may open it.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=Your%20Location&daddr="));
                if (Common.appInstalledOrNot(MainListingActivity.this, "com.google.android.apps.maps")) {
                    intent.setPackage("com.google.android.apps.maps");
                }
                startActivity(intent);
                // This line is reached only if startActivity did not throw, so a failed launch is
                // not counted as a click.
                AdsCustomStatic.increaseClick();
            } catch (Exception e) {

            }
        } else if (pkg.getOptionId() == 4) {
            redirectToActivity(new Intent(MainListingActivity.this, LiveTrafficActivity.class), 0, true, false, view);
        } else if (pkg.getOptionId() == 5) {
            // Nearby Places and Emergency open the same activity and differ only in the
            // is_emergency extra.
            Intent intent = new Intent(MainListingActivity.this, NearByLocationActivity.class);
            intent.putExtra("is_emergency", false);
            redirectToActivity(intent, 0, true, false, view);
        } else if (pkg.getOptionId() == 6) {
            Intent intent = new Intent(MainListingActivity.this, NearByLocationActivity.class);
            intent.putExtra("is_emergency", true);
            redirectToActivity(intent, 0, true, false, view);
        } else if (pkg.getOptionId() == 7 || pkg.getOptionId() == 8) {
        } else if (pkg.getOptionId() == 9) {
            redirectToActivity(new Intent(MainListingActivity.this, CompassActivity.class), 0, true, false, view);
        } else if (pkg.getOptionId() == 10) {
            redirectToActivity(new Intent(MainListingActivity.this, AreaCalculatorActivity.class), 0, true, false, view);
        } else if (pkg.getOptionId() == 11) {

        } else if (pkg.getOptionId() == 12) {
            // My Location reuses LiveTrafficActivity and marks the launch with
            // is_from_my_location.
            Intent intent = new Intent(MainListingActivity.this, LiveTrafficActivity.class);
            intent.putExtra("is_from_my_location", true);
            redirectToActivity(intent, 0, true, false, view);
        } else if (pkg.getOptionId() == 13) {
        } else if (pkg.getOptionId() == 14) {
            redirectToActivity(new Intent(MainListingActivity.this, WeatherActivity.class), 0, true, false, view);
        }
    }

    @Override
    protected void onDestroy() {
        // Resetting the static update state means the next instance decides afresh through
        // checkForUpdate and does not inherit a forced prompt.
        MainListingActivity.Instance = null;
        MainListingActivity.isForce = false;
        MainListingActivity.desc = null;
        MainListingActivity.link = null;
        StatusSaverApplication.isAppRunning = false;
        // The listener is unregistered before the field is cleared, while the reference still
        // exists to pass.
        CustomNativeAdsManager.removeListener(nativeAdsListener);
        nativeAdsListener = null;
        // The update dialog goes with its window, and the blinking tag stops: its listeners are
        // removed first, since cancel would run onAnimationEnd and start the next half-cycle.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (objectAnimator != null) {
            objectAnimator.removeAllListeners();
            objectAnimator.cancel();
        }
        // super.onDestroy runs last, after all static and listener cleanup.
        super.onDestroy();
    }

    /**
     * Reads the outer itemList directly rather than holding a copy. Any later change to that list
     * shows only after the adapter is notified.
     */
    public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int itemHeight;
        int screenWidth;

        public StatusAdapter(int itemHeight, int screenWidth) {
            this.itemHeight = itemHeight;
            this.screenWidth = screenWidth;
        }

        @Override
        public int getItemViewType(int position) {
            // This follows the same isSquare test as the span lookup, so an item given the whole
            // row also gets the rectangle layout.
            if (itemList.get(position).isSquare()) {
                return NORMAL_TYPE;
            }
            return RECTANGLE_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rectangle rows and square tiles inflate different layouts. Both layouts must contain
            // ivItem, tvItemName, llItem and ivExclusive, because both holders look these up.
            if (viewType == RECTANGLE_TYPE) {
                View view = LayoutInflater.from(MainListingActivity.this).inflate(R.layout.item_main_list_new_, parent, false);
                return new RectangleViewHolder(view);
            } else {
                View view = LayoutInflater.from(MainListingActivity.this).inflate(R.layout.item_main_list_new, parent, false);
                return new ViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Both branches bind the same fields. The click listener is set again on every bind so
            // that a recycled holder forwards the item now at this position, not the one it showed
            // before.
            final MainItemPkg itemPkg = itemList.get(position);
            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                String itemName = itemPkg.getItemName();
                int drawable = itemPkg.getDrawable();
                holder.ivItem.setImageResource(drawable);
                holder.tvItemName.setText(itemName);

                // Visibility is set in both directions, because a recycled holder would otherwise
                // keep the badge state of its previous item.
                if (itemPkg.isExclusive()) {
                    holder.ivExclusive.setVisibility(View.VISIBLE);
                } else {
                    holder.ivExclusive.setVisibility(View.GONE);
                }
                holder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickItem(itemPkg, v);
                    }
                });
            } else if (viewHolder instanceof RectangleViewHolder) {
                final RectangleViewHolder rectangleViewHolder = (RectangleViewHolder) viewHolder;
                String itemName = itemPkg.getItemName();
                int drawable = itemPkg.getDrawable();
                rectangleViewHolder.ivItem.setImageResource(drawable);
                rectangleViewHolder.tvItemName.setText(itemName);

                if (itemPkg.isExclusive()) {
                    rectangleViewHolder.ivExclusive.setVisibility(View.VISIBLE);
                } else {
                    rectangleViewHolder.ivExclusive.setVisibility(View.GONE);
                }

                rectangleViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickItem(itemPkg, v);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        public class RectangleViewHolder extends RecyclerView.ViewHolder {
            ImageView ivItem;
            TextView tvItemName;
            LinearLayout llItem;
            ImageView ivExclusive;

            public RectangleViewHolder(View itemView) {
                super(itemView);
                ivExclusive = itemView.findViewById(R.id.ivExclusive);
                tvItemName = itemView.findViewById(R.id.tvItemName);
                ivItem = itemView.findViewById(R.id.ivItem);
                llItem = itemView.findViewById(R.id.llItem);

                // Rectangle rows drop the icon padding and force the row to the full screen width
                // passed to the adapter.
                ivItem.setPadding(0, 0, 0, 0);
                llItem.getLayoutParams().width = screenWidth;
            }
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivItem;
            TextView tvItemName;
            LinearLayout llItem;
            ImageView ivExclusive;

            public ViewHolder(View itemView) {
                super(itemView);
                ivExclusive = itemView.findViewById(R.id.ivExclusive);
                tvItemName = itemView.findViewById(R.id.tvItemName);
                ivItem = itemView.findViewById(R.id.ivItem);
                llItem = itemView.findViewById(R.id.llItem);

                // Square tiles get itemHeight for both sides. This overrides the layout's own size
                // before the row is first measured.
                llItem.getLayoutParams().height = itemHeight;
                llItem.getLayoutParams().width = itemHeight;
            }
        }
    }

    /**
     * Compares the version code saved in preferences with the installed versionCode. For example,
     * a saved "15" against installed 12 means an update is available. Then "1" under
     * needToForceUpdate gives the modal dialog, and any other value, missing included, gives the
     * blinking tag. An empty or missing saved code does nothing.
     */
    private void checkForUpdate() {
        String version = sharedPreference.getFromSharedPreference("version_code");
        if (!TextUtils.isEmpty(version)) {
            int versionCode = Integer.parseInt(version);
            try {
                if (versionCode > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                    String forceUpdate = sharedPreference.getFromSharedPreference("needToForceUpdate");
                    String msg = sharedPreference.getFromSharedPreference("version_update_msg");
                    String link = sharedPreference.getFromSharedPreference("update_redirection_link");

                    boolean isForced = false;
                    if ("1".equals(forceUpdate)) isForced = true;
                    if (isForced) {
                        showUpgradeDialog(this, isForced, msg, link);
                    } else {
                        showUpdateTag(link);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * fadeIn and fadeOut start each other from onAnimationEnd, so the view blinks until onDestroy
     * stops it. Each step builds a new animator and stores it in objectAnimator, so the
     * field holds only the latest half-cycle.
     */
    private void fadeIn(final View view) {
        objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        objectAnimator.setDuration(animationDuration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOut(view);
            }
        });
        objectAnimator.start();
    }

    private void fadeOut(final View view) {
        objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);

        objectAnimator.setDuration(animationDuration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeIn(view);
            }
        });
        objectAnimator.start();
    }

    private void showUpdateTag(final String link) {
        TextView tvUpdateNow = findViewById(R.id.tvUpdateNow);
        // The tag is made visible before the fade starts. The fade is posted to the view's queue,
        // so it begins on a later main-thread pass, after this method returns.
        tvUpdateNow.setVisibility(View.VISIBLE);
        tvUpdateNow.post(new Runnable() {
            @Override
            public void run() {
                fadeIn(tvUpdateNow);
            }
        });
        tvUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = MainListingActivity.this.getPackageName();
                try {

                    if (link.contains(appPackageName)) {
                        try {
                            MainListingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            MainListingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    } else {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(link));
                            MainListingActivity.this.startActivity(i);
                        } catch (Exception e) {
                            try {
                                MainListingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (Exception e1) {

                                try {
                                    MainListingActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                } catch (Exception e2) {

                                    e2.printStackTrace();
                                }

                            }

                        }
                    }
                } catch (Exception r) {
                    r.printStackTrace();
                }

            }
        });
    }

    /**
     * Static so that any Activity can show the prompt. Only a forced call writes the shared static
     * fields that onResume uses to rebuild it. The dialog is built on a themed wrapper of ctx, and
     * every handler that closes it clears alertDialog.
     */
    public static AlertDialog showUpgradeDialog(Activity ctx, boolean isForce, String desc, String link) {
        if (isForce) {
            MainListingActivity.isForce = isForce;
            MainListingActivity.desc = desc;
            MainListingActivity.link = link;
        }

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.AlertDialogCustom));
            builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    try {
                        final String appPackageName = ctx.getPackageName();
                        // This routes the link the same way as the update tag's click handler:
                        // store URIs for this app's own listing, the raw link otherwise, each with
                        // its fallbacks.
                        if (link.contains(appPackageName)) {
                            try {
                                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        } else {
                            try {
                                Intent i2 = new Intent(Intent.ACTION_VIEW);
                                i2.setData(Uri.parse(link));
                                ctx.startActivity(i2);
                            } catch (Exception e) {
                                try {
                                    ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (Exception e1) {

                                    try {
                                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }

                                }
                            }
                        }
                    } catch (Exception r) {
                        r.printStackTrace();
                    }

                    // Clearing the field lets onResume show a forced prompt again once the user
                    // returns from the store without updating.
                    MainListingActivity.alertDialog = null;
                }
            });

            // An optional update offers "Later", which only closes the dialog. A forced one offers
            // "Cancel", which also finishes the calling activity, so the app cannot be used
            // without updating.
            if (!isForce) {
                builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        MainListingActivity.alertDialog = null;
                    }
                });
            } else {
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        MainListingActivity.alertDialog = null;
                        ctx.finish();
                    }
                });
            }
            // The dialog is stored before show, so the static field already refers to the dialog
            // on screen when onResume next checks it.
            MainListingActivity.alertDialog = builder.create();
            MainListingActivity.alertDialog.setTitle("App Update Alert");
            MainListingActivity.alertDialog.setMessage(desc);
            // A forced prompt cannot be closed with back or an outside tap, which leaves its two
            // buttons as the only way out.
            MainListingActivity.alertDialog.setCancelable(!isForce);
            // Button colours are set in onShow because the buttons can be fetched and restyled
            // only once the dialog has been shown.
            MainListingActivity.alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    AlertDialog dialog = (AlertDialog) dialogInterface;
                    Button button_Negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    Button button_Neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    Button button_Positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                    button_Neutral.setTextColor(ctx.getResources().getColor(R.color.color_dark_gray));
                    button_Positive.setTextColor(ctx.getResources().getColor(R.color.colorPrimary_green));
                    button_Negative.setTextColor(ctx.getResources().getColor(R.color.red));

                    button_Negative.invalidate();
                    button_Neutral.invalidate();
                    button_Positive.invalidate();
                }
            });
            MainListingActivity.alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the static field rather than a local. If building failed, the result is whatever
        // was stored before, possibly null.
        return MainListingActivity.alertDialog;
    }
}
