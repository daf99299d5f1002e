/*
 * Stores the arguments of one composable call so that call can be replayed later as a (Composer,
 * Int) -> Unit restart function. Each constructor fixes classId and fills the fields. invoke then
 * branches on classId, casts the Any-typed fields back to their types, and calls
 * StudentInfoContent for 0 or SessionCard for any other value. All fields are vals set only at
 * construction, so every replay repeats the same arguments.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.valtevex.valtevex.shared.model.ReadingGuidanceSession
import com.valtevex.valtevex.shared.model.StudentDetailData
import com.valtevex.valtevex.ui.screens.reading.components.SessionCard

// classId 0 recomposes StudentInfoContent, classId 1 recomposes SessionCard
internal class StudentInfoScreenLambda12 : Function2<Composer, Int, Unit> {
  private val classId: Int

  /**
   * Holds a StudentDetailData when classId is 0 and a ReadingGuidanceSession when it is 1, so one
   * field serves both branches.
   */
  private val `data`: Any

  private val monetizationReady: Boolean

  private val isPremium: Boolean

  private val onRetryMonetization: () -> Unit

  private val onPremiumClick: () -> Unit

  private val modifier: Modifier

  /**
   * These are the change flags captured from the original call. invoke reuses them and ignores its
   * own changed argument.
   */
  private val `$changed`: Int

  /**
   * For classId 0 this holds onHearReading, and for 1 the bookmarks list. second holds
   * onWatchReading or onBookmarkToggle in the same way.
   */
  private val first: Any

  private val second: Any

  constructor(
    `data`: StudentDetailData,
    monetizationReady: Boolean,
    isPremium: Boolean,
    onRetryMonetization: () -> Unit,
    onPremiumClick: () -> Unit,
    onHearReading: () -> Unit,
    onWatchReading: () -> Unit,
    modifier: Modifier,
    `$changed`: Int,
  ) {
    this.classId = 0
    this.`data` = `data`
    this.monetizationReady = monetizationReady
    this.isPremium = isPremium
    this.onRetryMonetization = onRetryMonetization
    this.onPremiumClick = onPremiumClick
    this.first = onHearReading
    this.second = onWatchReading
    this.modifier = modifier
    this.`$changed` = `$changed`
  }

  constructor(
    session: ReadingGuidanceSession,
    bookmarksForSession: List<*>,
    monetizationReady: Boolean,
    isPremium: Boolean,
    onRetryMonetization: () -> Unit,
    onPremiumClick: () -> Unit,
    onBookmarkToggle: (Nothing) -> Unit,
    modifier: Modifier,
    `$changed`: Int,
  ) {
    this.classId = 1
    this.`data` = session
    this.first = bookmarksForSession
    this.monetizationReady = monetizationReady
    this.isPremium = isPremium
    this.onRetryMonetization = onRetryMonetization
    this.onPremiumClick = onPremiumClick
    this.second = onBookmarkToggle
    this.modifier = modifier
    this.`$changed` = `$changed`
  }

  /**
   * The casts below are unchecked. They hold only because each constructor pairs its classId with
   * the matching field contents.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(composer: Composer, changed: Int) {
    when (classId) {
      0 -> {
        val `data`  = `data`   as StudentDetailData
        val onHearReading  = first as () -> Unit
        val onWatchReading  = second as () -> Unit
        // Setting bit 0 of the stored flags forces the composable to run instead of skipping, and
        // updateChangedFlags adjusts the flags for a restarted call. The SessionCard branch does
        // the same.
        StudentInfoContent(`data`  = `data`
            , monetizationReady = monetizationReady
            , isPremium = isPremium
            , onRetryMonetization = onRetryMonetization
            , onPremiumClick = onPremiumClick
            , onHearReading = onHearReading
            , onWatchReading = onWatchReading
            , modifier = modifier
            , `$composer` = composer
            , `$changed` = updateChangedFlags(`$changed` or 0b0001))
      }
      else -> {
        val session  = `data`   as ReadingGuidanceSession
        val bookmarksForSession  = first as List<Nothing>
        // The toggle was stored as (Nothing) -> Unit and is cast here to (Any?) -> Unit before
        // being passed on.
        val onBookmarkToggle  = second  as (Any?)-> Unit
        SessionCard(session = session
            , bookmarksForSession = bookmarksForSession
            , monetizationReady = monetizationReady
            , isPremium = isPremium
            , onRetryMonetization = onRetryMonetization
            , onPremiumClick = onPremiumClick
            , onBookmarkToggle = onBookmarkToggle
            , modifier = modifier
            , `$composer` = composer
            , `$changed` = updateChangedFlags(`$changed` or 0b0001))
      }
    }
  }
}
