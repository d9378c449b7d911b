/*
 * Null-safe emptiness check; a string of spaces is not empty.
 */
package app.util;

public class StringChecks {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
