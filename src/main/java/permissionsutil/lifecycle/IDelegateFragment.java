package permissionsutil.lifecycle;

/**
 * Marks a fragment that a delegate adds to a host to receive its lifecycle.
 */
public interface IDelegateFragment {
}
