package androidx.lifecycle;

/**
 * Pairs a default factory with the default extras it should receive.
 */
public interface HasDefaultViewModelProviderFactory {
    g1_2 getDefaultViewModelProviderFactory();

    j1.c_2 getDefaultViewModelCreationExtras();
}
