/*
 * Lists countries in a filterable RecyclerView and reports taps through a callback. The full list
 * stays unchanged in allCountries while visibleCountries holds what is shown. The filter object
 * builds a subset from the full list, and publishResults swaps it in and redraws every row. Rows
 * show the description with its first letter capitalised, and the selected entry gets its own
 * colour.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Country
import es.zenvivex.laligatv.R
import java.util.Locale

class CountriesAdapter(
    private val allCountries: List<Country>,
    private val onCountrySelected: ((Country) -> Unit)
) : RecyclerView.Adapter<CountriesAdapter.CountryViewHolder>() {

    /**
     * Starts as the full list and is replaced by each filter result. Binding and clicks index into
     * this list, not into allCountries.
     */
    private var visibleCountries: List<Country?> = allCountries

    class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val name: TextView = itemView.findViewById(R.id.tv_country_name)
    }

    override fun onBindViewHolder(countriesVH: CountryViewHolder, position: Int) {

        val model = visibleCountries[position]
        if (model != null) {
            // Capitalises only the first character, so "spain" is shown as "Spain". This needs a
            // description of at least one character.
            val initial = model.description.substring(0, 1).uppercase(Locale.getDefault())
            val rest = model.description.substring(1)

            countriesVH.name.text = "$initial$rest"

            val context = countriesVH.name.context

            // The colour is set in both branches so a recycled row never keeps the highlight of a
            // previously bound country.
            if(model.selected) {
                countriesVH.name.setTextColor(context.getColor(R.color.brand_primary_60_base))
            } else {
                countriesVH.name.setTextColor(context.getColor(R.color.on_background_default_medium))
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): CountryViewHolder {

        val view = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_country_selector,
            viewGroup,
            false
        )

        val countriesVH = CountryViewHolder(view)

        view.setOnClickListener{
            // NO_POSITION occurs while the row is being removed or the data was just reset, so the
            // tap is ignored instead of indexing with -1.
            if (countriesVH.absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onCountrySelected.invoke(visibleCountries[countriesVH.absoluteAdapterPosition]!!)
        }

        return countriesVH
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return visibleCountries.size
    }

    val filter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {

            // Matching ignores case using Locale.ROOT so lowercasing does not vary with the device
            // language. A search for "es" matches a code "ES" as well as any name containing "es".
            val searchString = constraint.toString().lowercase(Locale.ROOT)

            // An empty search restores the complete list.
            val filtered = if (searchString.isEmpty()) {
                allCountries
            }  else {
                ArrayList(allCountries.filter {
                    it.description.lowercase(Locale.ROOT).contains(searchString)
                            || it.countryCode.lowercase(Locale.ROOT).contains(searchString)
                })
            }

            val filterResults = FilterResults()
            filterResults.values = filtered
            return filterResults
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // publishResults runs on the main thread, while performFiltering ran on a worker
            // thread. The swap and full redraw therefore happen on the UI thread.
            visibleCountries = results.values as java.util.ArrayList<Country>
            refresh()
        }
    }
}
