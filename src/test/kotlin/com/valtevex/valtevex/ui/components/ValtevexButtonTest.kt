/*
 * Checks through Robolectric and the Compose test rule that ValtevexButton drops clicks while it
 * is disabled or loading, and takes them again once loading ends.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValtevexButtonTest {
    @get:Rule val rule = createComposeRule()

    @Test fun disabledButtonIgnoresClicks() {
        var clicks = 0
        rule.setContent { ValtevexButton(text = "Simpan", onClick = { clicks++ }, enabled = false) }

        // The node must report itself disabled, and a click on it must still not reach onClick.
        rule.onNodeWithText("Simpan").assertIsNotEnabled().performClick()

        assertEquals(0, clicks)
    }

    @Test fun loadingButtonIgnoresClicksUntilLoadingEnds() {
        var clicks = 0
        // Loading is Compose state, so setting it recomposes the button before the next click.
        var loading by mutableStateOf(true)
        rule.setContent { ValtevexButton(text = "Kirim", onClick = { clicks++ }, isLoading = loading) }

        rule.onNodeWithText("Kirim").performClick()
        assertEquals(0, clicks)

        // Only this change separates the two clicks, so the count of 1 shows that loading alone
        // was blocking them.
        loading = false
        rule.onNodeWithText("Kirim").performClick()
        assertEquals(1, clicks)
    }
}
