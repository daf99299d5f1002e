/*
 * Holds every argument of EducatorProfileContent and repeats that call when invoked with a
 * Composer. Each editable value travels with the callback that reports its change: headline, bio,
 * the education, experience and achievement lists, the selected index and the avatar URL. The
 * content is therefore redrawn with exactly the state captured at construction.
 */
package com.valtevex.valtevex.ui.screens.educator

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.valtevex.valtevex.shared.auth.AuthUserInfo
import com.valtevex.valtevex.shared.model.EducationItem
import com.valtevex.valtevex.shared.model.EducatorProfileSimple

class EducatorProfileContentLambda(
    val profile: EducatorProfileSimple,
    val authInfo: AuthUserInfo,
    val canEdit: Boolean,
    val headline: String,
    val onHeadlineChange: (String) -> Unit,
    val bio: String,
    val onBioChange: (String) -> Unit,
    val educations: List<EducationItem>,
    val onEducationsChange: (List<EducationItem>) -> Unit,
    val selected: Int,
    val onSelect: (Int) -> Unit,
    val experiences: List<EducationItem>,
    val onExperiencesChange: (List<EducationItem>) -> Unit,
    val achievements: List<EducationItem>,
    val onAchievementsChange: (List<EducationItem>) -> Unit,
    val avatarUrl: String?,
    val onAvatarChange: (String?) -> Unit,
    val contentPadding: PaddingValues,
    val changedA: Int,
    val changedB: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed value is not used. Both flag words come from changedA and changedB,
     * which are stored at construction.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // changedA gets its lowest bit set before updateChangedFlags, while changedB passes
        // through as stored.
        EducatorProfileContent(
            profile,
            authInfo,
            canEdit,
            headline,
            onHeadlineChange,
            bio,
            onBioChange,
            educations,
            onEducationsChange,
            selected,
            onSelect,
            experiences,
            onExperiencesChange,
            achievements,
            onAchievementsChange,
            avatarUrl,
            onAvatarChange,
            contentPadding,
            composer,
            updateChangedFlags(changedA or 1),
            updateChangedFlags(changedB)
        )
    }
}
