package com.trello.rxlifecycle.util;

public final class NullCheck {
    /**
     * Ensures that an object reference passed as a parameter is not null.
     *
     * @param obj  an object.
     * @param name the name of the object.
     * @return T the non-null object reference that was validated.
     * @throws NullPointerException if {@code obj} is null.
     */
    public static <T> T checkNotNull(T obj, String name) {
        // The name is passed as the exception message, so a stack trace shows which argument was
        // null.
        if (obj == null) {
            throw new NullPointerException(name);
        }
        return obj;
    }

}
