/*
 * Supplies fixed pieces of group-screen UI as shared function objects, one instance per piece.
 * Each instance stores an index; when invoked with a layout scope, a Composer and change flags, it
 * wraps Content in a composable lambda and calls it with that composer. Content then picks what to
 * draw from the index. Most pieces are single Text labels placed in a row scope, while indices 1
 * and 13 expect a lazy list item scope. Callers take a ready instance from the companion object
 * rather than building new ones.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.screens.schedule.EmptyScheduleState

/**
 * id selects the branch in Content: values 0 to 17 have their own branch, and any other value gets
 * the fallback label.
 */
class ComposableSingletonsLambda(private val id: Int) : Function3<Any?, Any?, Any?, Unit> {
    /**
     * All three arguments arrive untyped, so composer must be a Composer and changed a Number, or
     * the casts throw ClassCastException.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        // Capturing scope in the closure lets Content receive it, even though the lambda itself
        // takes no parameters.
        val content: @Composable () -> Unit = { Content(scope) }
        // A composable lambda is compiled to a function taking the composer and the changed flags
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer as Composer, (changed as Number).toInt())
    }

    /**
     * Each branch casts scope to the receiver type it expects, so a scope of the other kind throws
     * ClassCastException.
     */
    @Composable
    private fun Content(scope: Any?) {
        when (id) {
            // apply only supplies the receiver, and the Text here uses no RowScope members.
            0 -> (scope as RowScope).apply {
                Text("Lanjutkan", color = MaterialTheme.colorScheme.error)
            }

            // Draws a list item as a card tinted with the error container color, holding an
            // error-colored label.
            1 -> (scope as LazyItemScope).apply {
                ValtevexCard(
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
                ) {
                    Text("Hapus Grup", color = MaterialTheme.colorScheme.error)
                }
            }

            2 -> (scope as RowScope).apply {
                Text("Batal")
            }

            3 -> (scope as RowScope).apply {
                Text("OK")
            }

            4 -> (scope as RowScope).apply {
                Text("Generate")
            }

            5 -> (scope as RowScope).apply {
                Text("Batal")
            }

            6 -> (scope as RowScope).apply {
                Text("Batal")
            }

            7 -> (scope as RowScope).apply {
                Text("Hapus Grup", color = MaterialTheme.colorScheme.error)
            }

            8 -> (scope as RowScope).apply {
                Text("Keluarkan")
            }

            9 -> (scope as RowScope).apply {
                Text("OK")
            }

            10 -> (scope as RowScope).apply {
                Text("Batal")
            }

            11 -> (scope as RowScope).apply {
                Text("Keluar", color = MaterialTheme.colorScheme.error)
            }

            12 -> (scope as RowScope).apply {
                Text("Batal")
            }

            // Reuses the schedule screen's empty-state composable as a list item.
            13 -> (scope as LazyItemScope).apply {
                EmptyScheduleState()
            }

            14 -> (scope as RowScope).apply {
                Text("Coba Lagi")
            }

            15 -> (scope as RowScope).apply {
                Text("Simpan")
            }

            16 -> (scope as RowScope).apply {
                Text("Simpan")
            }

            17 -> (scope as RowScope).apply {
                Text("Batal")
            }

            else -> (scope as RowScope).apply {
                // Reached by INSTANCE18 (id 18) and by any id outside 0 to 17.
                Text("Batal")
            }
        }
    }

    companion object {
        @JvmField val INSTANCE = ComposableSingletonsLambda(0)
        @JvmField val INSTANCE1 = ComposableSingletonsLambda(1)
        @JvmField val INSTANCE2 = ComposableSingletonsLambda(2)
        @JvmField val INSTANCE3 = ComposableSingletonsLambda(3)
        @JvmField val INSTANCE4 = ComposableSingletonsLambda(4)
        @JvmField val INSTANCE5 = ComposableSingletonsLambda(5)
        @JvmField val INSTANCE6 = ComposableSingletonsLambda(6)
        @JvmField val INSTANCE7 = ComposableSingletonsLambda(7)
        @JvmField val INSTANCE8 = ComposableSingletonsLambda(8)
        @JvmField val INSTANCE9 = ComposableSingletonsLambda(9)
        @JvmField val INSTANCE10 = ComposableSingletonsLambda(10)
        @JvmField val INSTANCE11 = ComposableSingletonsLambda(11)
        @JvmField val INSTANCE12 = ComposableSingletonsLambda(12)
        @JvmField val INSTANCE13 = ComposableSingletonsLambda(13)
        @JvmField val INSTANCE14 = ComposableSingletonsLambda(14)
        @JvmField val INSTANCE15 = ComposableSingletonsLambda(15)
        @JvmField val INSTANCE16 = ComposableSingletonsLambda(16)
        @JvmField val INSTANCE17 = ComposableSingletonsLambda(17)
        @JvmField val INSTANCE18 = ComposableSingletonsLambda(18)
    }
}
