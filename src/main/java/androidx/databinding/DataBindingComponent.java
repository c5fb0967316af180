package androidx.databinding;

/**
 * The app's data binding component, as the data binding compiler writes it for the app: the
 * bindings take it when they are inflated. The app has no instance binding adapters, so it has
 * no members.
 */
public interface DataBindingComponent {
}
