package androidx.lifecycle;

/**
 * Implementers supply the h1_2 store that holds their view models.
 */
public interface ViewModelStoreOwner {
    h1_2 getViewModelStore();
}
