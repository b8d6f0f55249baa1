/*
 * Lists SubscriptionErrorAccount entries, one row each; rows are inflated through BindingInflater,
 * and each shows only the entry's name through SubscriptionViewHolder.
 */
package app.hilt.sheet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.SubscriptionErrorAccount
import bindings.BindingInflater
import es.zenvivex.laligatv.R

internal class SubscriptionsAdapter(private val subscriptionsNames: List<SubscriptionErrorAccount>) :
    RecyclerView.Adapter<SubscriptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        return SubscriptionViewHolder(
            BindingInflater.inflateBinding(parent, R.layout.mb_item_delete_account_error)
        )
    }

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        // At RecyclerView.NO_POSITION the method returns before indexing the list, so the holder
        // keeps whatever text it showed before.
        val subscription = if (position != RecyclerView.NO_POSITION) subscriptionsNames[position] else return
        holder.setName(subscription.name)
    }

    override fun getItemCount(): Int {
        return subscriptionsNames.size
    }
}
