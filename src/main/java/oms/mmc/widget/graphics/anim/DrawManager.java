/*
 * Runs an animation loop on a background HandlerThread: requestStart binds the root node group
 * once a positive size is known, and each draw message queues a node update, calls beforeDraw, the
 * subclass performDraw and afterDraw, then reschedules itself when frameDelay is not -1. Until the
 * start message has run, the thread's handler re-queues every other message and posted task
 * instead of running it. Layers added with addLayer are painted by drawAll; nodes added with
 * addNode get update, touch, pause and resume calls through the root group.
 */
package oms.mmc.widget.graphics.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DrawManager implements Handler.Callback {
    private boolean mainThread = false;
    private List<DrawLayer> layers;
    /**
     * Set on the handler thread by the start message and read from view callbacks through
     * isStarted.
     */
    private boolean started = false;

    private static final int MSG_UPDATE = 1000;
    private static final int MSG_PERFORM_DRAW = 1001;
    private static final int MSG_START = 1002;
    private static final int MSG_DRAW_ONCE = 1003;

    private Handler handler;
    private RootGroup rootGroup;

    private int frameDelay = -1;

    private int width;

    private int height;

    public DrawManager() {
        this(false);
    }

    private void init() {
        rootGroup = new RootGroup();
        // Copy-on-write so drawAll, which may run on another thread, iterates a stable snapshot
        // while layers are added.
        layers = new CopyOnWriteArrayList<>();
        if (mainThread) {
            handler = new Handler(Looper.getMainLooper(), this);
        } else {
            HandlerThread thread = new HandlerThread("guideThread");
            thread.start();
            handler = new Handler(thread.getLooper(), this) {
                // Until started, every message except the start request is re-queued for its original time
                @Override
                public void dispatchMessage(Message msg) {
                    if (started || MSG_START == msg.what) {
                        super.dispatchMessage(msg);
                    } else {
                        // The first time a message is held, its target time becomes getWhen()
                        // minus one and is stored in the copy, so later rounds reuse it; for
                        // example a message due at 5000 is re-sent for 4999 every round until
                        // start.
                        long time = msg.getData().getLong("atTime", msg.getWhen() - 1);
                        Message newMsg = Message.obtain(msg);
                        newMsg.getData().putLong("atTime", time);
                        sendMessageAtTime(newMsg, time);
                    }
                }
            };
        }
    }

    protected void requestStart() {
        // Time 0 lies before any queued message's time, so the start request runs ahead of them
        // and is let through the gate.
        handler.sendEmptyMessageAtTime(MSG_START, 0);
    }

    protected void attach(Context ctx) {
    }

    // Subclasses provide the actual drawing
    protected void performDraw() {
        throw null;
    }

    protected void release() {
        // Only pending draws are dropped; on the background thread the looper is then quit, ending
        // the loop thread.
        handler.removeMessages(MSG_PERFORM_DRAW);
        if (!mainThread)
            handler.getLooper().quit();
    }

    protected void pause() {
        postTask(new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(MSG_PERFORM_DRAW);
                rootGroup.pause();
            }
        }, 0);
    }

    protected void resume() {
        postTask(new Runnable() {
            @Override
            public void run() {
                // Restarting only when neither a draw nor an update is queued keeps a second
                // self-rescheduling draw chain from starting alongside a running one.
                if (!handler.hasMessages(MSG_PERFORM_DRAW) && !handler.hasMessages(MSG_UPDATE)) {
                    sendMessage(0, MSG_PERFORM_DRAW);
                    rootGroup.resume();
                }
            }
        }, 0);
    }

    protected void drawAll(Canvas canvas) {
        for (int i = 0; i < this.layers.size(); i++) {
            this.layers.get(i).draw(canvas);
        }
    }

    protected boolean onTouch(MotionEvent event) {
        return rootGroup.onTouch(event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE:
                rootGroup.update();
                break;
            case MSG_PERFORM_DRAW:
                // frameDelay is the delay in ms before the next frame. For example, 16 queues an
                // update now and the next draw 16 ms later. At -1 only this frame is drawn.
                if (getFrameDelay() > -1) {
                    scheduleStep(getFrameDelay(), MSG_PERFORM_DRAW);
                }
                // falls through to draw the current frame
            case MSG_DRAW_ONCE:
                rootGroup.beforeDraw();
                performDraw();
                rootGroup.afterDraw();
                break;
            case MSG_START:
                synchronized (rootGroup) {
                    // Once started is set here, the gate in dispatchMessage lets all later
                    // messages through.
                    if (!started && getWidth() > 0 && getHeight() > 0) {
                        started = true;
                        rootGroup.setDrawManager(this);
                        rootGroup.onAttached();
                    }
                }
                break;
        }
        return true;
    }

    private void scheduleStep(int delay, int msgType) {
        // The update is sent first with no delay, so it runs before the draw even when delay is 0,
        // since equal times keep send order.
        scheduleTick(0);
        sendMessage(delay, msgType);
    }

    private void scheduleTick(int delay) {
        Message msg = new Message();
        msg.what = MSG_UPDATE;
        handler.sendMessageDelayed(msg, delay);
    }

    private void sendMessage(int delay, int msgType) {
        Message msg = new Message();
        msg.what = msgType;
        handler.sendMessageDelayed(msg, delay);
    }


    public boolean postTask(Runnable r, long delayMills) {
        return handler.postDelayed(r, delayMills);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    protected void setHeight(int height) {
        this.height = height;
    }

    protected void setWidth(int width) {
        this.width = width;
    }

    public int getFrameDelay() {
        return frameDelay;
    }

    /**
     * Sets the delay in ms between frames; -1 draws one frame per draw request.
     */
    public void setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
    }

    /**
     * Layers are drawn in the order they were added.
     */
    public void addLayer(DrawLayer layer) {
        layers.add(layer);
    }

    /**
     * The node is updated on every frame once the manager has started.
     */
    public void addNode(final AnimNode node) {
        postTask(new Runnable() {
            @Override
            public void run() {
                rootGroup.addChild(node);
            }
        }, 0);
    }

    public boolean isStarted() {
        return started;
    }

    private class RootGroup extends NodeGroup {
        @Override
        protected void onAttached() {
            super.onAttached();
            // Re-adding each child binds nodes that were added before the group had a manager;
            // addChild skips the duplicate insert, so the list size is unchanged.
            for (int i = 0; i < getChildren().size(); i++) {
                this.addChild(getChildren().get(i));
            }
        }
    }

    /**
     * The public constructor passes false, so instances built through it use their own
     * HandlerThread.
     */
    private DrawManager(boolean mainThread) {
        this.mainThread = mainThread;
        init();
    }


}
