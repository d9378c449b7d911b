package oms.mmc.widget.graphics.anim;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Forwards every callback to its children in list order.
 */
public class NodeGroup extends AnimNode {

    private ArrayList<AnimNode> children = new ArrayList<>();

    @Override
    protected boolean onTouch(MotionEvent event) {
        // The first child that consumes the event stops dispatch, so later children never see it.
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).onTouch(event))
                return true;
        }
        return false;
    }

    @Override
    protected void afterDraw() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).afterDraw();
        }
    }

    @Override
    protected void beforeDraw() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).beforeDraw();
        }
    }

    @Override
    protected void update() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).update();
        }
    }

    @Override
    protected void pause() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).pause();
        }
    }

    @Override
    protected void resume() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).resume();
        }
    }


    ArrayList<AnimNode> getChildren() {
        return children;
    }

    // Adds the node and binds it to this group's draw manager unless it is already bound to it
    void addChild(AnimNode node) {
        // A node added before this group has a manager is bound when the group is attached; a node
        // already bound is skipped, so onAttached runs once per binding.
        if (!children.contains(node)) {
            children.add(node);
        }
        if (getDrawManager() != null && getDrawManager() != node.getDrawManager()) {
            node.setDrawManager(getDrawManager());
            node.setParent(this);
            node.onAttached();
        }
    }
}
