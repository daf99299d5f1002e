/*
 * Rebuilds the GroupInfoContent call when Compose restarts its scope. It holds every argument of
 * the earlier call together with its three changed-flag words. It then replays them in the same
 * order, so the restarted call receives exactly what the last composition received.
 */
package com.valtevex.valtevex.ui.screens.group

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.valtevex.valtevex.shared.model.Group
import com.valtevex.valtevex.shared.model.Subscription
import com.valtevex.valtevex.ui.utils.CollapsingHeaderState

// Recomposition restart block: calls GroupInfoContent again with the captured arguments.
class GroupInfoScreenKtExternalSyntheticLambda18(
    val group: Group?,
    val headerState: CollapsingHeaderState,
    val firstText: String?,
    val firstFlag: Boolean,
    val firstHandler: Function1<*, *>,
    val firstCallback: Function0<*>,
    val secondCallback: Function0<*>,
    val thirdCallback: Function0<*>,
    val fourthCallback: Function0<*>,
    val fifthCallback: Function0<*>,
    val sixthCallback: Function0<*>,
    val secondFlag: Boolean,
    val firstList: List<*>,
    val thirdFlag: Boolean,
    val fourthFlag: Boolean,
    val secondHandler: Function1<*, *>,
    val secondText: String?,
    val thirdHandler: Function1<*, *>,
    val firstCount: Int,
    val secondList: List<*>,
    val fourthHandler: Function1<*, *>,
    val fifthHandler: Function1<*, *>,
    val secondCount: Int,
    val seventhCallback: Function0<*>,
    val eighthCallback: Function0<*>,
    val subscription: Subscription?,
    val thirdList: List<*>,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val changed2: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming flags Int is ignored. Only the three changed words captured from the earlier
     * call are used.
     */
    override fun invoke(composer: Composer, flags: Int) {
        // Bit 0 is set in the first changed word so the restarted call recomposes instead of
        // skipping. updateChangedFlags adjusts each word before it is passed on, and all 28
        // arguments keep their original positions.
        GroupInfoContent(
            group, headerState, firstText, firstFlag, firstHandler, firstCallback, secondCallback,
            thirdCallback, fourthCallback, fifthCallback, sixthCallback, secondFlag, firstList, thirdFlag,
            fourthFlag, secondHandler, secondText, thirdHandler, firstCount, secondList, fourthHandler,
            fifthHandler, secondCount, seventhCallback, eighthCallback, subscription, thirdList, modifier,
            composer, updateChangedFlags(changed or 1), updateChangedFlags(changed1),
            updateChangedFlags(changed2)
        )
    }
}
