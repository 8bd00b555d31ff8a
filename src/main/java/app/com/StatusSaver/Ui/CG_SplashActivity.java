/*
 * Launch screen that prepares remote settings and then opens MainListingActivity, optionally
 * behind an interstitial ad. onCreate resets app-wide state, lays out the view and calls
 * getDataFromAPI. A true init result goes straight on to startAfterDataReceived, while a false
 * result or a failure falls back to reading the first Firestore document into shared preferences
 * under a timeout. startAfterDataReceived then either waits for an interstitial to load or fail,
 * or continues at once, and goAheadAfterAdsLoad performs the redirect. The Firestore callback, the
 * timeout and the ad listener can all try to continue, so isMainScreenRedirected makes the
 * redirect happen at most once.
 */
package app.com.StatusSaver.Ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.com.StatusSaver.AppManagers.ApiCommunications.APIcall;
import app.com.StatusSaver.AppManagers.ApiCommunications.ApiManager;
import app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile;
import app.com.StatusSaver.Models.IModel;
import app.com.StatusSaver.Models.InitResultPkg;
import app.com.StatusSaver.Utils.AppConstant;
import app.com.StatusSaver.Utils.Common;
import app.com.StatusSaver.Utils.CustomAlertDialog;
import app.com.StatusSaver.Utils.EventManager;
import app.com.StatusSaver.Utils.Log;
import app.com.StatusSaver.interfaces.ApiCallListner;
import app.com.myapp.R;
import app.interstitial.winsofttech.AdsCustomStatic;
import app.interstitial.winsofttech.AdsCustomStatic.InterStitialListner;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Map;

public class CG_SplashActivity extends AppCompatActivity {
    /**
     * Carries the Firestore timeout; onDestroy removes it from this handler.
     */
    protected Handler handle = new Handler();


    private SharedPreferenceManagerFile sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Common.setOverlayAction(this);
        super.onCreate(savedInstanceState);
        // An existing listing screen is finished, so only the one opened from this splash remains.
        if (MainListingActivity.Instance != null) {
            MainListingActivity.Instance.finish();
        }
        AppConstant.NUMBER_OF_ADS_REQUEST = -1;
        AppConstant.checkNavigationBarVisibility(this);
        AppConstant.sendEventForInstallationCheck(this);
        sharedPref = SharedPreferenceManagerFile.getInstance(this);
        // A stored value of 0 means no install time has been recorded yet, so it is fetched only
        // on that first run.
        if (sharedPref.getFromSharedPreferenceLong(SharedPreferenceManagerFile.FIRST_INSTALLED_TIME) == 0) {
            Common.getFirstInstalledTime(this);
        }

        // Clears ad state before any interstitial listener is added in startAfterDataReceived.
        AdsCustomStatic.clearObjects();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        AppConstant.isForSetStatus = false;
        setContentView(R.layout.activity_splash);
        Common.updateWindow(this);

        int screenWidth = Common.getScreenWidth(CG_SplashActivity.this);
        RelativeLayout rlTop = findViewById(R.id.rlTop);
        // Giving the top area a height equal to the screen width makes it square.
        rlTop.getLayoutParams().height = screenWidth;

        findViewById(R.id.ivBottomView).setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.viewBottomDivider).setVisibility(View.GONE);
        getDataFromAPI();
    }

    private void getDataFromAPI() {
        ApiManager apiManager = ApiManager.getInstance(CG_SplashActivity.this);
        apiManager.checkUser(new ApiCallListner() {
            @Override
            public void onSuccess(int requestCode, IModel responseModel) {
                // Only the init request is handled. Result true continues directly; false falls
                // back to Firestore. A response that is not an InitResultPkg leads to neither
                // path.
                if (requestCode == APIcall.OPERATION_ID_INIT_DATA) {
                    if (responseModel != null && responseModel instanceof InitResultPkg) {
                        InitResultPkg resultPkg = (InitResultPkg) responseModel;
                        if (resultPkg != null && resultPkg.result) {
                            startAfterDataReceived();
                        } else {
                            getDomainNameFromFirestore();
                        }
                    }
                }
            }

            @Override
            public void onFail(int requestCode, IModel errorModel) {
                // Any failure of the check also falls back to Firestore.
                getDomainNameFromFirestore();
            }

            @Override
            public void onProgress(int requestCode, int progress) {

            }

            @Override
            public void onStartLoading(int requestCode) {

            }
        });
    }

    private void getDomainNameFromFirestore() {
        String strDomainName = sharedPref.getFromSharedPreference("update_redirection_link");
        // With no stored redirection link and no connection there is nothing to continue with, so
        // the user must retry. With a stored link, the offline case goes on below.
        if ((Common.isEmpty(strDomainName) && !Common.isInternetAvailable(CG_SplashActivity.this))) {
            showRetryDialog();
            return;
        }
        try {
            Log.i("domain_path", "Firebase Firestore 1");

            if (Common.isInternetAvailable(this)) {
                // If Firestore hasn't answered within 8000 ms, runFirebaseTimeout continues
                // without it. The completion callback removes the pending run.
                handle.postDelayed(runFirebaseTimeout, 8000);
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                db.collection("gps_extra_prms").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        handle.removeCallbacks(runFirebaseTimeout);
                        if (task.isSuccessful()) {
                            QuerySnapshot querySnapshot = task.getResult();
                            try {
                                // Only the first document is used, and all its fields are written
                                // into shared preferences. An empty result throws here and is
                                // caught, and the flow still continues.
                                DocumentSnapshot snapshot = querySnapshot.getDocuments().get(0);
                                Map<String, Object> mapSharedPreferenceTemp = snapshot.getData();
                                sharedPref.setValuesInSharedPreference(mapSharedPreferenceTemp);
                                if (mapSharedPreferenceTemp.size() > 0) {
                                    EventManager.sendEvent(EventManager.LBL_SPLASH_SCREEN, "DataSaved", "DataSaved");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startAfterDataReceived();
                        } else {
                            // A failed query still continues, using whatever values are already
                            // stored.
                            startAfterDataReceived();
                            EventManager.sendEvent(EventManager.LBL_SPLASH_SCREEN, "DataException", "DataException");
                            android.util.Log.d("TAG", "Error getting documents: ", task.getException());
                        }
                    }
                });
            } else {

                // Offline but with a stored link, the same timeout runnable continues after 2000
                // ms, using the stored values.
                handle.postDelayed(runFirebaseTimeout, 2000);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // If setting up the query throws, the pending timeout is removed first, so continuing
            // here cannot be repeated by it.
            handle.removeCallbacks(runFirebaseTimeout);
            EventManager.sendEvent(EventManager.LBL_SPLASH_SCREEN, "DataException", "DataException");
            startAfterDataReceived();
        }

    }

    private void showRetryDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(CG_SplashActivity.this);
        dialog.setTitle("Internet error");
        dialog.setMsg("Please connect with your internet or wifi and Click on 'RE-TRY'");
        dialog.setPositiveButton("RE-TRY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry restarts this splash with the same extras and finishes the current one, so
                // the whole flow runs again from onCreate.
                Intent intent = new Intent(CG_SplashActivity.this, CG_SplashActivity.class);
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(null);
        dialog.show();
    }

    // Continues without the Firestore data when it doesn't arrive in time
    private Runnable runFirebaseTimeout = new Runnable() {
        @Override
        public void run() {
            EventManager.sendEvent(EventManager.LBL_SPLASH_SCREEN, "DomainException", "FirebaseTimeout");
            startAfterDataReceived();
        }
    };

    /**
     * Set by the first goAheadAfterAdsLoad call; later calls from the timeout, the Firestore
     * callback or the ad listener return early.
     */
    private boolean isMainScreenRedirected = false;

    /**
     * Kept in a field so onDestroy can unregister it if the ad never answers.
     */
    private InterStitialListner interStitialListner;

    private void startAfterDataReceived() {
        String isSplashEnable = sharedPref.getFromSharedPreference("splash_ads_enable");
        boolean isInstallPlayStore = Common.isInstallFromPlayStore(CG_SplashActivity.this);
        // Installs not from the Play Store force the splash ad off whatever the stored
        // "splash_ads_enable" says.
        if (!isInstallPlayStore) {
            isSplashEnable = "0";
        }
        // The interstitial is waited for only when online, the stored switch is exactly "1" and
        // AdsCustomStatic reports interstitials active; otherwise the flow continues at once with
        // no listener.
        if (Common.isInternetAvailable(CG_SplashActivity.this) && !Common.isEmpty(isSplashEnable) && isSplashEnable.equals("1") && AdsCustomStatic.isInterstitialAdsActive()) {
            AdsCustomStatic.getInstance().addListner(interStitialListner = new InterStitialListner() {
                @Override
                public void onAdLoaded() {
                    Log.i("Splash Screen", "Splash Screen :::: AdsLoad");
                    // Loading and failing both continue, passing the listener itself so
                    // goAheadAfterAdsLoad can unregister it.
                    goAheadAfterAdsLoad(this);
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.i("Splash Screen", "Splash Screen :::: AdsFail");
                    goAheadAfterAdsLoad(this);
                }

                @Override
                public void onAdCloseAndRedirect(Intent intent, int flags, boolean isDataRequired, Activity currentActivity) {

                }

                @Override
                public void onAdClosed() {

                }
            });
        } else {
            goAheadAfterAdsLoad(null);
        }


    }

    private void goAheadAfterAdsLoad(InterStitialListner interStitialListner) {
        if (interStitialListner != null) {
            // The listener is removed before the redirect check, so a second callback after
            // redirecting still unregisters it.
            AdsCustomStatic.getInstance().removeListner(interStitialListner);
        }
        if (isMainScreenRedirected) {
            return;
        }
        isMainScreenRedirected = true;
        // Opens the listing screen through AdsCustomStatic.showAdsAndRedirectForSplash with 1000
        // and both flags true.
        AdsCustomStatic.showAdsAndRedirectForSplash(CG_SplashActivity.this, new Intent(CG_SplashActivity.this, MainListingActivity.class), 1000, true, true);
    }


    @Override
    protected void onDestroy() {
        // A pending Firestore timeout must not open the listing screen from a destroyed splash.
        handle.removeCallbacks(runFirebaseTimeout);
        try {
            // removeListner is wrapped because interStitialListner is null when no splash ad was
            // awaited, and any exception from it is only logged.
            AdsCustomStatic.getInstance().removeListner(interStitialListner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
