package androidx.lifecycle;

/**
 * Factory contract with plain, extras-aware and KClass-keyed creation.
 */
public interface g1_2 {
    ViewModel create(Class modelClass);

    ViewModel create(kotlin.reflect.KClass modelClass, androidx.lifecycle.viewmodel.CreationExtras extras);

    ViewModel create(Class modelClass, androidx.lifecycle.viewmodel.CreationExtras extras);
}
