/*
 * Empty marker type bounding which listeners a Lifecycle can hold.
 */
package permissionsutil.lifecycle;

public interface LifecycleListener {

}
