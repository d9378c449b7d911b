package com.velviria.core.share;

import android.content.Context;

import com.velviria.core.share.listener.MMCShareActionListener;
import com.velviria.core.share.utils.ShareUtils;

public class ShareInit implements MMCShareActionListener {

    public static void init(Context context) {

        com.mob.MobSDK.init(context, "", "");
        ShareUtils.init(context);
    }

}
