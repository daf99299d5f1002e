/*
 * Stores one value for each parameter of AssignmentNarrativeSelector and calls it again with
 * exactly those values, so a recomposition redraws the same state and wires up the same callbacks.
 * Every field is a private val set once at construction, so new input needs a new instance.
 */
package com.valtevex.valtevex.ui.screens.assignment

import androidx.compose.runtime.Composable
import com.valtevex.valtevex.shared.model.AssignmentPriority
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.SubmissionType
import com.valtevex.valtevex.shared.model.TargetType
import com.valtevex.valtevex.shared.model.quran.QuranPageModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

// Re-runs AssignmentNarrativeSelector with the arguments it was first called with when its scope recomposes.
internal class AssignmentNarrativeSelectorLambda0(
    private val student: Student?,
    private val submissionType: SubmissionType,
    private val targetType: TargetType,
    private val surahs: List<*>,
    private val juzList: List<*>,
    private val pageList: List<*>,
    private val ayahList: List<*>,
    private val title: String,
    private val priority: AssignmentPriority,
    private val note: String,
    private val startPage: QuranPageModel?,
    private val endPage: QuranPageModel?,
    private val currentPage: QuranPageModel?,
    private val selectionCount: Int,
    private val minCount: Int,
    private val maxCount: Int,
    private val onStudentChanged: Function1<Student?, Unit>,
    private val onSubmissionTypeChanged: Function1<SubmissionType, Unit>,
    private val onTargetTypeChanged: Function1<TargetType, Unit>,
    private val onPriorityChanged: Function1<AssignmentPriority, Unit>,
    private val onNoteChanged: Function1<String, Unit>,
    private val onStartPageChanged: Function1<QuranPageModel?, Unit>,
    private val onEndPageChanged: Function1<QuranPageModel?, Unit>,
    private val onSurahChanged: Function1<Any?, Unit>,
    private val onShowSelectionDialog: Function0<Unit>,
    private val onDismissSelectionDialog: Function0<Unit>
) {
   /**
    * As an operator invoke, an instance can be called like a composable lambda, for example
    * AssignmentNarrativeSelectorLambda0(...)().
    */
   @Composable
   operator fun invoke() {
      // Arguments go by position in constructor order. Several parameters share a type: three
      // lists, three page models, three counts and two no-argument callbacks. Swapping two of them
      // here or in the constructor still compiles but silently sends, for example, maxCount where
      // minCount is expected.
      AssignmentNarrativeSelector(this.student, this.submissionType, this.targetType, this.surahs, this.juzList, this.pageList, this.ayahList, this.title, this.priority, this.note, this.startPage, this.endPage, this.currentPage, this.selectionCount, this.minCount, this.maxCount, this.onStudentChanged, this.onSubmissionTypeChanged, this.onTargetTypeChanged, this.onPriorityChanged, this.onNoteChanged, this.onStartPageChanged, this.onEndPageChanged, this.onSurahChanged, this.onShowSelectionDialog, this.onDismissSelectionDialog)
   }
}
