package com.android.internal.util;

/**
 * Stand-in for the platform's hidden interface of this name, which Android removed after API 25
 * and which Fresco 1.0.0 (the served version) still uses. The app runs on android-all 35 here.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
