/*
 * Draws one dashboard grid tile from a list of DashboardItem entries: a square card showing the
 * item's icon above its title, which navigates to the item's route when tapped. ItemCardContent
 * keeps the list and the NavController and is called like a function with a grid item scope and an
 * index. dashboardGridItem builds one and calls it at once from inside a LazyGridItemScope.
 */
package com.zalbelor.tawaf

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

class ItemCardContent(
    private val items: List<DashboardItem>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {

        // The list is indexed directly, so index must lie in 0 until items.size; an index outside
        // that range throws IndexOutOfBoundsException during composition.
        val item = items[index]

        // Square dashboard tile that navigates to the item's route when tapped
        Card(
            onClick = { navController.navigate(item.route) },
            modifier = Modifier.aspectRatio(1f),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
            border = BorderStroke(
                width = 1.dp,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
            )
        ) {
            // Fills the card's square area, minus 8.dp on each side, and centres the icon and
            // title both ways.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null contentDescription keeps the icon out of accessibility announcements, so
                // the title text below is what gets read.
                Icon(
                    imageVector = item.icon,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = MaterialTheme.colorScheme.primary
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Kept to one line, so a long title is cut off instead of growing the tile, which
                // aspectRatio(1f) keeps square.
                Text(
                    text = item.title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }
    }
}

/** The dashboard tile at index, drawn by ItemCardContent. */
@Composable
fun LazyGridItemScope.dashboardGridItem(items: List<DashboardItem>, navController: NavController, index: Int) =
    ItemCardContent(items, navController)(this, index)
