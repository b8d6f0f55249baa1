// Stand-in for androidx.databinding (data-binding runtime, not served by Maven Central): the
// per-app component interface; this app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
