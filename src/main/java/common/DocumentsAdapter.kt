/*
 * Binds a fixed list of Document into ItemPpvPurchaseBinding rows and routes their three click
 * targets to the callbacks.
 */
package common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPpvPurchaseBinding
import app.extensions2.formatNumericDate
import app.model.Document
import app.util3.parseDate
import es.zenvivex.laligatvott.domain.enums.DocumentStatusBO

/**
 * The pay-per-view purchases list: one row per invoice document (the event is the document's
 * category). A row opens its event, the price opens its invoice, the options icon shows the sheet.
 */
class DocumentsAdapter(
    private val documents: List<Document>,
    private val onDocumentSelected: (documentId: String) -> Unit,
    private val onVideoSelected: (videoId: String) -> Unit,
    private val onItemClicked: (videoId: String, documentId: String, isAvailable: Boolean) -> Unit,
) : RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder>() {

    /**
     * Holds the row binding so bind reaches its views without lookups.
     */
    class DocumentViewHolder(val binding: ItemPpvPurchaseBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DocumentViewHolder(ItemPpvPurchaseBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = documents.size

    /**
     * Each bind sets every view and listener again, since a recycled holder keeps those of the row
     * it showed before.
     */
    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val document = documents[position]
        with(holder.binding) {
            tvTitle.text = document.categoryName
            // If parseDate returns null, the raw document date is shown as is.
            tvDate.text = parseDate(document.documentDate)?.formatNumericDate() ?: document.documentDate
            // Amount, then currency: amount 4.99 and currency EUR give "4.99 EUR".
            tvPrice.text = "${document.amount} ${document.currency}"
            // The cancelled label shows only for status Cancelled.
            tvCancelled.isVisible = document.status == DocumentStatusBO.Cancelled
            // No separator under the last row: with 3 documents, rows 0 and 1 show it and row 2
            // does not.
            vSeparator.isVisible = position < documents.size - 1
            // The row and the options icon pass categoryId as the video id; the price passes the
            // document id.
            root.setOnClickListener { onVideoSelected(document.categoryId) }
            tvPrice.setOnClickListener { onDocumentSelected(document.id) }
            // Also passes whether the document is available.
            ivOptions.setOnClickListener { onItemClicked(document.categoryId, document.id, document.available) }
        }
    }
}
