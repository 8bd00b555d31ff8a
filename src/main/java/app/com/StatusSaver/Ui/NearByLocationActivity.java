/*
 * Shows a two-column grid of place categories and opens a map search for the tapped one. onCreate
 * reads the is_emergency extra, fills nearByItemPkgs from either the emergency or the regular
 * AppConstant arrays, then calls setAdapter. The span lookup, the inner adapter and its view
 * holder all read that same list and flag, so both must be set before setAdapter runs. Rows
 * flagged isAds take the full width and are drawn by NativeAdHelper; the rest use OfferViewHolder.
 * The back arrow and the system back button both end in onBackPressed.
 */
package app.com.StatusSaver.Ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.com.StatusSaver.Models.NearByItemPkg;
import app.com.StatusSaver.StatusSaverApplication;
import app.com.StatusSaver.Utils.AppConstant;
import app.com.StatusSaver.Utils.Common;
import app.com.myapp.R;
import app.interstitial.winsofttech.AdsCustomStatic;
import app.interstitial.winsofttech.NativeAds.NativeAdHelper;

import java.util.ArrayList;

public class NearByLocationActivity extends BaseActivity {
    private RecyclerView gvCategory;
    /**
     * Filled once in onCreate and shared by the span lookup and the adapter; position indexes this
     * list directly.
     */
    private ArrayList<NearByItemPkg> nearByItemPkgs = new ArrayList<>();
    /**
     * Stays false unless the launching intent carries the is_emergency extra; it picks the data
     * set, the title colour and the label background.
     */
    private boolean is_emergency = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_location);
        StatusSaverApplication.increaseRatingCounter();
        initBannerAds();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_emergency")) {
            is_emergency = getIntent().getExtras().getBoolean("is_emergency", false);
        }

        // Emergency items get an empty type string, and the screen is recoloured red so it reads
        // differently from the regular list.
        if (is_emergency) {
            for (int i = 0; i < AppConstant.EMERGENCY_NAMES.length; i++) {
                NearByItemPkg nearByItemPkg = new NearByItemPkg(AppConstant.EMERGENCY_IMAGES[i], "", AppConstant.EMERGENCY_NAMES[i]);
                nearByItemPkgs.add(nearByItemPkg);
            }
            TextView tvTitle = findViewById(R.id.tvTitle);
            tvTitle.setText("Emergency");
            tvTitle.setTextColor(getResources().getColor(R.color.red));
            Common.changeImageColorToColor(findViewById(R.id.ivBackArrow), this, getResources().getColor(R.color.red));
        } else {
            // Loops over NAMES.length, so IMAGES and TYPES must be at least as long as NAMES or
            // this throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < AppConstant.NAMES.length; i++) {
                NearByItemPkg nearByItemPkg = new NearByItemPkg(AppConstant.IMAGES[i], AppConstant.TYPES[i], AppConstant.NAMES[i]);
                nearByItemPkgs.add(nearByItemPkg);
            }
        }
        findViewById(R.id.ivBackArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setAdapter();
    }

    private void setAdapter() {
        gvCategory = findViewById(R.id.gvCategory);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gvCategory.setLayoutManager(gridLayoutManager);

        // Ad rows span both columns and regular rows one, so two regular items share a row while
        // an ad sits alone on its own row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (nearByItemPkgs.get(position).isAds) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        WallpaperListAdapter wallpaperListAdapter = new WallpaperListAdapter();
        gvCategory.setAdapter(wallpaperListAdapter);
    }

    public class WallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int PHOTOS_TYPE = 2;
        private Context activity;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case PHOTOS_TYPE:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_near_by, parent, false);
                    return new OfferViewHolder(view);
                // native ad view types
                case NativeAdHelper.TYPE_FB_ADS:
                case NativeAdHelper.TYPE_ADS_OTHER:
                case NativeAdHelper.TYPE_ADMOB_ADS:
                    return NativeAdHelper.onCreateViewHolder(parent, viewType);
            }
            // Any view type other than PHOTOS_TYPE or the three native ad types returns no holder,
            // so getItemViewType must only yield these values.
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The view type decides the cast below, so it must agree with the holder
            // onCreateViewHolder built for this position.
            int viewType = getItemViewType(position);
            final NearByItemPkg nearByItemPkg = nearByItemPkgs.get(position);
            if (viewType == PHOTOS_TYPE) {
                final OfferViewHolder viewHolder = (OfferViewHolder) holder;
                // Tagging with the position lets other code read which item a view shows.
                viewHolder.view.setTag(position);
                viewHolder.tvName.setText(nearByItemPkg.getName());
                viewHolder.tvName.setSelected(true);
                viewHolder.ivIcon.setImageResource(nearByItemPkg.getDrawable());
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The item name becomes the search text, so a name of Hospital yields the
                        // query "Hospital near me".
                        intent.setData(Uri.parse("http://maps.google.com/maps?q=" + nearByItemPkg.getName() + " near me"));
                        // The intent is limited to the Maps app only when it is installed;
                        // otherwise any app that handles the URL may open it.
                        if (Common.appInstalledOrNot(NearByLocationActivity.this, "com.google.android.apps.maps")) {
                            intent.setPackage("com.google.android.apps.maps");
                        }
                        // Starting an intent that no app can handle throws
                        // ActivityNotFoundException, so the tap is ignored when nothing resolves.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                });
            } else {
                NativeAdHelper.onBindViewHolder(holder, nearByItemPkg, (Activity) activity);
            }
        }

        @Override
        public int getItemCount() {
            if (nearByItemPkgs == null)
                return 0;
            return nearByItemPkgs.size();
        }

        /**
         * A non-ad row is always PHOTOS_TYPE; an ad row's type comes from its adsType, which must
         * map to one of the three native ad cases.
         */
        @Override
        public int getItemViewType(int position) {
            if (!nearByItemPkgs.get(position).isAds)
                return PHOTOS_TYPE;
            else
                return NativeAdHelper.getItemViewType(nearByItemPkgs.get(position).adsType);
        }

        public class OfferViewHolder extends RecyclerView.ViewHolder {
            public View view;
            public ImageView ivIcon;
            public TextView tvName;

            public OfferViewHolder(View view) {
                super(view);
                this.view = view;
                // Each cell is half the screen wide and two thirds as tall: on a 1080-pixel
                // screen, width is 540 and height is (int)(540 × 0.66) = 356.
                final int width = Common.getScreenWidth(NearByLocationActivity.this) / 2;
                final RelativeLayout rlItem = view.findViewById(R.id.rlItem);
                rlItem.getLayoutParams().width = width;
                rlItem.getLayoutParams().height = (int) (width * 0.66);

                tvName = view.findViewById(R.id.tvName);
                tvName.setSelected(true);
                ivIcon = view.findViewById(R.id.ivIcon);
                // Holders are created after onCreate has set the flag, so the emergency background
                // is applied once per holder and never needs resetting when it is rebound.
                if (is_emergency) {
                    tvName.setBackgroundResource(R.drawable.bg_red_rounded);
                }
            }
        }
    }

    /**
     * super.onBackPressed is not called, so this activity does not finish here itself; leaving the
     * screen rests on what showAdsOnExit does.
     */
    @Override
    public void onBackPressed() {
        AdsCustomStatic.showAdsOnExit(this, null, 0, true, true);
    }
}
