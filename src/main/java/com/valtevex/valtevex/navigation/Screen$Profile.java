package com.valtevex.valtevex.navigation;

import androidx.tracing.Trace;

/**
 * Five separate instances of one class. A reference comparison tells them apart, but no field
 * does.
 */
public final class Screen$Profile extends Trace {
    public static final Screen$Profile INSTANCE;
    public static final Screen$Profile INSTANCE$1;
    public static final Screen$Profile INSTANCE$2;
    public static final Screen$Profile INSTANCE$3;
    public static final Screen$Profile INSTANCE$4;

    static {
        // All five are created during static initialisation, before any INSTANCE field can be
        // read.
        Screen$Profile screenProfile = new Screen$Profile();
        INSTANCE = screenProfile;
        Screen$Profile screenProfile2 = new Screen$Profile();
        INSTANCE$1 = screenProfile2;
        Screen$Profile screenProfile3 = new Screen$Profile();
        INSTANCE$2 = screenProfile3;
        Screen$Profile screenProfile4 = new Screen$Profile();
        INSTANCE$3 = screenProfile4;
        Screen$Profile screenProfile5 = new Screen$Profile();
        INSTANCE$4 = screenProfile5;
    }
}
