/*
 * Builds a help list with one expandable row per FAQ item and then a single contact footer.
 * getItemCount adds one to the FAQ count, and getItemViewType marks the last position as the
 * footer. From that type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * checks the holder class to choose bindFaq or bindFooter. FAQ rows render HTML in a WebView that
 * a tap shows or hides. The footer shows only the contact channels that have text and sends taps
 * to the AuthInputListener.
 */
package app.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.listeners.AuthInputListener
import app.model.ContactInfoLocalized
import app.ui.loadHtmlWithStyle
import es.zenvivex.laligatv.R
import app.faq.FaqItem

class HelpAdapter(
    private val faqList: List<FaqItem>,
    private val contactInformation: ContactInfoLocalized,
    private val onFAQPhoneMailClick: AuthInputListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onCreateViewHolder checks only for footerViewType, so any other type value gets an FAQ row.
     */
    private val faqViewType: Int = 0
    private val footerViewType: Int = 1

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mailView: TextView = itemView.findViewById(R.id.faq_mail)
        var phoneView: TextView = itemView.findViewById(R.id.faq_phone)
        var whatsappView: TextView = itemView.findViewById(R.id.faq_whatsapp)
        var footerTitle: TextView = itemView.findViewById(R.id.footer_title)
        var emailContainer: ConstraintLayout = itemView.findViewById(R.id.email_container)
        var phoneContainer: ConstraintLayout = itemView.findViewById(R.id.phone_container)
        var whatsappContainer: ConstraintLayout = itemView.findViewById(R.id.whatsapp_container)
    }

    class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var collapseButton: ImageView = itemView.findViewById(R.id.iv_collapse_button)
        var titleView: TextView = itemView.findViewById(R.id.title_faq)
        var baseItem: ConstraintLayout = itemView.findViewById(R.id.base_item)
        var webView: WebView = itemView.findViewById(R.id.webView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FaqViewHolder) {
            bindFaq(position, holder)
        } else if (holder is FooterViewHolder) {
            bindFooter(holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == footerViewType) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.mb_help_footer, parent, false)
            FooterViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.mb_item_help, parent, false)
            FaqViewHolder(view)
        }
    }

    private fun bindFaq(position: Int, faqVH: FaqViewHolder) {
        val faq = faqList[position]
        faqVH.titleView.text = faq.title

        // The transparent background lets the row behind show through the HTML. The content is
        // loaded on every bind, even if the row is never expanded.
        faqVH.webView.setBackgroundColor(Color.TRANSPARENT)
        faqVH.webView.loadHtmlWithStyle(faq.content, faqVH.webView.context, "faq.css")

        // This local flag is captured by the click listener, so each bind, including a bind after
        // recycling, starts the row collapsed with a down chevron.
        var isExpanded = false
        faqVH.webView.visibility = View.GONE
        faqVH.collapseButton.setImageResource(R.drawable.ic_chevron_down)

        faqVH.baseItem.setOnClickListener {
            // The icon and visibility are chosen from the old state before it flips. From
            // collapsed (false), a tap shows the up chevron and the WebView, then sets isExpanded
            // to true.
            if (isExpanded) faqVH.collapseButton.setImageResource(R.drawable.ic_chevron_down)
            else faqVH.collapseButton.setImageResource(R.drawable.ic_chevron_up_bold)

            faqVH.webView.visibility = if (isExpanded) View.GONE else View.VISIBLE
            isExpanded = !isExpanded
        }
    }

    private fun bindFooter(footerVH: FooterViewHolder) {
        // A non-empty channel makes the footer title visible. This method never hides the title,
        // so when all three channels are empty it keeps whatever visibility the layout gives it.
        if (contactInformation.phoneString.isNotEmpty()) {
            footerVH.phoneView.text = contactInformation.phoneString
            footerVH.footerTitle.visibility = View.VISIBLE
        } else {
            footerVH.phoneContainer.visibility = View.GONE
        }

        // The phone tap sends the displayed text to onNumberChanged. The mail tap goes to
        // onMailSubmitted and the WhatsApp tap to onNumberSubmitted. Listeners are set even on
        // views inside hidden containers.
        footerVH.phoneView.setOnClickListener {
            onFAQPhoneMailClick.onNumberChanged(footerVH.phoneView.text.toString())
        }

        if (contactInformation.emailString.isNotEmpty()) {
            footerVH.mailView.text = contactInformation.emailString
            footerVH.footerTitle.visibility = View.VISIBLE
        } else {
            footerVH.emailContainer.visibility = View.GONE
        }

        footerVH.mailView.setOnClickListener {
            onFAQPhoneMailClick.onMailSubmitted(footerVH.mailView.text.toString())
        }

        if (contactInformation.whatsappString.isNotEmpty()) {
            footerVH.whatsappView.text = contactInformation.whatsappString
            footerVH.footerTitle.visibility = View.VISIBLE
        } else {
            footerVH.whatsappContainer.visibility = View.GONE
        }

        footerVH.whatsappView.setOnClickListener {
            onFAQPhoneMailClick.onNumberSubmitted(footerVH.whatsappView.text.toString())
        }
    }

    override fun getItemCount(): Int {
        // The extra item is the footer. With an empty faqList the count is 1, and position 0 is
        // the footer.
        return faqList.size + 1
    }

    /**
     * With three FAQs, positions 0 to 2 are FAQ rows and position 3 is the footer.
     */
    override fun getItemViewType(position: Int) =
        if (position == faqList.size) footerViewType else faqViewType
}
