/*
 * Defines five distinct instances of a class with no fields, created in order in the static
 * initializer. With no state and no equals override, they can be told apart only by reference.
 */
package com.valtevex.valtevex.navigation;

public final class Screen$Profile {
    public static final Screen$Profile INSTANCE;
    public static final Screen$Profile HOME;
    public static final Screen$Profile SCHOOL;
    public static final Screen$Profile CHAT;
    public static final Screen$Profile NOTIFICATIONS;

    static {
        // INSTANCE is built first, and it is a separate object from the other four.
        Screen$Profile screenProfile = new Screen$Profile();
        INSTANCE = screenProfile;
        Screen$Profile screenProfile2 = new Screen$Profile();
        HOME = screenProfile2;
        Screen$Profile screenProfile3 = new Screen$Profile();
        SCHOOL = screenProfile3;
        Screen$Profile screenProfile4 = new Screen$Profile();
        CHAT = screenProfile4;
        Screen$Profile screenProfile5 = new Screen$Profile();
        NOTIFICATIONS = screenProfile5;
    }
}
