/*
 * States the PPV purchase list moves through, including fetched documents.
 */
package es.zenvivex.laligatv.mobile.features.purchases.ppv

import app.model.Document

sealed class ListState {

    class Documents(val documents: List<Document>) : ListState()

    object Loading : ListState()

    object Loaded : ListState()
}
