/*
 * Routes every display call into one private load, which builds Glide RequestOptions and starts
 * the request for the given activity. A LoadConfig set beforehand with setConfig is held on the
 * single shared instance. The very next load takes it and clears it, whether that load runs or
 * returns early. Four public names do the same plain load; the others differ only in their
 * starting options, original size or circle crop.
 */
package mmc.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import oms.mmc.util.DensityUtil;
import oms.mmc.util.MMCUtil;

/**
 * Loads images from a URL or file path into an ImageView with Glide. The placeholder shows while
 * loading and on failure; 0 means none.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Set by setConfig and cleared at the start of every load; null means no extra shaping.
     */
    private LoadConfig config;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** The config applies to the next load only. */
    public ImageLoader setConfig(LoadConfig config) {
        this.config = config;
        return this;
    }

    public void displayImage(Activity activity, String url, ImageView view, int placeholder) {
        load(activity, url, view, placeholder, new RequestOptions());
    }

    public void display(Activity activity, String url, ImageView view, int placeholder) {
        displayImage(activity, url, view, placeholder);
    }

    public void loadImage(Activity activity, String url, ImageView view, int placeholder) {
        displayImage(activity, url, view, placeholder);
    }

    public void load(Activity activity, String url, ImageView view, int placeholder) {
        displayImage(activity, url, view, placeholder);
    }

    /** Full size, without scaling to the view. */
    public void displayOriginalImage(Activity activity, String url, ImageView view, int placeholder) {
        load(activity, url, view, placeholder, new RequestOptions().override(Target.SIZE_ORIGINAL));
    }

    /** Cropped to a circle. */
    public void loadAvatar(Activity activity, String url, ImageView view, int placeholder) {
        load(activity, url, view, placeholder, RequestOptions.circleCropTransform());
    }

    private void load(Activity activity, String url, ImageView view, int placeholder, RequestOptions options) {
        LoadConfig loadConfig = config;
        // Cleared before the early-return checks, so a load that is skipped still uses up the
        // config.
        config = null;
        // No request is made when the view is missing or MMCUtil reports the activity finished.
        if (view == null || MMCUtil.isActivityFinished(activity)) {
            return;
        }
        // A radius above 0 wins: it applies CenterCrop and then RoundedCorners, and centerCrop is
        // read only when the radius is 0 or less. getCornerCenterCropConfig gives 6 dp, converted
        // to pixels for the current screen. Either transform replaces the circle crop that
        // loadAvatar starts with.
        if (loadConfig != null && loadConfig.cornerRadiusDp > 0) {
            options = options.transform(new CenterCrop(),
                    new RoundedCorners(DensityUtil.dpToPx(activity, loadConfig.cornerRadiusDp)));
        } else if (loadConfig != null && loadConfig.centerCrop) {
            options = options.centerCrop();
        }
        if (placeholder != 0) {
            // The same resource is used as the error image, so a failed load looks the same as one
            // that is still loading.
            options = options.placeholder(placeholder).error(placeholder);
        }
        // Glide.with(activity) binds the request to the activity's lifecycle, so Glide clears it
        // when the activity is destroyed.
        Glide.with(activity).load(url).apply(options).into(view);
    }
}
