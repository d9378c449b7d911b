/*
 * Hosts a DrawManager in an ordinary View, passing size, focus, touch and detach events to it.
 * Frames are produced on the manager's own thread, which has this view invalidate and waits for
 * that to run; the painting itself happens later in onDraw.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import oms.mmc.widget.graphics.anim.DrawManager;

public class SimpleAnimView extends View {

    /**
     * Bound to the looper of the thread that constructs the view, so work posted here runs where
     * invalidate may be called.
     */
    private Handler handler = new Handler();
    private ViewDrawManager drawManager = new ViewDrawManager();

    public SimpleAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on the view's thread after an invalidate from performDraw, so layers are painted
        // here rather than on the manager's thread.
        drawManager.drawAll(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size is set before requesting start because the start message only takes effect once
        // width and height are both positive; a first call with zero size leaves the manager
        // unstarted, and a later size change asks again.
        drawManager.setWidth(w);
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
        // Losing focus stops the frame loop; regaining it restarts the loop only if no frame is
        // already queued.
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
    private class ViewDrawManager extends DrawManager {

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

        // Invalidates the view on the UI thread and blocks until that has been posted and run
        @Override
        protected void performDraw() {
            // The monitor is held while posting, and the runnable must take it before notifying,
            // so the notify cannot run before wait has released it.
            synchronized (this) {
                SimpleAnimView.this.handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        synchronized (ViewDrawManager.this) {
                            ViewDrawManager.this.notifyAll();
                        }
                    }
                });
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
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
