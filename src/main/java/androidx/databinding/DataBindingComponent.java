package androidx.databinding;

/**
 * What the data-binding compiler would generate: the component that carries instance binding
 * adapters. The app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
