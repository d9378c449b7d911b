/*
 * Fragment combining the lifecycle base class with IDelegateFragment, without any body.
 */
package permissionsutil.lifecycle;

public class LifecycleFragment extends BaseLifecycleFragment implements IDelegateFragment {

}
