/*
 * Sealed modal state whose single case carries a RecommendedModalBO as modalText.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import app.model.RecommendedModalBO

sealed class ModalSheetState {
    class Text(val modalText: RecommendedModalBO) : ModalSheetState()
}
