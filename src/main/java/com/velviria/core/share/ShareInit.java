/*
 * Initialises MobSDK with the given context, then ShareUtils, in that order.
 */
package com.velviria.core.share;

import android.content.Context;

import com.mob.MobSDK;
import com.velviria.core.share.listener.MMCShareActionListener;
import com.velviria.core.share.utils.ShareUtils;

public class ShareInit implements MMCShareActionListener {

    public static void init(Context context) {

        MobSDK.init(context, "", "");
        ShareUtils.init(context);
    }

}
