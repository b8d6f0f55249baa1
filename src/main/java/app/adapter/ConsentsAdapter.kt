/*
 * Shows consent records as rows with an area heading, an HTML body and a switch, and writes each
 * switch change straight back into the bound record's isEnabled field. onCreateViewHolder inflates
 * one row layout and caches its three views, and onBindViewHolder fills them from the record at
 * that position. The passed-in list of records therefore carries the toggled state.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ConsentBO
import app.ui.setHtmlText
import com.kyleduo.switchbutton.SwitchButton
import es.zenvivex.laligatv.R

class ConsentsAdapter(
    private val consents: List<ConsentBO>
) : RecyclerView.Adapter<ConsentsAdapter.ConsentViewHolder>() {

    override fun onBindViewHolder(consentsVH: ConsentViewHolder, position: Int) {
        val model = consents[position]

        //DO NOT TOUCH
        consentsVH.toggle.setOnCheckedChangeListener(null)

        val areaText = model.consentArea

        // An empty area hides the heading with GONE so it takes no space. VISIBLE must be set
        // again in the other branch because a recycled row may have been hidden by an earlier
        // record.
        if (areaText.isEmpty()) {
            consentsVH.title.visibility = View.GONE
        } else {
            consentsVH.title.visibility = View.VISIBLE
            consentsVH.title.text = areaText
        }

        consentsVH.content.setHtmlText(model.title)

        // The old listener was cleared above before this assignment. Without that, setting
        // isChecked on a recycled row would fire the listener of the previously bound record and
        // overwrite its isEnabled.
        consentsVH.toggle.isChecked = model.isEnabled
        consentsVH.toggle.setOnCheckedChangeListener { _, isChecked ->
            model.isEnabled = isChecked
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ConsentViewHolder {
        val consentsVH = ConsentViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.mb_item_profile_with_switch,
                viewGroup,
                false
            )
        )
        return consentsVH
    }

    override fun getItemCount() = consents.size

    class ConsentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val toggle: SwitchButton = itemView.findViewById(R.id.item_profile_switch)
        val title: TextView = itemView.findViewById(R.id.tv_profile_item_title)
        val content: TextView = itemView.findViewById(R.id.et_profile_item_content)
    }
}
