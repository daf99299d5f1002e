/*
 * Supplies the three TextButtons of the student delete dialogs as a single Function2 whose classId
 * picks the button: 0 opens the delete confirmation, 1 hides that confirmation, and any other
 * value hides the first delete prompt. invoke unpacks the Composer and change flags, and invoke41
 * applies the same skip check and trace bracketing in every case before drawing one button.
 */
package com.valtevex.valtevex.ui.screens.student

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.valtevex.valtevex.ui.screens.student.viewmodels.StudentInfoViewModel

// Tombol-tombol dialog hapus; classId menentukan tombol yang ditampilkan
class StudentInfoScreen8Lambda7(private val viewModel: StudentInfoViewModel, private val classId: Int) :
    Function2<Any?, Any?, Any?> {
    /**
     * Every branch unpacks the arguments the same way; classId is checked again inside invoke41 to
     * pick the button.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                invoke41(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
            1 -> {
                invoke41(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
            else -> {
                invoke41(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
        }
    }

    /**
     * p1 must not be null, because each branch applies !! before using it.
     */
    private fun invoke41(p1: Composer?, p2: Int) {
         when (classId) {
            0 -> {
                // Flags 2 give (2 and 0x3) = 2, so the composer may skip; flags 0 or 3 force the
                // button to be drawn.
                if (!p1!!.shouldExecute((p2 and 0x3) != 2, p2 and 1)) p1.skipToGroupEnd() else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            595451313,
                            p2,
                            -1,
                            "com.valtevex.valtevex.ui.screens.student.StudentInfoScreen.<anonymous>.<anonymous> (StudentInfoScreen.kt:225)"
                        )
                    }
                    // Confirming here does not delete anything; it only moves to the confirmation
                    // step.
                    TextButton(onClick = { viewModel.showDeleteConfirmDialog() }, content = ComposableSingletonsStudentInfoScreenKt.`lambda$-312974162`)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                return
            }

            1 -> {
                if (!p1!!.shouldExecute((p2 and 0x3) != 2, p2 and 1)) p1.skipToGroupEnd() else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            712390546,
                            p2,
                            -1,
                            "com.valtevex.valtevex.ui.screens.student.StudentInfoScreen.<anonymous>.<anonymous> (StudentInfoScreen.kt:276)"
                        )
                    }
                    // Cancelling the confirmation hides only that dialog. Whether the first prompt
                    // is still open depends on its own flag in uiState.
                    TextButton(onClick = { viewModel.hideDeleteConfirmDialog() }, content = ComposableSingletonsStudentInfoScreenKt.`lambda$-196034929`)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                return
            }

            else -> {
                // The else branch covers classId 2 and any value other than 0 or 1.
                if (!p1!!.shouldExecute((p2 and 0x3) != 2, p2 and 1)) p1.skipToGroupEnd() else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1406660429,
                            p2,
                            -1,
                            "com.valtevex.valtevex.ui.screens.student.StudentInfoScreen.<anonymous>.<anonymous> (StudentInfoScreen.kt:232)"
                        )
                    }
                    // Dismissing the first prompt hides it through the viewModel and leaves the
                    // student untouched.
                    TextButton(onClick = { viewModel.hideDeleteDialog() }, content = ComposableSingletonsStudentInfoScreenKt.`lambda$1979881392`)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                return
            }
        }
    }
}
