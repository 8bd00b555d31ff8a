/*
 * Maps an ads type to a RecyclerView view type, creates the matching ad row holder, and binds it.
 * Callers pass getItemViewType's result to onCreateViewHolder, then hand the created holder to
 * onBindViewHolder, which dispatches on the holder's class.
 */
package app.interstitial.winsofttech.NativeAds;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.com.StatusSaver.Models.ParentPkg;
import app.com.myapp.R;
import app.interstitial.winsofttech.NativeAds.AdViewHolder.AdAdmobHolder;
import app.interstitial.winsofttech.NativeAds.AdViewHolder.AdFbHolder;

public class NativeAdHelper {
    public static final int TYPE_FB_ADS = 300;
    public static final int TYPE_ADS_OTHER = 400;
    public static final int TYPE_ADMOB_ADS = 500;

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_FB_ADS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_unit_new, parent, false);
            viewHolder = new AdFbHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_native_admob_parent, parent, false);
            viewHolder = new AdAdmobHolder(v);
        }
        return viewHolder;
    }

    public static void onBindViewHolder(RecyclerView.ViewHolder holder, ParentPkg infoModel, Activity activity) {
        // A holder of any other class is left untouched.
        if (holder instanceof AdFbHolder) {
            AdFbHolder facebookNativeHolder = (AdFbHolder) holder;
            facebookNativeHolder.loadView(infoModel, activity);
        } else if (holder instanceof AdAdmobHolder) {
            AdAdmobHolder admobNativeHolder = (AdAdmobHolder) holder;
            admobNativeHolder.loadView(infoModel, activity);
        }

    }

    /**
     * For example, adsType 2 returns 300, which onCreateViewHolder turns into an AdFbHolder;
     * adsType 1 returns 500 and adsType 0 returns 400, and both become AdAdmobHolder.
     */
    public static int getItemViewType(int adsType) {

        // Only ads types 1 and 2 map to specific networks; every other type returns
        // TYPE_ADS_OTHER, which still creates an AdMob holder.
        if (adsType == 2) {
            return TYPE_FB_ADS;

        } else if (adsType == 1) {
            return TYPE_ADMOB_ADS;

        } else {
            return TYPE_ADS_OTHER;

        }
    }
}
