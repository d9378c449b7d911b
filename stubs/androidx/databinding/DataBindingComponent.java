// Stand-in for the data-binding runtime's component type (androidx.databinding.DataBindingComponent,
// generated per app by the data-binding compiler, which this build does not run): the app binds no
// adapters through it.
package androidx.databinding;

public interface DataBindingComponent {
}
