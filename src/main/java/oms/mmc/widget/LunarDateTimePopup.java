/*
 * Builds a full-width popup that stacks a confirm button above a new date picker view. Each show
 * call creates new views and a new PopupWindow, replacing the field and starting again from the
 * current time. Confirming first dismisses the popup, then formats the picked year, month, day and
 * hour and passes them with the solar flag to the listener.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A popup at the bottom of the screen with a {@link LunarDateTimeView} and a confirm button, which
 * hands the picked date and hour to the listener and closes the popup.
 */
public class LunarDateTimePopup {

    /** The flag handed to the listener: the picked date is a solar (Gregorian) one. */
    private static final int FLAG_SOLAR = 0;

    private final Activity activity;
    private final LunarDateTimeView.OnDateSetListener listener;
    private long dateFlags;
    private PopupWindow popupWindow;

    public LunarDateTimePopup(Activity activity, LunarDateTimeView.OnDateSetListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Flags of the date fields, kept with the popup. */
    public LunarDateTimePopup setDateFlags(long dateFlags) {
        // Returns this, so the call chains with show.
        this.dateFlags = dateFlags;
        return this;
    }

    public void show(View anchor, int gravity, int x, int y) {
        final LunarDateTimeView dateView = new LunarDateTimeView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        Button confirm = new Button(activity);
        confirm.setText("确定");
        content.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(dateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The focusable flag lets the popup take touches and the back key. With a background
        // drawable set and outside touches on, a tap outside closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        confirm.setOnClickListener(v -> {
            popupWindow.dismiss();
            if (listener != null) {
                // Month is the picker's 1-based value, and day and hour are not zero-padded, so
                // month 3, day 7, hour 9 ends in "3月7日 9时".
                String date = dateView.getYear() + "年" + dateView.getMonth() + "月" + dateView.getDay() + "日 "
                        + dateView.getHour() + "时";
                listener.onDateSet(dateView, FLAG_SOLAR, dateView.getYear(), dateView.getMonth(),
                        dateView.getDay(), dateView.getHour(), date);
            }
        });
        popupWindow.showAtLocation(anchor, gravity, x, y);
    }
}
