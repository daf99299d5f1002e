package com.valtevex.valtevex.testing

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.runtime.tooling.CompositionData
import androidx.compose.ui.platform.AbstractComposeView
import com.valtevex.valtevex.navigation.NavigationManager

/**
 * The app's own NavigationManager: App() keeps it with remember, so it is a value in the slot table
 * of the activity's composition (AbstractComposeView.composition → WrappedComposition.original →
 * CompositionImpl.slotTable). Reached this way, a screen opens as the app's own callbacks open it.
 * Call on the main thread.
 */
fun Activity.appNavigationManager(): NavigationManager {
    val view = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as AbstractComposeView
    val wrapped = AbstractComposeView::class.java.getDeclaredField("composition").apply { isAccessible = true }.get(view)!!
    val original = wrapped.javaClass.getDeclaredMethod("getOriginal").apply { isAccessible = true }.invoke(wrapped)!!
    val slots = original.javaClass.getDeclaredMethod("getSlotTable\$runtime").apply { isAccessible = true }.invoke(original) as CompositionData
    return findIn(slots) ?: error("No NavigationManager in the composition")
}

private fun findIn(data: CompositionData): NavigationManager? {
    for (group in data.compositionGroups) {
        group.data.firstOrNull { it is NavigationManager }?.let { return it as NavigationManager }
        findIn(group)?.let { return it }
    }
    return null
}
