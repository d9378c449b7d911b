/*
 * Defines one painting pass; DrawManager.drawAll calls layers in insertion order.
 */
package oms.mmc.widget.graphics.anim;

import android.graphics.Canvas;

public abstract class DrawLayer {

    protected abstract void draw(Canvas canvas);

}
