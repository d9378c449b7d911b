// Stand-in for Fragmentation's animation set (me.yokeyword.fragmentation.anim.FragmentAnimator): the
// four animation resources used for fragment transactions (0: none).
package me.yokeyword.fragmentation.anim;

/**
 * Final fields, no setters, not Parcelable, unlike Fragmentation's FragmentAnimator.
 */
public class FragmentAnimator {
    final int enter;
    final int exit;
    final int popEnter;
    final int popExit;

    public FragmentAnimator() {
        this(0, 0, 0, 0);
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
