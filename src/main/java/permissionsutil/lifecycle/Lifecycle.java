/*
 * Registry of lifecycle listeners: add, remove, clear, list and membership test.
 */
package permissionsutil.lifecycle;

import java.util.List;

public interface Lifecycle<T extends LifecycleListener> {
    void addListener(T listener);
    void removeListener(T listener);
    void removeAllListener();
    List<T> getAllListener();
    boolean containListener(T listener);
}
