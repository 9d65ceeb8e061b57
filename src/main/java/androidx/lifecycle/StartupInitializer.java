package androidx.lifecycle;

/**
 * Implements androidx.startup.Initializer and adds no members of its own.
 */
public abstract class StartupInitializer implements androidx.startup.Initializer {}
