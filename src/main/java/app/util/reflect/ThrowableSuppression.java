/*
 * Looks up Throwable.addSuppressed by reflection once, when the class is initialized, and exposes
 * it as a static field. Callers can then test for the method and invoke it without repeating the
 * search.
 */
package app.util.reflect;

import java.lang.reflect.Method;

public abstract class ThrowableSuppression {
    /**
     * The public {@code addSuppressed(Throwable)} method of {@link Throwable}, or null when it is
     * not found.
     *
     * @see java.lang.Throwable#addSuppressed(Throwable)
     */
    public static final Method addSuppressedMethod;

    static {
        // getMethods returns public methods, including inherited ones; a match needs both the name
        // and a single Throwable parameter, so other overloads with that name are skipped.
        var methods = Throwable.class.getMethods();
        Method add = null;
        for (var method : methods) {
            if (method.getName().equals("addSuppressed")) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length == 1 && params[0].equals(Throwable.class)) {
                    add = method;
                    break;
                }
            }
        }
        // Stays null when no match is found, so callers must null-check before invoking.
        addSuppressedMethod = add;

        for (var method : methods) {
            if (method.getName().equals("getSuppressed")) {
                break;
            }
        }
    }
}
