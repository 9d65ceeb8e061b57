package app.schedule;

/**
 * How a day memory is served; the ordinal is the day_memory.served code (0 none, 1 main).
 */
public enum ServedStatus {
    NONE,
    MAIN
}
