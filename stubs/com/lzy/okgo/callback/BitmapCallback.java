// Stand-in for OkGo 3's image callback (com.lzy.okgo.callback.BitmapCallback): decodes the body.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.ResponseBody;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {
    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : BitmapFactory.decodeStream(body.byteStream());
    }
}
