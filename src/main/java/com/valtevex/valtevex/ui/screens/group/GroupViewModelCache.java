package com.valtevex.valtevex.ui.screens.group;

import java.util.LinkedHashMap;

/**
 * In-memory ViewModel cache keyed by groupId.
 *
 * Keeps ViewModels alive across screen navigations within the same app session.
 */
public abstract class GroupViewModelCache {

    public static final LinkedHashMap<String, GroupDetailViewModel> detailMap = new LinkedHashMap<>();
    public static final LinkedHashMap<String, GroupInfoViewModel> infoMap = new LinkedHashMap<>();

    /** Returns the cached ViewModel for groupId, or caches and returns the given one. */
    public static GroupDetailViewModel getOrPutDetail(GroupDetailViewModel model, String groupId) {
        // The first model stored for a groupId is kept, and later models for that id are returned
        // unused. A stored null counts as absent.
        GroupDetailViewModel cached = detailMap.get(groupId);
        if (cached == null) {
            detailMap.put(groupId, model);
            return model;
        }
        return cached;
    }
}
