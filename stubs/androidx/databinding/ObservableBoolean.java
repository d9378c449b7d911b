// Stand-in for the data-binding runtime's ObservableBoolean (androidx.databinding.ObservableBoolean;
// databinding-runtime is not served): the app only creates one.
package androidx.databinding;

/**
 * Holds no value here, unlike the library's class, which has get, set and a constructor taking the
 * initial value.
 */
public class ObservableBoolean {
    public ObservableBoolean() {
    }
}
