/*
 * Builds ViewModel instances, handing an Application to classes that extend AndroidViewModel and
 * passing other classes to the parent factory's create. The Application comes from the constructor
 * field when that is set, and otherwise from the CreationExtras under APPLICATION_KEY. Both paths
 * end in createWithApplication, which builds the instance reflectively.
 */
package androidx.lifecycle;

import android.app.Application;

import androidx.lifecycle.viewmodel.CreationExtras;

import java.lang.reflect.InvocationTargetException;

public final class AndroidViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public static AndroidViewModelFactory sharedInstance;
    public static final CreationExtras.Key APPLICATION_KEY = ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY;
    public final Application application;

    public AndroidViewModelFactory(Application application) {
        super();
        this.application = application;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        Application application = this.application;
        if (application == null) {
            throw new UnsupportedOperationException("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras).");
        }
        return createWithApplication(modelClass, application);
    }

    @Override
    public final ViewModel create(Class modelClass, CreationExtras extras) {
        // A set field takes priority, so the extras are never read in that case, even if they hold
        // a different Application.
        if (this.application != null) {
            return create(modelClass);
        }
        Application application = (Application) extras.get(APPLICATION_KEY);
        if (application != null) {
            return createWithApplication(modelClass, application);
        }
        // With no Application from either source, an AndroidViewModel subclass cannot be built and
        // is rejected, while any other class still goes to the parent factory.
        if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException("CreationExtras must have an application by `APPLICATION_KEY`");
        }
        return super.create(modelClass);
    }

    /**
     * Only used when an Application is known, either from the field or from the extras.
     */
    public final ViewModel createWithApplication(Class modelClass, Application application) {
        if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
            try {
                // getConstructor finds only a public constructor taking exactly one Application,
                // so a class without one fails with NoSuchMethodException.
                ViewModel viewModel = (ViewModel) modelClass.getConstructor(Application.class).newInstance(application);
                kotlin.jvm.internal.Intrinsics.checkNotNull(viewModel);
                return viewModel;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
        return super.create(modelClass);
    }
}
