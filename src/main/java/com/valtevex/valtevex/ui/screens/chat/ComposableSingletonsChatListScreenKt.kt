/*
 * Defines reusable composable lambdas for the chat list screen: a bold title, search field
 * placeholder text, search and clear icons, a group avatar and a skeleton row shown while items
 * load. Each is a top-level val marked @Stable, so every call site gets the same lambda instance
 * and recomposition can skip it. They share no state, and the title and avatar take their style
 * and tint from whichever MaterialTheme encloses them when composed. chatItemPlaceholder is an
 * extension on ColumnScope, so it can only be called inside a Column's content.
 */
package com.valtevex.valtevex.ui.screens.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * The theme's titleLarge style is used, and the explicit Bold weight overrides that style's own
 * font weight.
 */
@androidx.compose.runtime.Stable
val chatTitle: @Composable () -> Unit = {
            androidx.compose.material3.Text(
                text = "Chat",
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                style = androidx.compose.material3.MaterialTheme.typography.titleLarge,
            )
        }

/**
 * The text is a fixed literal rather than a string resource, so it is not switched by Android
 * locale resources.
 */
@androidx.compose.runtime.Stable
val searchPlaceholder: @Composable () -> Unit = {
            androidx.compose.material3.Text(
                text = "Cari grup..."
            )
        }

/**
 * The contentDescription lets screen readers announce the icon.
 */
@androidx.compose.runtime.Stable
val searchIcon: @Composable () -> Unit = {
            androidx.compose.material3.Icon(
                imageVector = androidx.compose.material.icons.Icons.Rounded.Search,
                contentDescription = "Search",
            )
        }

/**
 * Only the close icon is drawn; no click modifier is set, so clearing the query must be handled by
 * whatever wraps this lambda.
 */
@androidx.compose.runtime.Stable
val clearIcon: @Composable () -> Unit = {
            androidx.compose.material3.Icon(
                imageVector = androidx.compose.material.icons.Icons.Rounded.Close,
                contentDescription = "Clear",
            )
        }

/**
 * The Box has no modifier, so it wraps its 24 dp icon; Center alignment only matters when a parent
 * forces a larger minimum size.
 */
@androidx.compose.runtime.Stable
val groupAvatar: @Composable () -> Unit = {
            androidx.compose.foundation.layout.Box(
                contentAlignment = androidx.compose.ui.Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it.
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Rounded.Groups,
                    tint = androidx.compose.material3.MaterialTheme.colorScheme.primary,
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier.size(
                        24.dp,
                    ),
                )
            }
        }

// Loading placeholder for a single chat list item.
@androidx.compose.runtime.Stable
val chatItemPlaceholder: @Composable ColumnScope.() -> Unit = {
            androidx.compose.foundation.layout.Row(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .padding(
                        16.dp,
                    ),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                    12.dp,
                ),
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
            ) {
                // The 48 dp circle fills the avatar slot; with 16 dp padding and 12 dp spacing,
                // the text column starts 16 + 48 + 12 = 76 dp from the row's left edge.
                com.valtevex.valtevex.ui.components.ValtevexPlaceholder(
                    modifier = androidx.compose.ui.Modifier.size(
                        48.dp,
                    ),
                    shape = CircleShape,
                )
                // weight(1f) comes from RowScope and gives this column all width left after the
                // circle and spacing, so the fractions below are relative to that remainder.
                androidx.compose.foundation.layout.Column(
                    modifier = androidx.compose.ui.Modifier
                        .weight(
                            1f,
                        ),
                    verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                        8.dp,
                    ),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The bar fills 60% of the column's width; in a 360 dp row the column is 360 −
                    // 32 − 48 − 12 = 268 dp wide, so the bar is about 160.8 dp.
                    com.valtevex.valtevex.ui.components.ValtevexPlaceholder(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxWidth(
                                0.6f,
                            )
                            .height(
                                16.dp,
                            ),
                        shape = RoundedCornerShape(
                            4.dp,
                        ),
                    )
                    // At 80% this bar is about 214.4 dp in that example; with 8 dp spacing the
                    // column is 16 + 8 + 14 = 38 dp tall, shorter than the 48 dp circle, so it is
                    // centred vertically against it.
                    com.valtevex.valtevex.ui.components.ValtevexPlaceholder(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxWidth(
                                0.8f,
                            )
                            .height(
                                14.dp,
                            ),
                        shape = RoundedCornerShape(
                            4.dp,
                        ),
                    )
                }
            }
        }
