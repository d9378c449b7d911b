/*
 * Hosts a DrawManager in a SurfaceView, forwarding size, focus, touch and detach events to it as
 * SimpleAnimView does. Each frame is painted directly on the manager's thread by locking the
 * surface canvas, drawing the layers and posting it, so the view needs no onDraw.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import oms.mmc.widget.graphics.anim.DrawManager;

public class SurfaceAnimView extends SurfaceView {
    private SurfaceDrawManager drawManager = new SurfaceDrawManager();

    public SurfaceAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawManager.attach(context);
    }

    public DrawManager getDrawManager() {
        return drawManager;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        drawManager.release();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawManager.setWidth(w);
        // Width and height go in first because the start message is ignored until both are
        // positive; while unstarted, each size change requests a start again.
        drawManager.setHeight(h);
        if (!drawManager.isStarted()) {
            drawManager.requestStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return drawManager.onTouch(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            drawManager.resume();
        } else {
            drawManager.pause();
        }
    }

    /**
     * Re-declares the protected DrawManager methods so the enclosing view, which sits in another
     * package, can call them.
     */
    private class SurfaceDrawManager extends DrawManager {

        @Override
        protected void setHeight(int height) {
            super.setHeight(height);
        }

        @Override
        protected void setWidth(int width) {
            super.setWidth(width);
        }

        @Override
        protected void requestStart() {
            super.requestStart();
        }

        @Override
        protected void release() {
            super.release();
        }

        @Override
        protected void pause() {
            super.pause();
        }

        @Override
        protected void resume() {
            super.resume();
        }

        @Override
        protected void performDraw() {
            // Runs on the manager's thread; lockCanvas gives null when the surface is not ready,
            // in which case this frame is skipped without posting.
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                // Layers are drawn straight onto the locked canvas and must be done before the
                // canvas is unlocked and posted.
                drawManager.drawAll(canvas);
                getHolder().unlockCanvasAndPost(canvas);
            }
        }

        @Override
        protected void drawAll(Canvas canvas) {
            super.drawAll(canvas);
        }

        @Override
        protected void attach(Context ctx) {
            super.attach(ctx);
        }

        @Override
        protected boolean onTouch(MotionEvent event) {
            return super.onTouch(event);
        }
    }
}
