/*
 * Builds the bottom navigation list once, when the class is initialized, as five BottomNavItem
 * entries. Each entry pairs a Screen$Profile destination with one icon from the rounded set and
 * one from the outlined set. The entries are in the order HOME, SCHOOL, CHAT, NOTIFICATIONS, then
 * Screen$Profile.INSTANCE, so any code that reads the list by index depends on that sequence.
 */
package com.valtevex.valtevex.navigation;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.ChatKt;
import androidx.compose.material.icons.rounded.HomeKt;
import androidx.compose.material.icons.rounded.NotificationsKt;
import androidx.compose.material.icons.rounded.PersonKt;
import androidx.compose.material.icons.rounded.SchoolKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ScreenKt {
    /**
     * Bottom navigation entries: home, school, chat, notifications and profile,
     * each with a filled (rounded) and an outlined icon.
     */
    public static final List<BottomNavItem> bottomNavigationItems;

    static {
        // Both icon-set singletons are fetched once and passed to every getter. In each entry the
        // rounded icon is the second constructor argument and the outlined icon is the third.
        Icons.Rounded rounded = Icons.Rounded.INSTANCE;
        Icons.Outlined outlined = Icons.Outlined.INSTANCE;
        bottomNavigationItems = CollectionsKt.listOf(new BottomNavItem[]{
                new BottomNavItem(Screen$Profile.HOME, HomeKt.getHome(rounded),
                        androidx.compose.material.icons.outlined.HomeKt.getHome(outlined)),
                new BottomNavItem(Screen$Profile.SCHOOL, SchoolKt.getSchool(rounded),
                        androidx.compose.material.icons.outlined.SchoolKt.getSchool(outlined)),
                new BottomNavItem(Screen$Profile.CHAT, ChatKt.getChat(rounded),
                        androidx.compose.material.icons.outlined.ChatKt.getChat(outlined)),
                new BottomNavItem(Screen$Profile.NOTIFICATIONS, NotificationsKt.getNotifications(rounded),
                        androidx.compose.material.icons.outlined.NotificationsKt.getNotifications(outlined)),
                new BottomNavItem(Screen$Profile.INSTANCE, PersonKt.getPerson(rounded),
                        androidx.compose.material.icons.outlined.PersonKt.getPerson(outlined))});
    }
}
