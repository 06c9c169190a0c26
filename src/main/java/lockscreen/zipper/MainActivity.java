/*
 * Runs the app's home screen. It wires buttons that open the chooser, wallpaper, settings and
 * preview screens, and keeps the enable switch, the stored "enable" flag and LiveService in step.
 * An ad slot is filled through AdLoader callbacks: a NativeAd result is laid out by showNativeAd,
 * and any other result falls back to a banner. The background shows the wallpaper at the stored
 * "wallpaper" index. It is reloaded from onCreate and onResume only when the name changes, then
 * replaced by a blurred copy once BlurTask reports back. A back press first offers a rate dialog
 * unless the user has rated or chosen never.
 */
package lockscreen.zipper;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import helpers.AppLinks;

import utils.BlurCallback;
import utils.BlurTask;
import utils.PrefsHelper;
import utils.ScreenMetrics;

import com.bestzippers.skull.lock.screen.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Mirrors the stored "enable" flag; its listener writes the flag and starts or stops
     * LiveService.
     */
    Switch enableSwitch;
    /**
     * Name of the wallpaper file last sent to Glide; updateWallpaper compares against it to skip
     * reloading the same file.
     */
    String wallpaperName = "";
    /**
     * Host container from the activity layout; showNativeAd adds the inflated ad view to it.
     */
    private NativeAdLayout nativeAdLayout;
    /**
     * Inflated native_ad_layout root holding the ad's icon, title, media, body and call-to-action
     * views.
     */
    private LinearLayout nativeAdContainer;
    private FirebaseAnalytics analytics;
    /**
     * Wallpaper view; updateWallpaper sets its alpha to 0 while loading, and showBlurredBackground
     * fades it back in.
     */
    ImageView backgroundView ;

    /**
     * Builds the native ad UI from a loaded NativeAd. It inflates the ad layout into the host
     * container, adds the AdChoices view, fills the text fields from the ad's metadata, and then
     * registers the views with the ad so the SDK handles interaction. Only the title and the
     * call-to-action button are passed as clickable views.
     */
    private void showNativeAd(NativeAd nativeAd) {
        // Detaches the ad from any views it was registered with before it is bound to the new
        // ones.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        // Inflate the Ad view.
        nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdContainer);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeAd, nativeAdLayout);
        // Clears any earlier AdChoices view so that repeated calls don't stack icons at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

// Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdContainer.findViewById(R.id.native_ad_media);
       // The media height becomes 40% of screen width, read after ScreenMetrics.init(this); for
       // example, a 1080 px wide screen gives 432 px.
       ViewGroup.LayoutParams params =   nativeAdMedia.getLayoutParams();
       ScreenMetrics.init(this);
       params.height = (int) (ScreenMetrics.screenWidth*.4);

        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());

        nativeAdBody.setText(nativeAd.getAdBodyText());

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Media and icon views are passed separately from the clickable list, which limits taps to
        // the title and the button.
        nativeAd.registerViewForInteraction(
                nativeAdContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    public static void openMarket(String appPackageNameorLink, Context context) {

        Uri uri = Uri.parse("market://details?id=" + appPackageNameorLink);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageNameorLink)));
        }
    }

    /**
     * Shows the blurred bitmap and fades the view from the alpha 0 set in updateWallpaper to fully
     * opaque over 500 ms.
     */
    private void showBlurredBackground(Bitmap bitmap)
    {
        backgroundView.setImageBitmap( bitmap);
        backgroundView.animate().alpha(1).setDuration(500).start();
    }
    /**
     * Banner path, used when the native request yields no NativeAd. An AdView result replaces
     * whatever is in adContainer and is stretched to the container's width; null or other objects
     * are ignored.
     */
    private void loadBannerAd()
    {
        AdLoader.loadBanner(new AdCallback() { @Override public void onAdLoaded(Object object) {
            if (object != null) if (object instanceof AdView){
                AdView adView = (AdView)object;
                RelativeLayout container = findViewById(R.id.adContainer);
                container.removeAllViews();
                container.addView(adView);
                // The width is set after addView, because a freshly created view can have no
                // layout params until it is added to a parent.
                adView.getLayoutParams().width =  ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }});
    }
    /**
     * Requests a native ad: a NativeAd result goes to showNativeAd, and null or any other object
     * triggers loadBannerAd, so the slot can still get a banner.
     */
    private void loadNativeAd()
    {
        AdLoader.loadNative(new AdCallback() {
            @Override
            public void onAdLoaded(Object object) {
                if (object != null && object instanceof NativeAd){
                    showNativeAd((NativeAd)object);
                }
                else
                    // if no native ad ready
                    loadBannerAd();
            }
        });
    }

    /**
     * Drawer selections are accepted but not acted on; returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Must run before logSelectContent, which uses analytics; onCreate calls it before its first
     * log.
     */
    void initAnalytics()
    {
        analytics = FirebaseAnalytics.getInstance(this);

    }
    void openSettings()
    {
        startActivity(new Intent(this,SettingsActivity.class));
    }
    /**
     * Logs a SELECT_CONTENT event with id as ITEM_ID, content as ITEM_NAME and the fixed content
     * type "event"; for example, ("1", "wallpaper changed") is logged on each wallpaper switch.
     */
    void logSelectContent(String id,String content){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, content);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "event");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    /**
     * Looks up the wallpaper name at the stored "wallpaper" index in the AppLinks list. Only when
     * that name differs from the last one does it log the change and load the asset into
     * backgroundView through Glide. When the drawable arrives, BlurTask makes a blurred copy and
     * showBlurredBackground displays it. It is called from onCreate and onResume, so a selection
     * changed on another screen appears when this one returns.
     */
    void updateWallpaper() {
        // Precondition: the stored index must lie within the list, or get throws.
        String name = AppLinks.getWallpapers(this).get(PrefsHelper.getInt("wallpaper",this));
       // Because of this check, the onResume call that follows onCreate, and later resumes,
       // neither reload nor re-log an unchanged wallpaper.
       if ((name!=wallpaperName)&&(!name.equals(wallpaperName)))
       {
           logSelectContent("1","wallpaper changed");
           // Hidden first, so the unblurred image that Glide sets is not seen before the blurred
           // one fades in.
           backgroundView.setAlpha(0f);
           wallpaperName = name;
           RequestBuilder<Drawable> rb = Glide.with(this).load("file:///android_asset/wallpapers/"+wallpaperName);

           rb.listener(new RequestListener<Drawable>() {
               @Override
               public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                   Log.e("tag2","get wallpaper faild"+"glide "+e.getMessage());
                   e.fillInStackTrace();
                   // Returning false leaves Glide's normal failure handling for the target in
                   // place.
                   return false;
               }

               @Override
               public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                   Log.e("tag2","glide wallpaper ready");
                   // The cast requires the asset to decode to a BitmapDrawable; any other drawable
                   // type throws ClassCastException here.
                   Bitmap bitmap = ((BitmapDrawable)resource).getBitmap();
                   // The arguments 0.3f and 30 are handed to BlurTask as they stand; a null result
                   // from onBlurred leaves the view at alpha 0.
                   new BlurTask(bitmap,0.3f, 30, new BlurCallback() {
                       @Override
                       public void onBlurred(Object object) {
                           Log.e("tag2","blure wallpaper ready");
                           if (object!=null)
                           {
                               showBlurredBackground((Bitmap)object);
                           }
                       }
                   });
                   // Returning false lets Glide still put the unblurred drawable into
                   // backgroundView; the blurred bitmap replaces it when the callback runs.
                   return false;
               }
           });
            // into() starts the request for the builder configured above.
            rb.into(backgroundView);
       }

    }
    /**
     * Returns false without showing anything when "rateUsNever" or "rated" is 1, unless force is
     * true; otherwise it shows the dialog and returns true. The finish argument decides whether
     * the never and later buttons also close the activity. Rating only dismisses the dialog and
     * never finishes the activity.
     */
    boolean showRateDialog(final boolean finish,boolean force)
    {
        if (((PrefsHelper.getInt( "rateUsNever",this)==1))||PrefsHelper.getInt( "rated",this)==1)
        {
            if (!force)
            return false;
        }

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rate_us_layout);
        // A transparent window background lets the layout's own bg view define the visible shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        ViewGroup.LayoutParams params = dialog.findViewById(R.id.bg).getLayoutParams();
        ScreenMetrics.init(this);
        // The dialog body becomes 85% of screen width; for example, a 1080 px screen gives 918 px.
        params.width =(int)(0.85*ScreenMetrics.screenWidth);
        dialog.findViewById(R.id.never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as "1", which the getInt check at the top of this method then reads as 1,
                // so later unforced calls show nothing.
                PrefsHelper.put("rateUsNever","1",MainActivity.this);
                dialog.dismiss();
                if (finish)
                    finish();
            }
        });
        dialog.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (finish)
                    finish();
            }
        });
        ((RatingBar)dialog.findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only a user-made rating of 4 stars or more opens the store; lower or
                // programmatic ratings get a thank-you toast. In both cases "rated" is set, so
                // unforced prompts stop.
                if ((rating>=4.0f)&&fromUser)
                {
                    AppLinks.rateApp(MainActivity.this);
                }else
                Toast.makeText(MainActivity.this, getString(R.string.thanksForRating), Toast.LENGTH_LONG).show();
                PrefsHelper.put("rated","1",MainActivity.this);
                dialog.dismiss();
            }
        });
        return true;
    }
    @Override
    public void onBackPressed() {
        // When the dialog is shown it consumes this back press, and the activity finishes later
        // from the never or later buttons.
        if (!showRateDialog(true,false))
        super.onBackPressed();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);

        findViewById(R.id.moreThemes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,moreZippersActivity.class));
            }
        });
        // Analytics is set up before the first logSelectContent call on the next line.
        initAnalytics();
        logSelectContent("1","mainActivity open");
        loadNativeAd();
        enableSwitch = findViewById(R.id.enable);
        // Reconciles the service with the stored flag on each create. When disabled, it stops the
        // service only if LiveService.instance is set. When enabled, it starts the service only if
        // instance is null.
        if (PrefsHelper.getInt( "enable",this)==0)
        {
            enableSwitch.setChecked(false);
            if (LiveService.instance!=null)
            LiveService.stop(MainActivity.this);
        }else
        {
            enableSwitch.setChecked(true);
            if (LiveService.instance==null)
                LiveService.start(MainActivity.this);
        }
        // The listener is attached after the setChecked calls above, so the initial sync doesn't
        // write the pref again or toggle the service a second time.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                PrefsHelper.put("enable",isChecked?"1":"0",MainActivity.this);
                if (isChecked)
                {
                    LiveService.start(MainActivity.this);
                }else
                    LiveService.stop(MainActivity.this);
            }
        });
        ScreenMetrics.init(this);


        backgroundView = findViewById(R.id.bg);

        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();

            }
        });
        findViewById(R.id.zippers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static zipperMode is set on ItemChooserActivity before launch, together with
                // a "pref" extra of "zipper" (or "row" below).
                ItemChooserActivity.zipperMode = true;
                Intent intent = new Intent(MainActivity.this, ItemChooserActivity.class);
                intent.putExtra("pref", "zipper");
                startActivity(intent);
            }
        });
        findViewById(R.id.Rows).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemChooserActivity.zipperMode = false;
                Intent intent = new Intent(MainActivity.this, ItemChooserActivity.class);
                intent.putExtra("pref", "row");
                startActivity(intent);
            }
        });
        findViewById(R.id.wallpapers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, WallpaperActivity.class);
                intent.putExtra("pref", "zipperWallpaper");
                startActivity(intent);
            }
        });
        findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview starts LockScreenService directly, whatever state the enable switch is
                // in.
                startService(new Intent(MainActivity.this, LockScreenService.class));
            }
        });


        // First wallpaper load; the onResume call that follows finds the same name and skips
        // reloading.
        updateWallpaper();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdLoader.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the stored wallpaper each time the screen comes back to the foreground.
        updateWallpaper();
    }

}
