package androidx.lifecycle;

/**
 * Factory contract with plain, extras-aware and u6.d_2-keyed creation.
 */
public interface g1_2 {
    ViewModel create(Class modelClass);

    ViewModel create(u6.d_2 modelClass, j1.c_2 extras);

    ViewModel create(Class modelClass, j1.c_2 extras);
}
