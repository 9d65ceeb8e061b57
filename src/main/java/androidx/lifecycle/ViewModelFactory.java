package androidx.lifecycle;

/**
 * Factory contract with plain, extras-aware and KClass-keyed creation.
 */
public interface ViewModelFactory {
    ViewModel create(Class modelClass);

    ViewModel create(kotlin.reflect.KClass modelClass, androidx.lifecycle.viewmodel.CreationExtras extras);

    ViewModel create(Class modelClass, androidx.lifecycle.viewmodel.CreationExtras extras);
}
