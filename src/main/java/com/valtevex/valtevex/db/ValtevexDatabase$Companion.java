package com.valtevex.valtevex.db;

public final class ValtevexDatabase$Companion {
    /**
     * Created once when the class loads and exposed through ValtevexDatabase.Companion.
     */
    public static final ValtevexDatabase$Companion $$INSTANCE = new ValtevexDatabase$Companion();
}
