/*
 * Empty Fragment base class for the lifecycle fragments, adding no behavior.
 */
package permissionsutil.lifecycle;

import androidx.fragment.app.Fragment;

public class BaseLifecycleFragment extends Fragment{
}
