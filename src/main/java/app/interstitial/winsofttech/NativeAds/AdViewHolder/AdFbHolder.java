/*
 * Binds a Facebook Audience Network native ad into a RecyclerView row. The constructor looks up
 * the row's child views once. loadView takes the ad stored on the row's model, or pulls the next
 * one from CustomNativeAdsManager and stores it back on the model. It then fills the texts, the
 * call-to-action button and the ad options view, and registers the row for ad clicks. When no ad
 * is available, it blanks the row instead.
 */
package app.interstitial.winsofttech.NativeAds.AdViewHolder;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.StatusSaver.Models.ParentPkg;
import app.com.myapp.R;
import app.interstitial.winsofttech.NativeAds.CustomNativeAdsManager;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

public class AdFbHolder extends RecyclerView.ViewHolder {
    public TextView tvAdTitle, tvAdBody, tvAdSocialContext, tvAdSponsoredLabel;

    public MediaView ivAdIcon, mvAdMedia;
    public Button btnAdCallToAction;
    public LinearLayout adChoicesContainer;
    NativeAdLayout nativeAdLayout;

    public AdFbHolder(View itemView) {
        super(itemView);
        // The inflated row's root must be a NativeAdLayout, or this cast throws ClassCastException
        // when the holder is created.
        nativeAdLayout = (NativeAdLayout) itemView;

        mvAdMedia = itemView.findViewById(R.id.native_ad_media);
        tvAdTitle = itemView.findViewById(R.id.native_ad_title);
        tvAdBody = itemView.findViewById(R.id.native_ad_body);
        tvAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
        tvAdSponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
        btnAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
        ivAdIcon = itemView.findViewById(R.id.native_ad_icon);
        adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
    }

    public void loadView(ParentPkg infoModel, Activity activity) {
        // An ad already assigned to this model is reused, so a row scrolled away and back shows
        // the same ad instead of taking a new one from the manager.
        NativeAd ad = (NativeAd) infoModel.nativeAd1;
        // If fetching throws, the exception is only printed and ad stays null, so the blanking
        // branch below runs.
        try {
            if (ad == null) {
                ad = CustomNativeAdsManager.getNativeAdsManager().nextNativeAd();
                // This is stored even when the manager returns null, so a later bind of the same
                // model asks the manager again.
                infoModel.nativeAd1 = ad;
            }
        } catch (Exception ax) {
            ax.printStackTrace();
        }
        // The container is cleared on every bind so a recycled row doesn't gather one more options
        // view each time.
        adChoicesContainer.removeAllViews();

        if (ad != null) {
            String titleForAd = ad.getAdvertiserName();
            String bodyForAd = ad.getAdBodyText();
            String socialContextForAd = ad.getAdSocialContext();
            tvAdTitle.setText(titleForAd);
            tvAdBody.setText(bodyForAd);
            tvAdSocialContext.setText(socialContextForAd);
            tvAdSponsoredLabel.setText(R.string.sponsored);
            boolean hasCallToAction = ad.hasCallToAction();
            btnAdCallToAction.setText(ad.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space, so the row layout doesn't shift
            // between ads with and without a call to action.
            btnAdCallToAction.setVisibility(hasCallToAction ? View.VISIBLE : View.INVISIBLE);
            AdOptionsView adChoicesView = new AdOptionsView(activity, ad, nativeAdLayout);
            adChoicesContainer.addView(adChoicesView, 0);
            // Only the icon, the media view and the button respond to clicks; the title, body and
            // social texts are not registered.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(ivAdIcon);
            clickableViews.add(mvAdMedia);
            clickableViews.add(btnAdCallToAction);
            ad.registerViewForInteraction(nativeAdLayout, mvAdMedia, ivAdIcon, clickableViews);
        } else {
            // A recycled row drops the previous ad's texts and button.
            tvAdTitle.setText("");
            tvAdBody.setText("");
            tvAdSocialContext.setText("");
            tvAdSponsoredLabel.setText("");
            btnAdCallToAction.setVisibility(View.INVISIBLE);
        }
    }
}
