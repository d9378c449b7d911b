/*
 * Every callback does nothing by default, so subclasses override only what they need. The
 * drawManager and parent links have package-private setters, so only classes in this package can
 * attach a node.
 */
package oms.mmc.widget.graphics.anim;

import android.view.MotionEvent;

/**
 * 动画节点：绑定到 DrawManager 后，每帧先 update，再在绘制前后收到 beforeDraw/afterDraw。
 */
public abstract class AnimNode {

    private DrawManager drawManager;
    private NodeGroup parent;

    protected void onAttached() {
    }

    protected boolean onTouch(MotionEvent event) {
        return false;
    }

    protected void update() {
    }

    protected void beforeDraw() {
    }

    protected void afterDraw() {
    }

    protected void pause() {
    }

    protected void resume() {
    }

    public DrawManager getDrawManager() {
        return drawManager;
    }

    void setDrawManager(DrawManager drawManager) {
        this.drawManager = drawManager;
    }

    void setParent(NodeGroup parent) {
        this.parent = parent;
    }
}
