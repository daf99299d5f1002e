/*
 * Draws a row of pill-shaped segments, one per item; tapping a segment reports it through
 * onSelect, and the caller passes the new selection back in. The first variant works by list
 * position and can scroll sideways, take colours by index and add outer gaps. The second works on
 * any item type, asks lambdas for each item's label, icon and colour, and always fills the width
 * with equal segments. Neither keeps selection state, so the highlight only moves when the caller
 * recomposes with a new value.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// ── String variant ──────────────────────

@Composable
fun ValtevexSegmentedControl(
    items: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    icons: List<ImageVector?>? = null,
    iconOnly: Boolean = false,
    scrollable: Boolean = false,
    itemColors: List<Color>? = null,
    itemSpacing: Dp? = null,
    modifier: Modifier = Modifier
) {
    // Scroll position is remembered across recompositions; it is only attached to the row when
    // scrollable is true.
    val scrollState = rememberScrollState()
    // A scrolling row sizes to its content, so segments keep their own width there; otherwise the
    // row fills the width and segments share it by weight.
    Row(
        modifier = modifier.then(
            if (scrollable) Modifier.horizontalScroll(scrollState) else Modifier.fillMaxWidth()
        ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Optional leading and trailing gap around the segments
        if (itemSpacing != null) Spacer(Modifier.width(itemSpacing))
        // Selection is by position, so a selectedIndex outside the list, such as -1, leaves every
        // segment unselected.
        items.forEachIndexed { index, label ->
            val isSelected = selectedIndex == index
            // A missing or short itemColors list falls back to the theme primary; for example, two
            // colours for three items gives the third item primary.
            val color = itemColors?.getOrNull(index) ?: MaterialTheme.colorScheme.primary
            // Unselected segments always use surfaceVariant, whatever itemColors holds.
            val unselectedColor = MaterialTheme.colorScheme.surfaceVariant
            // Weight 1f gives each segment an equal share of the fixed row width, so three items
            // in a 300dp row with two 8dp gaps get about 94.7dp each.
            Surface(
                onClick = { onSelect(index) },
                modifier = if (scrollable) Modifier.wrapContentWidth() else Modifier.weight(1f),
                shape = RoundedCornerShape(50),
                color = if (isSelected) color else unselectedColor
            ) {
                // Icon-only segments get less side padding (12dp against 16dp), while vertical
                // padding stays 12dp in both modes.
                Row(
                    modifier = Modifier
                        .then(if (scrollable) Modifier.wrapContentWidth() else Modifier.fillMaxWidth())
                        .padding(
                            horizontal = if (iconOnly) 12.dp else 16.dp,
                            vertical = 12.dp
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icons are matched by index and may be null, so a segment without an icon
                    // shows text alone.
                    val icon = icons?.getOrNull(index)
                    if (icon != null) {
                        // The label serves as the content description, which is the only text an
                        // icon-only segment exposes.
                        Icon(
                            imageVector = icon,
                            contentDescription = label,
                            modifier = Modifier.size(if (iconOnly) 20.dp else 18.dp),
                            tint = if (isSelected) MaterialTheme.colorScheme.onPrimary
                                   else MaterialTheme.colorScheme.onSurface
                        )
                        // The 6dp gap separates icon from text and is left out when no text
                        // follows.
                        if (!iconOnly) Spacer(Modifier.width(6.dp))
                    }
                    // In icon-only mode labels are hidden, so an item with no icon shows an empty
                    // pill.
                    if (!iconOnly) {
                        Text(
                            text = label,
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                            color = if (isSelected) MaterialTheme.colorScheme.onPrimary
                                    else MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
            }
        }
        // spacedBy also puts 8dp between each spacer and its neighbouring segment, so itemSpacing
        // 4dp gives 12dp before the first segment and after the last.
        if (itemSpacing != null) Spacer(Modifier.width(itemSpacing))
    }
}

// ── Generic segmented picker ──────────────────────────

@Composable
fun <T> ValtevexSegmentedControl(
    items: List<T>,
    selected: T?,
    onSelect: (T) -> Unit,
    itemLabel: (T) -> String,
    itemIcon: ((T) -> ImageVector?)? = null,
    itemColor: ((T) -> Color?)? = null,
    iconOnly: Boolean = false,
    modifier: Modifier = Modifier
) {
    // This variant has no scrolling mode; every item is squeezed into the available width.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Selection uses equals, so a null or absent selected value highlights nothing, and
        // duplicates equal to it are all highlighted.
        items.forEach { item ->
            val isSelected = item == selected
            // A null itemColor lambda or a null result both fall back to the theme primary.
            val accentColor = itemColor?.invoke(item) ?: MaterialTheme.colorScheme.primary
            Surface(
                onClick = { onSelect(item) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(50),
                color = if (isSelected) accentColor else MaterialTheme.colorScheme.surfaceVariant
            ) {
                // Text segments use 10dp vertical padding and icon-only ones 12dp, unlike the
                // index variant's fixed 12dp.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(
                        horizontal = if (iconOnly) 12.dp else 16.dp,
                        vertical = if (iconOnly) 12.dp else 10.dp
                    ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is drawn only when both the lambda and its result are non-null.
                    itemIcon?.invoke(item)?.let { icon ->
                        Icon(
                            imageVector = icon,
                            contentDescription = itemLabel(item),
                            modifier = Modifier.size(if (iconOnly) 20.dp else 18.dp),
                            tint = if (isSelected) MaterialTheme.colorScheme.onPrimary
                                   else MaterialTheme.colorScheme.onSurface
                        )
                        if (!iconOnly) Spacer(Modifier.width(6.dp))
                    }
                    if (!iconOnly) {
                        // itemLabel is called again here, so it runs up to twice per item on each
                        // composition.
                        Text(
                            text = itemLabel(item),
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                            color = if (isSelected) MaterialTheme.colorScheme.onPrimary
                                    else MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
            }
        }
    }
}
