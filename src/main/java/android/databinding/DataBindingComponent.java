package android.databinding;

/**
 * The component handed to every binding's constructor and to DataBindingUtil. The app declares no
 * instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
