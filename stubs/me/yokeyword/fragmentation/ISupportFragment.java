// Stand-in for Fragmentation's fragment contract (me.yokeyword.fragmentation.ISupportFragment): an
// androidx Fragment that the delegate can load; it may take the back press first.
package me.yokeyword.fragmentation;

/**
 * This interface has one method, and that method has a default body. The library's interface
 * declares many methods, with no default bodies.
 */
public interface ISupportFragment {
    /** Returns true when the fragment handled the back press itself. */
    default boolean onBackPressedSupport() {
        return false;
    }
}
