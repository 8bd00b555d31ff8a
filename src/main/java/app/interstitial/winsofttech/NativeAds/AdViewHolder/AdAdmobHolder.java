package app.interstitial.winsofttech.NativeAds.AdViewHolder;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.com.StatusSaver.Models.ParentPkg;
import app.com.myapp.R;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Row holder for an AdMob native ad, bound from the UnifiedNativeAd kept on the row's model.
 */
public class AdAdmobHolder extends RecyclerView.ViewHolder {
    public TextView tvHeadline, tvBody;
    public Button btnCallToAction;

    public AdAdmobHolder(View itemView) {
        super(itemView);
        tvHeadline = itemView.findViewById(R.id.ad_headline);
        tvBody = itemView.findViewById(R.id.ad_body);
        btnCallToAction = itemView.findViewById(R.id.ad_call_to_action);
    }

    /**
     * A row without an ad is left as it is.
     */
    public void loadView(ParentPkg infoModel, Activity activity) {
        // instanceof is also false for null, so rows holding no ad, or an ad of another kind, are
        // skipped.
        if (!(infoModel.nativeAd1 instanceof UnifiedNativeAd)) {
            return;
        }
        UnifiedNativeAd ad = (UnifiedNativeAd) infoModel.nativeAd1;
        tvHeadline.setText(ad.getHeadline());
        tvBody.setText(ad.getBody());
        btnCallToAction.setText(ad.getCallToAction());
        // INVISIBLE keeps the button's space, so the row layout does not shift.
        btnCallToAction.setVisibility(ad.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);
    }
}
