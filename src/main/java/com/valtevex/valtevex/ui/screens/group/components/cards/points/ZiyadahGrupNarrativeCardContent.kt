/*
 * Renders the body of a group card about new memorization pages inside a caller's Column,
 * switching between a skeleton layout and a filled layout on isLoading. While loading, three
 * placeholder bars stand in for the text. Otherwise it shows a titled header, a large page count,
 * an average per student, an optional best-student block and a right-aligned point total. Every
 * figure arrives precomputed from the caller and is only formatted here, so the function keeps no
 * state and needs no call order.
 */
package com.valtevex.valtevex.ui.screens.group.components.cards.points

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtevex.valtevex.ui.components.ValtevexTextPlaceholder

/**
 * Declared on ColumnScope, so it can only be called inside a Column's content lambda. The student
 * name and classroom are nullable and control which rows appear.
 */
@Composable
fun ColumnScope.ZiyadahGrupNarrativeCardContent(
    isLoading: Boolean,
    totalPages: Int,
    topStudentName: String?,
    averagePerStudent: Float,
    topStudentPages: Int,
    topStudentClassroom: String?,
    totalPoints: Float
) {
    // The skeleton column uses the same 20.dp outer padding as the loaded layout, so the content
    // edges stay in place when loading ends.
    if (isLoading) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ValtevexTextPlaceholder(width = 180.dp, height = 20.dp)
            ValtevexTextPlaceholder(width = 280.dp, height = 56.dp)
            ValtevexTextPlaceholder(width = 200.dp, height = 16.dp)
        }
    } else {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(Icons.AutoMirrored.Rounded.TrendingUp, null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
                Text("Hafalan Baru Grup (Ziyadah)", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall)
            }
            // The left column takes weight(1f), so it gets whatever width is left after the points
            // column is measured. This keeps the points pinned to the right edge, and long student
            // names wrap inside the left column instead of squeezing the total.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                    // Builds one Text from two styled spans so the count and its unit share a
                    // baseline. For example, totalPages 12 reads "12 halaman", with the number at
                    // 36sp bold and the unit at 20sp.
                    Text(
                        buildAnnotatedString {
                            withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary, fontSize = 36.sp, fontWeight = FontWeight.Bold)) {
                                append(totalPages.toString())
                            }
                            append(" ")
                            withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)) {
                                append("halaman")
                            }
                        }
                    )
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                        // Worked example: averagePerStudent 3.47 becomes 34.7, then 34 after
                        // toInt, then 3.4 after dividing by 10.0. Because the result is a Double,
                        // a whole value prints as "3.0". For negatives, toInt cuts toward zero, so
                        // -2.35 gives -2.3.
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Icon(Icons.Rounded.Person, null, modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                            // Average truncated to one decimal place
                            Text("Rata-rata: ${((averagePerStudent * 10).toInt()) / 10.0} hal/siswa", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                        }
                        // The whole best-student row is skipped when topStudentName is null, so
                        // topStudentPages is not shown at all in that case, whatever its value.
                        if (topStudentName != null) {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Icon(Icons.Rounded.Star, null, modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.primary)
                                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                    Text("Terbaik: $topStudentName ($topStudentPages hal)",
                                        color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold,
                                        style = MaterialTheme.typography.bodyMedium)
                                    // The classroom line sits under the name in the same inner
                                    // column and appears only when a classroom is given.
                                    if (topStudentClassroom != null) {
                                        Text(topStudentClassroom, color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            style = MaterialTheme.typography.bodyMedium)
                                    }
                                }
                            }
                        }
                    }
                }
                Column(verticalArrangement = Arrangement.spacedBy(2.dp), horizontalAlignment = Alignment.End) {
                    // toInt drops the fraction toward zero, so 12.9 points shows "12". Unlike the
                    // average, the total never shows a decimal.
                    Text(totalPoints.toInt().toString(), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.displayMedium)
                    Text("Poin", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}
