// Stand-in for Fragmentation's extra-transaction handle (me.yokeyword.fragmentation.ExtraTransaction);
// the code only obtains it.
package me.yokeyword.fragmentation;

/**
 * This class has no methods, unlike the library's abstract ExtraTransaction with its tag,
 * animation and start methods.
 */
public final class ExtraTransaction {
    ExtraTransaction() {
    }
}
