package androidx.lifecycle;

/**
 * Implements u1.b_2 and adds no members of its own.
 */
public final class j implements u1.b_2 {}
