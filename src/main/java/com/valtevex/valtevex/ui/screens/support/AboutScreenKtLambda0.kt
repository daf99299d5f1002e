/*
 * Re-invokes one of fourteen parameterless composables when Compose asks to recompose, choosing
 * the target by the classId fixed at construction. Each branch passes the stored changed mask,
 * with bit 0 set, through updateChangedFlags. Any classId outside 0 to 12 falls through to
 * PreviewContextConfigurationEffect.
 */
package com.valtevex.valtevex.ui.screens.support

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.ui.screens.student.reading.EmptyErrorDetails
import com.valtevex.valtevex.ui.screens.student.reading.LoadingErrorDetails
import com.valtevex.valtevex.ui.screens.student.tabs.ActivityEmptyState
import com.valtevex.valtevex.ui.screens.student.tabs.ActivityItemPlaceholder
import com.valtevex.valtevex.ui.screens.submission.LoadingOverlay
import com.valtevex.valtevex.ui.screens.subscription.PremiumFeaturesList
import com.valtevex.valtevex.ui.screens.subscription.PremiumHeaderSection
import com.valtevex.valtevex.ui.screens.subscription.PrivacyAndTermsSection
import org.jetbrains.compose.resources.PreviewContextConfigurationEffect

// Recomposition callback for parameterless composables, selected by classId.
class AboutScreenKtLambda0(
    @JvmField val changed: Int,
    @JvmField val classId: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The flags argument from the runtime is never read. Every target receives the changed value
     * captured when this instance was built.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            // Setting bit 0 before updateChangedFlags marks the call as forced. For example, a
            // stored changed of 6 becomes 7, and a stored changed of 7 stays 7.
            0 -> DonorCommunitySection(composer, updateChangedFlags(changed or 1))
            1 -> EmptyErrorDetails(composer, updateChangedFlags(changed or 1))
            2 -> LoadingErrorDetails(composer, updateChangedFlags(changed or 1))
            3 -> ActivityEmptyState(composer, updateChangedFlags(changed or 1))
            4 -> ActivityItemPlaceholder(composer, updateChangedFlags(changed or 1))
            5 -> LoadingOverlay(composer, updateChangedFlags(changed or 1))
            6 -> PremiumHeaderSection(composer, updateChangedFlags(changed or 1))
            7 -> PrivacyAndTermsSection(composer, updateChangedFlags(changed or 1))
            8 -> PremiumFeaturesList(composer, updateChangedFlags(changed or 1))
            9 -> MissionStatementCard(composer, updateChangedFlags(changed or 1))
            10 -> StoryCardsSection(composer, updateChangedFlags(changed or 1))
            11 -> TransparencySection(composer, updateChangedFlags(changed or 1))
            // Ids 0 to 12 each call exactly one composable. A negative id, or one above 12,
            // reaches the else branch.
            12 -> IslamicMotivationSection(composer, updateChangedFlags(changed or 1))
            else -> PreviewContextConfigurationEffect(composer, updateChangedFlags(changed or 1))
        }
    }
}
