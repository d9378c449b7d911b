/*
 * Queues dialog fragments and shows them one at a time, lowest priority number first. addDialog
 * appends an entry, re-sorts the list and calls showNextDialog, which acts only while no dialog is
 * showing: it takes the head of the list and shows it. A dismiss listener on that dialog clears
 * the showing flag and calls tryShowNext, which carries on only while the host activity can still
 * take fragment transactions. All three methods share the queue and the showing flag.
 */
package oms.mmc.liba_home.ui;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import oms.mmc.liba_base.ui.BaseDialogFragment;

public class HomeAlertDialogControl {

    /**
     * Sorted by priority after every add, so index 0 is always the next dialog to show.
     */
    private ArrayList<DialogConfig> dialogQueue = new ArrayList<>(5);
    /**
     * True from the moment an entry is taken until its dialog is dismissed; while it is true, new
     * adds only join the queue.
     */
    private boolean dialogShowing = false;

    /**
     * 加入队列后按优先级从小到大依次显示，同一时间只显示一个弹窗
     *
     * @param activity 宿主Activity
     * @param dialog   DialogFragment
     * @param priority 优先级，数值越小越先显示
     */
    public void addDialog(FragmentActivity activity, BaseDialogFragment dialog, int priority) {
        DialogConfig config = new DialogConfig(dialog, priority);
        dialogQueue.add(config);
        Collections.sort(dialogQueue, new Comparator<DialogConfig>() {
            @Override
            public int compare(DialogConfig o1, DialogConfig o2) {
                // Ascending order: priorities 1 and 3 give -2, so 1 comes first. Collections.sort
                // is stable, so equal priorities keep the order they were added in.
                return o1.priority - o2.priority;
            }
        });
        showNextDialog(activity);
    }

    private void showNextDialog(FragmentActivity activity) {
        if (!dialogShowing) {
            dialogShowing = true;
            // Removed before showing, so a dialog that is showing is no longer in the queue.
            DialogConfig config = dialogQueue.remove(0);
            BaseDialogFragment dialog = config.dialog;
            // A null entry is skipped by resetting the flag and moving straight on to the next
            // one.
            if (dialog == null) {
                dialogShowing = false;
                tryShowNext(activity);
                return;
            }
            dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
            // Only onDismiss moves the queue forward; cancel and show events do nothing here.
            dialog.setStatusListener(new BaseDialogFragment.DialogStatusListener() {
                @Override
                public void onDismiss() {
                    dialogShowing = false;
                    tryShowNext(activity);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    private void tryShowNext(FragmentActivity activity) {
        // Once the host is finishing, or destroyed to be recreated (its state saved: a dialog
        // shown now would throw), nothing more is shown. The remaining entries stay in the queue.
        if(activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()){
            return;
        }
        if (dialogQueue.size() > 0) {
            showNextDialog(activity);
        }
    }

    private static class DialogConfig implements Serializable {
        BaseDialogFragment dialog;
        int priority;

        DialogConfig(BaseDialogFragment dialog, int priority) {
            this.dialog = dialog;
            this.priority = priority;
        }
    }
}
