/*
 * Shows one competition logo: the Factory inflates the item binding without attaching it to the
 * parent, and loadLogo passes the logo view and URI to OptionalTransformedImageLoader.
 */
package teams

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCompetitionLogoBinding
import image2.OptionalTransformedImageLoader

internal class CompetitionLogoViewHolder(private val binding: ItemCompetitionLogoBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun loadLogo(uri: String) {
        OptionalTransformedImageLoader(binding.ivCompetitionLogo, uri).load()
    }

    internal companion object Factory {
        fun create(parent: ViewGroup): CompetitionLogoViewHolder {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            return ItemCompetitionLogoBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                .let(::CompetitionLogoViewHolder)
        }
    }
}
