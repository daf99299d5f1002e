/*
 * Routes each one-argument call to one of thirty fixed helper functions, chosen by the integer id
 * fixed at construction. invoke casts the single untyped argument to the type the chosen helper
 * takes and returns its result unchanged. The cases cover lazy-grid and carousel layout,
 * semantics, selection, pull-to-refresh drawing, snapshot bookkeeping and text helpers, so the id
 * alone decides how an instance behaves. Some cases forward the argument with no cast and leave
 * type checks to the helper.
 */
package androidx.compose.ui.text

import android.content.Context
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyGridStateKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.selection.SelectableGroupKt
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.compose.foundation.text.selection.SelectionMagnifierKt
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material.pullrefresh.PullRefreshIndicatorKt
import androidx.compose.material.pullrefresh.PullRefreshIndicatorTransformKt
import androidx.compose.material3.carousel.CarouselKt
import androidx.compose.material3.carousel.CarouselPagerState
import androidx.compose.material3.carousel.CarouselState
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl
import androidx.compose.runtime.snapshots.GlobalSnapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.SnapshotKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.input.TextFieldValue

// Shared one-argument lambda; the class id selects which synthetic lambda body runs.
class `SaversKt$$ExternalSyntheticLambda11`(
    @JvmField val `$r8$classId`: Int
) : Function1<Any?, Any?> {
    /**
     * Nothing is cached between calls. Each invocation reads the id again and makes a fresh cast,
     * so a wrong argument type shows up as a ClassCastException at the call, not at construction.
     */
    override fun invoke(p1: Any?): Any? {
        return when (`$r8$classId`) {
                // The argument is passed through uncast, as it is for ids 23, 27, 28 and the else
                // branch, so any value, null included, reaches the helper.
                0 -> SaversKt.`$r8$lambda$XYSo0eLY_pFnb4VXCdplMNdXtmQ`(p1)
                1 -> LazyGridIntervalContent.`$r8$lambda$FuFY6EFus88ojaZE9c1wS60_vNg`(p1 as LazyGridItemSpanScope)
                2 -> LazyGridMeasureKt.`$r8$lambda$mOjHVeZPP0A4F30dzeoKfoomqaw`(p1 as Placeable.PlacementScope)
                // The star-projected cast checks only the List type, not its elements; ids 7, 19
                // and 20 do the same.
                3 -> LazyGridState.`$r8$lambda$8fsrKSIND8lB_dgiRLprwIuv6UQ`(
        p1 as List<*>
    )
                // Casting to Int unboxes the argument, so null throws here; ids 12 and 22 unbox to
                // Long and Float in the same way.
                4 -> LazyGridStateKt.`$r8$lambda$ASfhFu0sRicZNtx_usGYQPGUVeo`(p1 as Int)
                5 -> LazyGridStateKt.`$r8$lambda$OGstJRo7AL3MhDIqeVQfEO6lsDA`(p1 as Int)
                // Ids 2, 6 and 18 receive a Placeable.PlacementScope, while ids 15 and 21 receive
                // a ContentDrawScope.
                6 -> LazyStaggeredGridMeasureKt.`$r8$lambda$TEnZS_MsrRyBOF3ff2Rq0csrNTw`(p1 as Placeable.PlacementScope)
                7 -> LazyStaggeredGridState.`$r8$lambda$eUqBgbBnRO3f90Q__spyk5AXhGE`(
        p1 as List<*>
    )
                // Ids 8, 14, 16 and 17 all take a SemanticsPropertyReceiver, so they share an
                // argument type but run different helpers.
                8 -> SelectableGroupKt.`$r8$lambda$OHkGIKWrx8VEaHAUYLg6H37cmHU`(
        p1 as SemanticsPropertyReceiver
    )
                9 -> ProcessTextApi23Impl.`$r8$lambda$IdwnbH1PxPVUw4trC_ec4RZeJmI`(
        p1 as Context
    )
                10 -> SelectionMagnifierKt.`$r8$lambda$7sJ4HmTH94fXKsWU7vhkHclgHH0`(
        p1 as Offset
    )
                11 -> SelectionMagnifierKt.`$r8$lambda$_0N27fhgBGXgnwQ9vgCJV7tPnuI`(
        p1 as AnimationVector2D
    )
                12 -> SelectionRegistrarImpl.`$r8$lambda$pFAdwP5ERqaDFA7DaOyVD6_RnSc`(
        p1 as Long
    )
                13 -> TextFieldSelectionManager.`$r8$lambda$3vPXCwpUPqYfCzcqBhc3d0kTs_k`(
        p1 as TextFieldValue
    )
                14 -> PullRefreshIndicatorKt.`$r8$lambda$zpPa4RHQBeQQS_h0bAyItklgWvk`(
        p1 as SemanticsPropertyReceiver
    )
                15 -> PullRefreshIndicatorTransformKt.`$r8$lambda$NcnePuy_AQXvm3w9aBdbiUI6qeI`(
        p1 as ContentDrawScope
    )
                16 -> CarouselKt.`$r8$lambda$Tf7e2UxiD_wV5vZbl_J_cnuPPes`(p1 as SemanticsPropertyReceiver)
                17 -> CarouselKt.`$r8$lambda$Z2MIL9X7BlXo5tzRts0xXkDZdlI`(
        p1 as SemanticsPropertyReceiver
    )
                18 -> CarouselKt.`$r8$lambda$Nzkfd7xG_kTueTxdbSF1Vk6eW_A`(
        p1 as Placeable.PlacementScope
    )
                19 -> CarouselPagerState.`$r8$lambda$jgH2iGWJoVyeqLxPAMBxXNtOxmk`(
        p1 as List<*>
    )
                20 -> CarouselState.`$r8$lambda$0UMK9YaGLyK6KF9F9XNVzDbkUL0`(p1 as List<*>)
                21 -> PullToRefreshDefaults.`$r8$lambda$VzRUV09ygIynuZdQkqXj6T2ybE4`(
        p1 as ContentDrawScope
    )
                22 -> PullToRefreshStateImpl.`$r8$lambda$Xq1974UTjSPMPCyvrKn2E0_AMdc`(
        p1 as Float
    )
                23 -> GlobalSnapshot.`$r8$lambda$MxX30U9_X9_9cO85_j_5iqP2eXE`(p1)
                24 -> SnapshotKt.`$r8$lambda$YG5ldRixt391QE2m2hF4VqWG5QI`(p1 as SnapshotIdSet)
                // The argument is cast to the nested Annotation type of AnnotatedString; any value
                // that is not one throws before the helper runs.
                25 -> AnnotatedStringKt.`$r8$lambda$GpopHnqFX_vh_lUVlfOYWUpWVz8`(p1 as AnnotatedString.Annotation)
                26 -> MultiParagraphKt.`$r8$lambda$LuFTDUT6CLYIqibVAtkygLF6U3c`(p1 as ParagraphInfo)
                27 -> SaversKt.`$r8$lambda$mQh47vV4_3aI2fNdlQf6feCz_YE`(p1)
                // Any id outside 0 through 28, including negative values, falls through to the
                // else branch below.
                28 -> SaversKt.`$r8$lambda$V_7uqAlauPeoJNDwumGuYX_fYcQ`(p1)
                else -> SaversKt.`$r8$lambda$Huq1Vtf7_k54DwCiBZVmCytObFQ`(p1)
            }
    }
}
