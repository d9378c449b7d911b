/*
 * Callback receiving the clicked view and its item index.
 */
package com.velviria.core.share.adapter;

import android.view.View;

/*
*更多分享平台item点击监听
*/

public interface OnClickMorePlatformItemListener {
    void onClickMorePlatformClick(View v, int item);
}
