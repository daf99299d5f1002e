/*
 * Builds the button row of a close-confirmation dialog whose visibility lives in a MutableState
 * owned by the caller. Both buttons close the dialog by writing false to that state, and only the
 * save button also calls into the view model.
 */
package com.valtevex.valtevex.ui.screens.submission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonSize
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.screens.submission.viewmodel.SubmissionFormViewModel

class ActionButtons(
    private val hasCartItems: Boolean,
    private val viewModel: SubmissionFormViewModel,
    private val showCloseConfirmationDialog: MutableState<Boolean>
) {

    @Composable
    fun Content() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Only closes the dialog; nothing is saved or discarded here.
            ValtevexButton(
                text = "Batal",
                onClick = {
                    showCloseConfirmationDialog.value = false
                },
                style = ValtevexButtonStyle.TERTIARY,
                size = ValtevexButtonSize.SMALL
            )

            // Shows the save button only when the cart is not empty. The flag comes from the
            // constructor, so it changes only when a new ActionButtons is built.
            if (hasCartItems) {
                ValtevexButton(
                    text = "Simpan Setoran",
                    onClick = {
                        viewModel.saveCart()
                        showCloseConfirmationDialog.value = false
                    },
                    style = ValtevexButtonStyle.PRIMARY,
                    size = ValtevexButtonSize.SMALL
                )
            }
        }
    }
}
