/*
 * Single callback that carries an int method id, a view and an untyped extra.
 */
package oms.mmc.callback;

import android.view.View;

public interface PABridgeListener {
    void call(int methodId, View view, Object extra);
}
