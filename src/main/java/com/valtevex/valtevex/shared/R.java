package com.valtevex.valtevex.shared;

public final class R {
    
    private R() {
        super();
    }
}
