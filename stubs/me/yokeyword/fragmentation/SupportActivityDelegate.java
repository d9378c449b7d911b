// Stand-in for Fragmentation's activity delegate (me.yokeyword.fragmentation.SupportActivityDelegate,
// not served): loads the root fragment into a container on the fragment back stack, pops, and routes
// the back press to the top fragment, then to the activity.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    private final ISupportActivity support;
    private final FragmentActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FragmentAnimator fragmentAnimator;

    public SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new RuntimeException("Must extends FragmentActivity/AppCompatActivity");
        }
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    public void onCreate(Bundle savedInstanceState) {
        fragmentAnimator = support.onCreateFragmentAnimator();
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction();
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Gives a set with no animations; the library's delegate defaults to a vertical slide
     * animator.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (fragmentAnimator == null) fragmentAnimator = support.onCreateFragmentAnimator();
        return fragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /** Touches are never held back: transactions here run without a blocking animation. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The library's delegate returns true while a fragment animation runs, so that clicks are
        // blocked during it.
        return false;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        FragmentAnimator anim = getFragmentAnimator();
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(anim.getEnter(), anim.getExit(), anim.getPopEnter(), anim.getPopExit())
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Pops the top fragment off the back stack. */
    public void pop() {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (!fm.isStateSaved()) fm.popBackStack();
    }

    /** The top fragment may take the back press; else the activity's onBackPressedSupport runs. */
    public void onBackPressed() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isResumed()) {
                if (((ISupportFragment) fragment).onBackPressedSupport()) return;
                break;
            }
        }
        support.onBackPressedSupport();
    }

    /** Pops while more than the root is on the back stack, else finishes the activity. */
    public void onBackPressedSupport() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            // Calls plain finish, where the library calls ActivityCompat.finishAfterTransition.
            activity.finish();
        }
    }
}
