package com.valtevex.valtevex.db;

public interface ValtevexDatabase {
    /**
     * Shared companion reference; every read returns the one instance held by
     * ValtevexDatabase$Companion.
     */
    static ValtevexDatabase$Companion Companion = ValtevexDatabase$Companion.$$INSTANCE;
}
