/*
 * Chooses one of many back, close, cancel or confirm controls by the integer classId, and wires
 * every one of them to the same onNavigateBack callback. A screen builds an instance with its
 * number and calls it like a function during composition, as ChatListScreen does with 0 for its
 * top bar. The numbers mean nothing beyond choosing a when branch, so callers and branches must
 * agree on them. Any number without its own branch falls through to the else button.
 */
package com.valtevex.valtevex.ui.screens.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.valtevex.valtevex.R
import com.valtevex.valtevex.ui.components.ValtevexBackButton
import com.valtevex.valtevex.ui.components.ValtevexButton
import com.valtevex.valtevex.ui.components.ValtevexButtonSize
import com.valtevex.valtevex.ui.components.ValtevexButtonStyle
import com.valtevex.valtevex.ui.components.ValtevexCard
import com.valtevex.valtevex.ui.components.ValtevexPrimaryButton
import com.valtevex.valtevex.ui.components.ValtevexTopAppBar
import com.valtevex.valtevex.ui.theme.Dimensions
import com.valtevex.valtevex.ui.theme.ValtevexTextStyles

// Back/dismiss content shared by several screens and dialogs, selected by classId
class BackOrDismissContent(
    val classId: Int,
    val onNavigateBack: () -> Unit,
) {
    /**
     * The operator lets an instance be used directly as content, for example
     * BackOrDismissContent(14, onNavigateBack)(). The when is an expression of type Unit, so each
     * branch is a single composable call. The instance holds only its two constructor values and
     * can be rebuilt on every recomposition. The opt-in covers the experimental Material 3 app bar
     * APIs used by some branches.
     */
    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(): Unit = when (classId) {
        // Branches 0 and 24 share the same title style, size and background color, so keep them in
        // step when restyling either one.
        0 -> {
            ValtevexTopAppBar(
                title = @Composable {
                    // An explicit fontSize in Text overrides the size in the passed style, so
                    // Dimensions.TopBar.TitleSize decides the title size here and in branch 24.
                    Text(
                        stringResource(R.string.chat_list_title),
                        style = ValtevexTextStyles.Navigation.TopAppBarTitle,
                        fontSize = Dimensions.TopBar.TitleSize
                    )
                },
                onNavigationClick = onNavigateBack,
                containerColor = MaterialTheme.colorScheme.background
            )
        }
        // No style, font size or container color is passed here, so this title and bar use
        // ValtevexTopAppBar's defaults and can look different from 0 and 24.
        23 -> {
            ValtevexTopAppBar(
                title = @Composable {
                    Text(
                        "Pengaturan"
                    )
                },
                onNavigationClick = onNavigateBack
            )
        }
        24 -> {
            ValtevexTopAppBar(
                title = @Composable {
                    Text(
                        stringResource(R.string.settings_user_account_title),
                        style = ValtevexTextStyles.Navigation.TopAppBarTitle,
                        fontSize = Dimensions.TopBar.TitleSize
                    )
                },
                onNavigationClick = onNavigateBack,
                containerColor = MaterialTheme.colorScheme.background
            )
        }
        12 -> {
            // Back button
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.Default.ArrowBack, stringResource(R.string.action_back))
            }
        }
        // Branches 12, 13, 17 and 20 draw the same icon button. Editing one does not change the
        // others.
        13 -> {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.Default.ArrowBack, stringResource(R.string.action_back))
            }
        }
        // Branches 11 and 28 draw the same icon and action_back description as 12, 13, 17 and 20,
        // but with named instead of positional arguments.
        11 -> {
            IconButton(onClick = onNavigateBack) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = stringResource(R.string.action_back)
                )
            }
        }
        // Unlike 11 and 28, the content description here is a literal rather than a string
        // resource, so it does not follow the device locale. Branch 15 depends on this branch.
        14 -> {
            IconButton(
                onClick = onNavigateBack
            ) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "Kembali"
                )
            }
        }
        // Branches 16, 19, 25 and 26 all draw the same ValtevexBackButton.
        16 -> {
            ValtevexBackButton(
                onClick = onNavigateBack
            )
        }
        17 -> {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.Default.ArrowBack, stringResource(R.string.action_back))
            }
        }
        19 -> {
            ValtevexBackButton(
                onClick = onNavigateBack
            )
        }
        20 -> {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.Default.ArrowBack, stringResource(R.string.action_back))
            }
        }
        // The action_cancel label uses the default TextButton color. Branch 1 below uses the
        // dialog_monthyear_cancel resource instead, so the two can read differently.
        22 -> {
            TextButton(onClick = onNavigateBack) {
                Text(stringResource(R.string.action_cancel))
            }
        }
        1 -> {
            TextButton(onClick = onNavigateBack) {
                Text(stringResource(R.string.dialog_monthyear_cancel))
            }
        }
        // A 20dp icon plus an 8dp gap puts 28dp before the label. Branch 8 uses the same spacing
        // inside a card.
        6 -> {
            // OutlinedButton places its children in a row, which is why the Spacer's width sets
            // the horizontal gap between icon and label.
            OutlinedButton(onClick = onNavigateBack) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = stringResource(R.string.action_back),
                    modifier = Modifier.size(20.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(stringResource(R.string.action_back))
            }
        }
        8 -> {
            ValtevexCard(onClick = onNavigateBack) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = stringResource(R.string.action_back),
                    modifier = Modifier.size(20.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(stringResource(R.string.action_back))
            }
        }
        // The label is a fixed literal rather than a string resource, so it does not change with
        // the device locale.
        18 -> {
            TextButton(onClick = onNavigateBack) {
                Text("Saya")
            }
        }
        // This is the only centered bar here. Its container color matches branches 0 and 24, but
        // it is set through centerAlignedTopAppBarColors rather than ValtevexTopAppBar. The nested
        // instance is cheap to rebuild on each recomposition because it holds only the two values.
        15 -> {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.notif_fair_title),
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    BackOrDismissContent(14, onNavigateBack)()
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
        // Branches 2, 10, 27 and else all show the literal label "Tutup", but through three
        // different components: a TextButton here, a small primary ValtevexButton in 10, and
        // ValtevexPrimaryButton in 27 and else.
        2 -> {
            TextButton(
                onClick = onNavigateBack
            ) {
                Text("Tutup")
            }
        }
        // This is the only branch that uses the point_system_dismiss resource.
        3 -> {
            TextButton(onClick = onNavigateBack) {
                Text(stringResource(R.string.point_system_dismiss))
            }
        }
        // Fixed gray text here does not follow the theme, unlike the cancel label in 22.
        7 -> {
            TextButton(
                onClick = onNavigateBack
            ) {
                Text(
                    text = stringResource(R.string.action_cancel),
                    color = Color.Gray
                )
            }
        }
        // The label is a literal with the TERTIARY style. The TextButton cancel branches 1, 7 and
        // 22 take their labels from string resources.
        4 -> {
            // Cancel button
            ValtevexButton(
                text = "Batal",
                onClick = onNavigateBack,
                style = ValtevexButtonStyle.TERTIARY
            )
        }
        // The red comes from the theme's error color, so it follows the active color scheme rather
        // than a fixed value. The same applies to 21.
        5 -> {
            Button(
                onClick = onNavigateBack,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error  // red
                )
            ) {
                Text(stringResource(R.string.delete))
            }
        }
        // PRIMARY style at MEDIUM size with a literal label. Branch 10 uses the same component at
        // SMALL size.
        9 -> {
            ValtevexButton(
                text = "Mengerti",
                onClick = onNavigateBack,
                style = ValtevexButtonStyle.PRIMARY,
                size = ValtevexButtonSize.MEDIUM
            )
        }
        // Differs from branch 5 only in its literal label, so this text does not follow the device
        // locale, while branch 5's delete resource does.
        21 -> {
            // Delete button
            Button(
                onClick = onNavigateBack,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error  // Red
                )
            ) {
                Text("Hapus")
            }
        }
        10 -> {
            ValtevexButton(
                onClick = onNavigateBack,
                size = ValtevexButtonSize.SMALL,  // Small size
                style = ValtevexButtonStyle.PRIMARY,
                text = "Tutup"
            )
        }
        25 -> {
            ValtevexBackButton(
                onClick = onNavigateBack
            )
        }
        26 -> {
            ValtevexBackButton(
                onClick = onNavigateBack
            )
        }
        // Branch 27 renders the same ValtevexPrimaryButton as the else branch, so it behaves
        // exactly like an unknown classId.
        27 -> {
            ValtevexPrimaryButton(
                text = "Tutup",
                onClick = onNavigateBack
            )
        }
        28 -> {
            IconButton(onClick = onNavigateBack) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = stringResource(R.string.action_back)
                )
            }
        }
        else -> {
            // Every classId without its own branch, including negative numbers, lands here.
            ValtevexPrimaryButton(
                text = "Tutup",
                onClick = onNavigateBack
            )
        }
    }
}
