// Stand-in for qiyukf Unicorn's image-loader hook (com.qiyukf.unicorn.api.UnicornImageLoader): the app
// loads the chat's images for it.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
