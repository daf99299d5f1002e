/*
 * Routes each one-argument call by the integer id fixed at construction. Ids 0 to 25 forward to
 * text saver, font, font-provider and TextFieldValue helpers, while the last four ids run their
 * bodies inline. invoke returns whatever the chosen branch yields, and for the inline cases that
 * can be null. No state is kept between calls.
 */
package androidx.compose.ui.text

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.googlefonts.FontProviderHelperKt
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavDestination

// Shared one-argument lambda; the class id selects which synthetic lambda body runs.
class `SaversKt$$ExternalSyntheticLambda3`(
    @JvmField val `$r8$classId`: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (`$r8$classId`) {
                // Ids 0 through 20 and 25 pass the argument uncast, so any value, null included,
                // reaches the helper and type checks happen there.
                0 -> SaversKt.`$r8$lambda$syQ_kkppfpHT3yXEdrPNmUnzzro`(p1)
                1 -> SaversKt.`$r8$lambda$E1TwQGT3yGPGd2at57yeqrcfHZ0`(p1)
                2 -> SaversKt.`$r8$lambda$vGndt0UFGHP5z50zw7imCzqMMd4`(
        p1
    )
                3 -> SaversKt.`$r8$lambda$0TlbACb_sMXA2UVqqfxfx_bg__I`(p1)
                4 -> SaversKt.`$r8$lambda$vCx969F_zettet2pSqTy4KLCSBg`(
        p1
    )
                5 -> SaversKt.`$r8$lambda$8K7mukWaadb_gqFp0ftiqPcOOp0`(p1)
                6 -> SaversKt.`$r8$lambda$sBHL5JI0EMcTN20lw50WXa4BHf4`(p1)
                7 -> SaversKt.`$r8$lambda$ajq98bePcwjfpZURtmet0nv4vVU`(p1)
                8 -> SaversKt.`$r8$lambda$4OFSKsdcrvnkWejs4nvELdBBo_A`(p1)
                9 -> SaversKt.`$r8$lambda$O2wOClvXwxTUm2uwGh7eOyIfH1g`(p1)
                10 -> SaversKt.`$r8$lambda$WoVBgFxD1__f0MMbsCCgiFhKZ6s`(p1)
                11 -> SaversKt.`$r8$lambda$UeFNlE0BIgtBZEmOlddJ39cEJRE`(p1)
                12 -> SaversKt.`$r8$lambda$Tzn2O9DkdYfj_0BLhq83vJhHjgY`(p1)
                13 -> SaversKt.`$r8$lambda$zJwHU0fn76G_jDB_fkmqMeyu17k`(p1)
                14 -> SaversKt.`$r8$lambda$XnYcOUbr4P9r9fTDcAv6NDqYMiI`(p1)
                15 -> SaversKt.`$r8$lambda$s52su3cVtDhDU_v_ApuYlrkIF4Y`(p1)
                16 -> SaversKt.`$r8$lambda$2Cg6A_aduvcMhPqe_QfngJoHl7E`(p1)
                17 -> SaversKt.`$r8$lambda$JnaEhZOF_zqibE0yutgfFhIE0d4`(p1)
                18 -> Savers_androidKt.`$r8$lambda$QsNujTwn7QIro1CV8S_kWMdKpa4`(p1)
                19 -> Savers_androidKt.`$r8$lambda$9TJw0x1QV2g8u7KCVLIKcYrKElc`(p1)
                20 -> Savers_androidKt.`$r8$lambda$1NYGjsQq9Hvt0q26RrTZiYDwWFM`(p1)
                21 -> FontFamilyResolverImpl.`$r8$lambda$IYPfjsH28OcsLQYeW4o2jhQPmGM`(p1 as TypefaceResult.Immutable)
                22 -> FontFamilyResolverImpl.`$r8$lambda$GEWCZJ2I0alafQuK0qjGbACnQw0`(p1 as TypefaceResult.Immutable)
                23 -> FontListFontFamilyTypefaceAdapter.`$r8$lambda$g_Lx3fCQCTa06j_4tD0d3E7NUEM`(p1 as TypefaceRequest)
                // The argument is cast to ByteArray and forwarded as is; its contents are not
                // inspected here.
                24 -> FontProviderHelperKt.`$r8$lambda$LMNqQN4JMGprR6BQAVl6C8dXRGM`(p1 as ByteArray)
                25 -> TextFieldValue.`$r8$lambda$Tv1dEwjQRKI7d4LuDzNQDZBoJ3U`(
        p1
    )
                26 -> {
        // Unwraps one level only: a ContextWrapper yields its base Context, and any other Context
        // yields null. A caller can repeat the call to walk down the wrapper chain until null; for
        // example, a wrapper around a wrapper around an application context takes two steps. Id 27
        // runs the same body.
        val context = p1 as Context
        if (context is ContextWrapper) context.baseContext else null
    }
                27 -> {
        val context = p1 as Context
        if (context is ContextWrapper) context.baseContext else null
    }
                28 -> {
        // The extras are only type-checked and otherwise ignored; every call builds a new
        // NavControllerViewModel.
        p1 as CreationExtras
        NavControllerViewModel()
    }
                else -> {
        // Returns the graph that contains this destination, or null when it has no parent, as with
        // a root graph.
        val destination = p1 as NavDestination
        destination.parent
    }
            }
    }
}
