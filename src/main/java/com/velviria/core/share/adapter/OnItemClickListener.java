/*
 * Callback receiving the clicked view and its adapter position.
 */
package com.velviria.core.share.adapter;

import android.view.View;

/*
*分享平台选择
*/

public interface OnItemClickListener {

    void onItemClick(View v, int position);
}
