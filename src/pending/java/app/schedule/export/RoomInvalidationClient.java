package app.schedule.export;

/**
 * Abstract type joining x1.c_2 with DelegateProvider; declares nothing of its own.
 */
public abstract class RoomInvalidationClient implements x1.c_2, DelegateProvider {
}
