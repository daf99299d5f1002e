/*
 * Holds one static, raw-typed, insertion-ordered map shared process-wide.
 */
package com.valtevex.valtevex.ui.screens.classroom.viewmodels;

import java.util.LinkedHashMap;

public abstract class ClassroomViewModelCache {
    public static final LinkedHashMap detailMap = new LinkedHashMap();
}
