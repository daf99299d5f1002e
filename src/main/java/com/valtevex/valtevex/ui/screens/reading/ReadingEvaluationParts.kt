package com.valtevex.valtevex.ui.screens.reading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtevex.valtevex.shared.model.QuranMarkAnnotation
import com.valtevex.valtevex.shared.model.Student
import com.valtevex.valtevex.shared.model.getDisplayName
import com.valtevex.valtevex.ui.theme.AmberPrimary
import com.valtevex.valtevex.ui.theme.Error
import com.valtevex.valtevex.ui.theme.OnPrimaryContainer
import com.valtevex.valtevex.ui.theme.OnSurface
import com.valtevex.valtevex.ui.theme.OnSurfaceVariant
import com.valtevex.valtevex.ui.theme.PlatformFontFamily
import com.valtevex.valtevex.ui.theme.SurfaceVariant

// Names the reading screen uses for the theme's colours, fonts and text styles.
internal val QuranFontFamily: FontFamily get() = PlatformFontFamily
internal val UrduFontFamily: FontFamily get() = PlatformFontFamily
internal val Primary900 get() = OnPrimaryContainer
internal val TextPrimary get() = OnSurface
internal val IncorrectRed get() = Error
internal val AccentGold get() = AmberPrimary
internal val GrayText get() = OnSurfaceVariant
internal val CardColor get() = SurfaceVariant

internal object Typography {
    val Title = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
    val Subtitle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    val Label = TextStyle(fontSize = 12.sp)
}

/**
 * The student being evaluated, with the session's error count. It offers no way to change the
 * student.
 */
@Composable
fun StudentReadOnlyDisplay(student: Student, totalErrors: Int) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(student.name.orEmpty(), style = Typography.Subtitle, color = TextPrimary, modifier = Modifier.weight(1f))
        Text("$totalErrors kesalahan", style = Typography.Label, color = if (totalErrors > 0) IncorrectRed else GrayText)
    }
}

/**
 * Juz picker, previous/next page with the page number, the bookmark mode label and, when
 * showCountyFilter is set, the error counts of the page and of the session.
 */
@Composable
fun UnifiedQuranPageNavRow(
    currentPage: Int,
    onPageChange: (Int) -> Unit,
    pageCount: Int,
    currentJuz: Int,
    onJuzSelect: (Int) -> Unit,
    showCountyFilter: Boolean,
    modeLabel: String,
    errors: List<QuranMarkAnnotation>,
    totalErrors: Int
) {
    var juzMenuOpen by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Box {
            TextButton(onClick = { juzMenuOpen = true }) { Text("Juz $currentJuz") }
            DropdownMenu(expanded = juzMenuOpen, onDismissRequest = { juzMenuOpen = false }) {
                (1..30).forEach { juz ->
                    DropdownMenuItem(text = { Text("Juz $juz") }, onClick = { juzMenuOpen = false; onJuzSelect(juz) })
                }
            }
        }
        // The mushaf runs right to left: the next page is on the left.
        IconButton(onClick = { onPageChange(currentPage + 1) }, enabled = currentPage < pageCount) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Halaman berikutnya")
        }
        Text("$currentPage / $pageCount", color = TextPrimary)
        IconButton(onClick = { onPageChange(currentPage - 1) }, enabled = currentPage > 1) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Halaman sebelumnya")
        }
        if (modeLabel.isNotEmpty()) {
            AssistChip(onClick = {}, label = { Text(modeLabel) })
        }
        if (showCountyFilter) {
            Text("${errors.count { !it.isBookmark }} / $totalErrors", style = Typography.Label, color = GrayText)
        }
    }
}

@Composable
fun QuranLoadingIndicator() {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        CircularProgressIndicator()
        Text("Memuat halaman...", color = GrayText)
    }
}

/**
 * New session, history and save. The save button shows the session's error count and a bookmark
 * icon once a bookmark is set.
 */
@Composable
fun ReadingEvaluationBottomBar(
    hasBookmarks: Boolean,
    onStartNewSession: () -> Unit,
    onShowHistory: () -> Unit,
    onSaveSession: () -> Unit,
    currentPageErrors: Int,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        OutlinedButton(onClick = onStartNewSession, modifier = Modifier.weight(1f)) { Text("Sesi Baru") }
        OutlinedButton(onClick = onShowHistory, modifier = Modifier.weight(1f)) { Text("Riwayat") }
        Button(onClick = onSaveSession, modifier = Modifier.weight(1f)) {
            if (hasBookmarks) {
                Icon(Icons.Filled.Bookmark, contentDescription = null)
            }
            Text("Simpan ($currentPageErrors)")
        }
    }
}

/**
 * The page's marks as a list under the page: bookmarks first, then errors with their aspect and
 * note.
 */
@Composable
fun PrintedAnnotationBookmarkList(annotations: List<QuranMarkAnnotation>) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        annotations.sortedByDescending { it.isBookmark }.forEach { annotation ->
            val label = if (annotation.isBookmark) "Penanda" else annotation.aspectCategory?.getDisplayName() ?: "Kesalahan"
            Text(
                text = listOfNotNull(label, annotation.customNote).joinToString(" · "),
                style = Typography.Label,
                color = if (annotation.isBookmark) AccentGold else TextPrimary
            )
        }
    }
}
