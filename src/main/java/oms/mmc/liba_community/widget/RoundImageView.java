/*
 * An image view that clips its content to a rounded rectangle and can load an image from a URL
 * into itself. onLayout caches the current size, and onDraw uses it to build a path with straight
 * edges and curved corners, clipping the canvas before the normal image drawing runs. The corner
 * radius starts from 10dp in the constructor and can be replaced with setCornerRadius.
 */
package oms.mmc.liba_community.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import mmc.image.ImageLoader;

import oms.mmc.liba_community.R;
import oms.mmc.util.DensityUtil;

public class RoundImageView extends AppCompatImageView {

    private int cornerRadius;
    private float viewWidth;
    private float viewHeight;
    private Context context;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default radius is used directly as a pixel distance in onDraw's path coordinates,
        // the same unit as setCornerRadius's argument.
        this.cornerRadius = DensityUtil.dpToPx(context, 10.0F);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is skipped until the view is larger than the radius in both directions,
        // including before the first layout when both sizes are 0; e.g. with radius 30, a
        // 25-pixel-tall view draws with square corners.
        if (viewWidth > cornerRadius && viewHeight > cornerRadius) {
            Path path = new Path();
            path.moveTo(cornerRadius, 0);
            path.lineTo(viewWidth - cornerRadius, 0);
            // Each corner is a quadratic curve whose control point is the rectangle's corner,
            // running from radius pixels along one edge to radius pixels along the next.
            path.quadTo(viewWidth, 0, viewWidth, cornerRadius);
            path.lineTo(viewWidth, viewHeight - cornerRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
            path.lineTo(cornerRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
            path.lineTo(0, cornerRadius);
            path.quadTo(0, 0, cornerRadius, 0);

            // The clip limits everything super.onDraw paints afterwards, so it has to be set
            // before the super call.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    public void setNeedCorner(boolean needCorner) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Takes effect on the next draw; nothing is invalidated here, so the view is not redrawn by
     * this call.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The stored Context is cast to Activity for the loader, so the view must be created with
        // an Activity context or this throws ClassCastException; a null or empty URL leaves the
        // current image unchanged.
        ImageLoader.getInstance().display((Activity) context, url, this, R.drawable.social_common_place_holder);
    }
}
