// Stands in for androidx.databinding.DataBindingComponent, the interface the data-binding compiler
// generates for an app; with no @BindingAdapter instance methods it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
