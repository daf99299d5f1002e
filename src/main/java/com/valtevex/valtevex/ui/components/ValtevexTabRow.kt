/*
 * Draws a horizontally scrolling row of pill-shaped tabs from a list, highlights the tab whose
 * position equals selectedTabIndex, and reports taps by index through onTabSelected. The size
 * switch sets the paddings, icon size, spacing and text style once for the whole row. The style
 * switch then picks each tab's container color, content color and border. Each tab lays out an
 * optional icon, its title and an optional count badge in one row. The row keeps no selection
 * state of its own, so a tap changes the look only after the caller passes the new index back.
 */
package com.valtevex.valtevex.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Horizontally scrolling row of pill-shaped tabs.
 *
 * @param tabs List of tab items with title, optional icon and optional badge count.
 * @param selectedTabIndex Currently selected tab index.
 * @param onTabSelected Callback invoked when user selects a tab.
 * @param modifier Modifier for the TabRow container.
 * @param size Tab size; MEDIUM by default.
 * @param style FILLED (default) or OUTLINED.
 */
@Composable
fun ValtevexTabRow(
    tabs: List<ValtevexTab>,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    size: ValtevexTabRowSize = ValtevexTabRowSize.MEDIUM,
    style: ValtevexTabRowStyle = ValtevexTabRowStyle.FILLED
) {
    // Any size other than MEDIUM, which here means SMALL, takes the compact values on the lines
    // below.
    val isMedium = size == ValtevexTabRowSize.MEDIUM
    val horizontalPadding = if (isMedium) 16.dp else 12.dp
    val verticalPadding = if (isMedium) 12.dp else 8.dp
    val iconSize = if (isMedium) 18.dp else 14.dp
    val itemSpacing = if (isMedium) 12.dp else 8.dp
    val textStyle = if (isMedium) 
        MaterialTheme.typography.labelLarge 
    else 
        MaterialTheme.typography.labelMedium

    // The 20.dp content padding insets the first and last tabs from the row edges, while items can
    // still scroll through that space.
    androidx.compose.foundation.lazy.LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing)
    ) {
        // Selection is matched by list position, so an index outside 0 until tabs.size highlights
        // no tab. Reordering the list moves the highlight with the position, not with the tab.
        itemsIndexed(tabs) { index, tab ->
            val isSelected = selectedTabIndex == index
            val isFilled = style == ValtevexTabRowStyle.FILLED
            val colors = MaterialTheme.colorScheme
            // In FILLED the selected tab sits on primary; in OUTLINED it sits on primaryContainer.
            // Unselected tabs use surface in both styles.
            val containerColor = if (isFilled) {
                if (isSelected) colors.primary else colors.surface
            } else {
                if (isSelected) colors.primaryContainer else colors.surface
            }
            // The branches are checked in order. Filled and selected gets onPrimary so it reads on
            // primary. Selected in OUTLINED gets primary. Every unselected tab gets onSurface at
            // 60% alpha.
            val contentColor = if (isFilled && isSelected) {
                colors.onPrimary
            } else if (isSelected) {
                colors.primary
            } else {
                colors.onSurface.copy(alpha = 0.6f)
            }
            // Only OUTLINED draws a 1.dp border, using primary when selected and the outline color
            // at half alpha otherwise.
            val borderStroke = if (isFilled) {
                null
            } else {
                androidx.compose.foundation.BorderStroke(
                    width = 1.dp,
                    color = if (isSelected) colors.primary else colors.outline.copy(alpha = 0.5f)
                )
            }

            // The whole pill is the click target and reports its own index. RoundedCornerShape(50)
            // means 50 percent corners, which gives round ends whatever the tab height.
            Surface(
                onClick = { onTabSelected(index) },
                modifier = Modifier.wrapContentWidth(),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(50),
                color = containerColor,
                border = borderStroke
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center
                ) {
                    // The icon has no content description because the title beside it carries the
                    // label. Its 6.dp spacer is added only when an icon is present.
                    tab.icon?.let { icon ->
                        androidx.compose.material3.Icon(
                            imageVector = icon,
                            contentDescription = null,
                            modifier = Modifier.size(iconSize),
                            tint = contentColor
                        )
                        Spacer(Modifier.width(6.dp))
                    }

                    Text(
                        text = tab.title,
                        color = contentColor,
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        style = textStyle
                    )

                    // The badge appears whenever badgeCount is non-null, including zero. The count
                    // is printed as given, with no capping.
                    if (tab.badgeCount != null) {
                        Spacer(Modifier.width(4.dp))
                        // On a selected tab the badge background is the content color at 20%
                        // alpha, so in FILLED it is onPrimary faintly tinted over primary.
                        // Unselected tabs use surfaceVariant instead.
                        val badgeContainerColor = if (isSelected) contentColor.copy(alpha = 0.20f) else colors.surfaceVariant
                        Badge(
                            containerColor = badgeContainerColor
                        ) {
                            Text(
                                text = tab.badgeCount.toString(),
                                color = contentColor,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Tab size: SMALL uses the compact paddings, icon and text style. */
enum class ValtevexTabRowSize { SMALL, MEDIUM }

/** FILLED puts the selected tab on primary; OUTLINED on primaryContainer. */
enum class ValtevexTabRowStyle { FILLED, OUTLINED }
