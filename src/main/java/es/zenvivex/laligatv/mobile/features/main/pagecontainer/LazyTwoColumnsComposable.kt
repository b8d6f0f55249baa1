/*
 * Shows a container as a two-column lazy grid. A full-width header shows the container's thumbnail
 * and name, followed by one tile per sub-container. All tiles share the same selected flag and
 * label position.
 */
package es.zenvivex.laligatv.mobile.features.main.pagecontainer

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import es.zenvivex.laligatvott.domain.enums.PositionLabelBO
import es.zenvivex.laligatvott.domain.model.ContainerBO

@Composable
fun TwoColumnLazyColumn(
    containerBO: ContainerBO,
    selected: Boolean,
    labelPosition: PositionLabelBO,
    itemClick: (ContainerBO) -> Unit
) {
    // Fixed(2) splits the available width equally between two columns.
    LazyVerticalGrid(columns = GridCells.Fixed(2)) {
        // Header spans both columns
        item(span = { GridItemSpan(2) }) {
            ImageHeaderWithText(
                containerBO.thumbnails.toString(),
                containerBO.name
            )
        }
        // Tiles are built by index. Each click lambda captures its index and passes that
        // sub-container to itemClick. With no sub-containers, only the header shows.
        items(containerBO.subContainers.size) { index ->
            ItemContainerPage(
                image = containerBO.subContainers[index].thumbnails.toString(),
                title = containerBO.subContainers[index].name,
                positionLabel = labelPosition,
                selected = selected,
                itemClick = { itemClick(containerBO.subContainers[index]) }
            )
        }
    }
}
