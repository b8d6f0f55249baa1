/*
 * Lays out a container as a two-column lazy grid: a header row with the container's title and
 * name, then one labelled tile per sub-container. ContainerGrid only creates the grid and hands
 * its content to populateGrid, which can fill any LazyGridScope. A tile click passes that tile's
 * sub-container to itemClick.
 */
package app.ui.containergrid

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import app.container.getTitleString
import app.ui.containergrid.LabelledTileView.LabelledTile
import app.ui.containergrid.TileComposables.ImageWithTitle
import es.zenvivex.laligatvott.domain.enums.PositionLabelBO
import es.zenvivex.laligatvott.domain.model.ContainerBO

@Composable
fun ContainerGrid(
  containerBO: ContainerBO,
  showLabel: Boolean,
  labelPosition: PositionLabelBO,
  itemClick: (ContainerBO) -> Unit,
) {
  LazyVerticalGrid(GridCells.Fixed(2)) {
    populateGrid(containerBO, labelPosition, showLabel, itemClick)
  }
}

// A header spanning both columns, then one tile per sub-container.
fun LazyGridScope.populateGrid(
  containerBO: ContainerBO,
  labelPosition: PositionLabelBO,
  showLabel: Boolean,
  itemClick: (ContainerBO) -> Unit,
) {
  // Spanning 2 matches GridCells.Fixed(2), so the header takes a whole row; change both together.
  item(span = { GridItemSpan(2) }) {
    ImageWithTitle(containerBO.getTitleString(), containerBO.name)
  }

  // Tile i reads subContainers[i] both when drawn and when clicked.
  items(containerBO.subContainers.size) { index ->
    LabelledTile(
      image = containerBO.subContainers[index].getTitleString(),
      containerBO.subContainers[index].name,
      labelPosition,
      showLabel,
      itemClick = { itemClick(containerBO.subContainers[index]) }
    )
  }
}
