/*
 * Shows the current page with its position in the available list and its error count, and opens a
 * dropdown of all pages when tapped. The menu open state lives only inside this composable.
 * Choosing a page calls the callback and closes the menu. The caller owns the page value and must
 * pass the new page back as currentPage for the label and radio selection to change.
 */
package com.valtevex.valtevex.ui.screens.reading.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Page navigation indicator with dropdown menu
 */
@Composable
fun PageNavigationIndicator(
    currentPage: Int,
    availablePages: List<Int>,
    errorCountByPage: Map<Int, Int>,  // Map of page number to error count
    onPageSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
            // This state is remembered across recompositions, so the menu stays open or closed
            // while the page and counts change. It is reset only when the composable leaves the
            // composition.
            var showPageMenu by remember { mutableStateOf(false) }
            
            // The caller's modifier is applied to this outer Box, so the dropdown anchors to the
            // same area as the tappable summary.
            Box(modifier = modifier) {
                // The whole summary column is the click target. Tapping it only opens the menu,
                // and selection happens inside the menu.
                Column(
                    modifier = Modifier.clickable { showPageMenu = true },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The position comes from indexOf plus one. For pages [3, 5, 9] and
                    // currentPage 5 the label is "Hal 5 (2 dari 3)". If currentPage is not in the
                    // list, indexOf gives -1 and the position shows as 0.
                    Text(
                        text = "Hal $currentPage (${availablePages.indexOf(currentPage) + 1} dari ${availablePages.size})",
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Error count on current page
                    val currentPageErrors = errorCountByPage[currentPage] ?: 0
                    // The count falls back to 0 when the map has no entry for the current page, so
                    // a missing page and a page with no errors look the same.
                    Text(
                        text = "$currentPageErrors kesalahan",
                        style = MaterialTheme.typography.labelSmall,
                        color = if (currentPageErrors > 0) {
                            // The error colour is used only when the count is above zero.
                            MaterialTheme.colorScheme.error
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        }
                    )
                }
                
                // The menu is composed only while the flag is true, and expanded repeats the same
                // flag.
                if (showPageMenu) {
                // Tapping outside sets the flag false, which closes the menu without calling
                // onPageSelected. The menu takes 80% of the available width and is capped at 400dp
                // tall.
                DropdownMenu(
                    expanded = showPageMenu,
                    onDismissRequest = { showPageMenu = false },
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .heightIn(max = 400.dp)
                ) {
                    // Header
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.primaryContainer)
                            .padding(16.dp)
                    ) {
                        Text(
                            text = "Pilih Halaman",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    }
                    
                    // The header sits outside the scrolling column below, so it stays visible
                    // while the page list scrolls.
                    Divider()
                    
                    // List of pages with error counts (single selection with radio button)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 300.dp)
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Pages appear in the order given, and duplicates are not removed. The
                        // inner column is capped at 300dp and scrolls, so a long list fits under
                        // the header within the 400dp menu limit.
                        availablePages.forEach { page ->
                            val errorCount = errorCountByPage[page] ?: 0
                            // Selection is by value equality, so if currentPage appears twice in
                            // the list, both rows are marked selected.
                            val isSelected = page == currentPage
                            
                            // Selecting a row reports the page first and then closes the menu.
                            // Selecting the already current page still calls onPageSelected.
                            DropdownMenuItem(
                                text = {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Page number
                                        Text(
                                            text = "Hal $page",
                                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                            color = if (isSelected) {
                                                MaterialTheme.colorScheme.primary
                                            } else {
                                                MaterialTheme.colorScheme.onSurface
                                            }
                                        )
                                        
                                        // Error count (no badge, plain text)
                                        Text(
                                            text = "$errorCount kesalahan",
                                            style = MaterialTheme.typography.bodySmall,
                                            color = if (errorCount > 0) {
                                                MaterialTheme.colorScheme.error
                                            } else {
                                                MaterialTheme.colorScheme.onSurfaceVariant
                                            }
                                        )
                                    }
                                },
                                onClick = {
                                    onPageSelected(page)
                                    showPageMenu = false
                                },
                                leadingIcon = {
                                    // Radio button for single selection
                                    RadioButton(
                                        selected = isSelected,
                                        onClick = null, // Click handled by item onClick
                                        colors = RadioButtonDefaults.colors(
                                            selectedColor = MaterialTheme.colorScheme.primary
                                        )
                                    )
                                }
                            )
                            
                            // The last row has no divider after it. The check compares values, so
                            // an earlier row with the same number as the last page also has no
                            // divider. The forEach runs no rows on an empty list, so last() is
                            // never reached there.
                            if (page != availablePages.last()) {
                                HorizontalDivider()
                            }
                        }
                    }
                }
                }
            }
        }
