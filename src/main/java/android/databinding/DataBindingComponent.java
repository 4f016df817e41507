package android.databinding;

/**
 * What the data-binding compiler would generate for this app: all binding adapters used by the
 * layouts are static, so the component has no getters.
 */
public interface DataBindingComponent {
}
