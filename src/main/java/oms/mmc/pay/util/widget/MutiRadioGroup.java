/*
 * A RadioGroup that keeps a single selection across RadioButtons nested one level inside child
 * layouts, which the base group does not manage. addView hooks each nested button's touch events.
 * A released touch checks that button, clears all the others through checkButton, and reports the
 * id to the listener stored by setOnCheckedChangeListener. getCheckId and checkButton walk the
 * same two levels: direct RadioButton children, and RadioButtons directly inside child ViewGroups.
 */
package oms.mmc.pay.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MutiRadioGroup extends RadioGroup {

    /**
     * Held here instead of being passed to the base class, so it fires only from the touch path
     * below, not when checkButton or setChecked is called in code.
     */
    private OnCheckedChangeListener checkedChangeListener;

    public MutiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // Only buttons already inside the child layout when it is added get the listener, and only
        // one level deep; deeper buttons, or buttons added later, are not hooked.
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof RadioButton) {
                    final RadioButton button = (RadioButton) view;
                    button.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // A tap reports one change, when it is released.
                            if (event.getAction() != MotionEvent.ACTION_UP) {
                                // Returning true for every event consumes the touch, so the
                                // button's own click handling never runs and its check state
                                // changes only here.
                                return true;
                            }
                            button.setChecked(true);
                            checkButton(button);

                            if (checkedChangeListener != null) {
                                checkedChangeListener.onCheckedChanged(MutiRadioGroup.this, button.getId());
                            }
                            return true;
                        }
                    });
                }
            }
        }

        super.addView(child, index, params);
    }

    /**
     * Returns the id of the first checked button in child order, or 0 when none is checked, where
     * the base getCheckedRadioButtonId returns -1.
     */
    public int getCheckId() {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                if (button.isChecked()) {
                    return button.getId();
                }
            } else if (child instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) child;
                int childC = viewGroup.getChildCount();
                for (int j = 0; j < childC; j++) {
                    View childC1 = viewGroup.getChildAt(j);
                    if (childC1 instanceof RadioButton) {
                        RadioButton button = (RadioButton) childC1;
                        if (button.isChecked()) {
                            return button.getId();
                        }
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Checks the given button and unchecks every other reachable button; passing null, or a button
     * outside the group, unchecks them all.
     */
    public void checkButton(RadioButton button) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton button1 = (RadioButton) view;
                if (view == button) {
                    button1.setChecked(true);
                } else {
                    button1.setChecked(false);
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count1 = viewGroup.getChildCount();
                for (int j = 0; j < count1; j++) {
                    View view1 = viewGroup.getChildAt(j);
                    if (view1 instanceof RadioButton) {
                        RadioButton button1 = (RadioButton) view1;
                        if (button1 == button) {
                            button1.setChecked(true);
                        } else {
                            button1.setChecked(false);
                        }
                    }
                }
            }
        }
    }
}
