/*
 * Routes each two-argument call to one of thirty fixed helper functions, chosen by the integer id
 * given to the constructor and kept for the life of the instance. Every call goes through invoke,
 * which casts both untyped arguments to the types that id expects and returns whatever the helper
 * returns, so one class can stand in for many distinct functions. Most ids pair a SaverScope with
 * a state or text-style value, the same shape as the save half of a Compose Saver; id 4 takes a
 * LazyGridItemSpanScope and an Int instead. No state is shared between calls beyond the fixed id.
 */
package androidx.compose.ui.text

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.material3.carousel.CarouselPagerState
import androidx.compose.material3.carousel.CarouselState
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit

// Shared two-argument lambda; the class id selects which synthetic lambda body runs.
class `SaversKt$$ExternalSyntheticLambda1`(
    @JvmField val `$r8$classId`: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * The id is read on every call, so an instance always dispatches to the same helper. Arguments
     * of other types than that case expects fail with a ClassCastException from the cast, before
     * the helper runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (`$r8$classId`) {
                // Example: an instance built with id 0 and given a SaverScope and an
                // AnnotatedString ends up here; given a TextRange instead, the cast on the second
                // argument throws.
                0 -> SaversKt.`$r8$lambda$BTK10M_iMCmG7gW0AB_GIl6hnRU`(
        p1 as SaverScope,
        p2 as AnnotatedString
    )
                1 -> LazyListState.`$r8$lambda$uUS2HIaCDJdmbUtt3DWp0ArrvQs`(
        p1 as SaverScope,
        p2 as LazyListState
    )
                2 -> LazyListState.Companion.`$r8$lambda$XO1VlcdomkjTpsUFMk3j7iDMLg4`(
        p1 as SaverScope,
        p2 as LazyListState
    )
                3 -> LazyListState.Companion.`$r8$lambda$DGfr7OPuvcjlakUyGyywSfKLhB8`(
        p1 as SaverScope,
        p2 as LazyListState
    )
                // This is the only case whose first argument is not a SaverScope. The Int cast
                // unboxes the second argument, so a null or non-Integer value throws rather than
                // reaching the helper.
                4 -> LazyGridIntervalContent.`$r8$lambda$QOibLFTV_llwcIGgkFZSqTMhmZY`(
        p1 as LazyGridItemSpanScope,
        p2 as Int
    )
                5 -> LazyGridState.`$r8$lambda$NXpNDC_jXc5Q8xUe89pa_vxNh2Y`(
        p1 as SaverScope,
        p2 as LazyGridState
    )
                6 -> LazyGridState.Companion.`$r8$lambda$C6gKsFJDF0EhlBogh4ooxF9IMDw`(
        p1 as SaverScope,
        p2 as LazyGridState
    )
                7 -> LazyGridState.Companion.`$r8$lambda$0IVTsQShvJxYciV4jl7_gLfpdBk`(
        p1 as SaverScope,
        p2 as LazyGridState
    )
                8 -> LazyStaggeredGridState.`$r8$lambda$SoFp_g9UJqASwPxSuuNR56G0mzQ`(
        p1 as SaverScope,
        p2 as LazyStaggeredGridState
    )
                9 -> SelectionRegistrarImpl.`$r8$lambda$_6moZBuZATl1n5Mi4lJ1aDbxe4I`(
        p1 as SaverScope,
        p2 as SelectionRegistrarImpl
    )
                10 -> CarouselPagerState.`$r8$lambda$YXuhrA1pB7iFY31dSLDDSpJEiB8`(
        p1 as SaverScope,
        p2 as CarouselPagerState
    )
                11 -> CarouselState.`$r8$lambda$WuZ8Ks3M8I3HFk5QlQsHezsp7Cc`(
        p1 as SaverScope,
        p2 as CarouselState
    )
                12 -> PullToRefreshStateImpl.`$r8$lambda$TLgwoyhelGFkPF5RRibHo9QH0sM`(
        p1 as SaverScope,
        p2 as PullToRefreshStateImpl
    )
                13 -> SaversKt.`$r8$lambda$tQBQD0DAlu6ilyNc4t72Vtc_QRY`(
        p1 as SaverScope,
        p2 as TextLinkStyles
    )
                14 -> SaversKt.`$r8$lambda$JHhF6WuBaZh_AD7DeLmlUE_7rDk`(
        p1 as SaverScope,
        p2 as TextDecoration
    )
                15 -> SaversKt.`$r8$lambda$wtdyfcZc8zEx4tQSaOSbHtXE064`(
        p1 as SaverScope,
        p2 as TextGeometricTransform
    )
                16 -> SaversKt.`$r8$lambda$sEdQ9IaYtzBl6DEMsa__f4cAi2E`(
        p1 as SaverScope,
        p2 as TextIndent
    )
                17 -> SaversKt.`$r8$lambda$43m_fdkdh6yYvwkeAGZwrMgJnwc`(
        p1 as SaverScope,
        p2 as FontWeight
    )
                18 -> SaversKt.`$r8$lambda$_WYvO8fTkc9fePFlILohNpp_Q_o`(
        p1 as SaverScope,
        p2 as BaselineShift
    )
                // The star-projected cast checks only that the value is a List; element types are
                // not checked here and are left to the helper.
                19 -> SaversKt.`$r8$lambda$_tJYVIuIonDaER5Vdjxg08tTK1k`(
        p1 as SaverScope,
        p2 as List<*>
    )
                20 -> SaversKt.`$r8$lambda$hTJQmcmJSgLyJhMTTVoyqdIXgRQ`(
        p1 as SaverScope,
        p2 as TextRange
    )
                21 -> SaversKt.`$r8$lambda$B5b1NFFqL7fUxUVuCj9L9ldtA8Q`(
        p1 as SaverScope,
        p2 as Shadow
    )
                22 -> SaversKt.`$r8$lambda$_Se0U_NRoE_ILfjsmDzyijH7VnM`(
        p1 as SaverScope,
        p2 as TextUnit
    )
                23 -> SaversKt.`$r8$lambda$_KVxMLXV8c8R38U_w60oZ0odzH4`(
        p1 as SaverScope,
        p2 as LinkAnnotation.Url
    )
                24 -> SaversKt.`$r8$lambda$8LjfgR2uFcrIFTxGwuhzHzJ81Ew`(
        p1 as SaverScope,
        p2 as Offset
    )
                25 -> SaversKt.`$r8$lambda$v_rAaHiIA_uuNqjnsMAZdBVKFXU`(
        p1 as SaverScope,
        p2 as LocaleList
    )
                26 -> SaversKt.`$r8$lambda$_EvETBRh6mFXasIjHGoZZQgT9fw`(
        p1 as SaverScope,
        p2 as Locale
    )
                27 -> SaversKt.`$r8$lambda$VNB2kTH2dxc7QVNFXSNLpGyXw9A`(
        p1 as SaverScope,
        p2 as LineHeightStyle
    )
                // As in case 19, only the outer Range type is checked. Any id not matched by 0
                // through 28, including negative ones, falls through to the else branch below and
                // is handled as a VerbatimTtsAnnotation call.
                28 -> SaversKt.`$r8$lambda$UtepEluM_HDf5ETX8O6l21h_hmY`(
        p1 as SaverScope,
        p2 as AnnotatedString.Range<*>
    )
                else -> SaversKt.`$r8$lambda$bYEXf7FfVHwe8hqJHDeIay9Pk_c`(
        p1 as SaverScope,
        p2 as VerbatimTtsAnnotation
    )
            }
    }
}
