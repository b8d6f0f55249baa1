/*
 * Shows legal consents as rows of a checkbox next to HTML text. It forwards checkbox changes, and
 * taps on two specific links, to a LegalConsentsListener. The record whose id is LEGAL_CONDITIONS,
 * compared ignoring case, gets its text rendered through HtmlLinkHelper with a link handler, and
 * every other record uses plain HTML rendering. The adapter itself never writes to the consent
 * records.
 */
package app.adapter

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ConsentBO
import app.ui.setHtmlText
import app.util3.HtmlLinkHelper
import es.zenvivex.laligatv.R

class LegalConsentsAdapter(
    private val consents: List<ConsentBO>,
    private val listener: LegalConsentsListener
) : RecyclerView.Adapter<LegalConsentsAdapter.LegalConsentViewHolder>()  {

    /**
     * These callbacks belong to the hosting screen. The first two fire from link taps in the
     * LEGAL_CONDITIONS row, and the third fires from any row's checkbox.
     */
    interface LegalConsentsListener {
        fun onPrivacyPolicyClicked()
        fun onTermsClicked()
        fun onConsentChanged(consent: ConsentBO, enabled: Boolean)
    }


    override fun onBindViewHolder(legalsConsentsVH: LegalConsentViewHolder, position: Int) {
        val consent = consents[position]

        //DO NOT TOUCH
        legalsConsentsVH.checkBox.setOnCheckedChangeListener(null)

        if(consent.id.equals("LEGAL_CONDITIONS", true)) {
            HtmlLinkHelper.setHtmlText(legalsConsentsVH.consentText, consent.title) { id ->
                with(legalsConsentsVH.consentText.resources) {
                    // The tapped link is matched against two fixed URLs, and any other link in the
                    // text triggers no callback.
                    when(id) {
                        "https://www.privacy-policy" -> listener.onPrivacyPolicyClicked()
                        "https://www.terms-and-conditions" -> listener.onTermsClicked()
                    }
                }
            }
        } else {
            legalsConsentsVH.consentText.setHtmlText(consent.title)
        }
        // LinkMovementMethod makes links in the text respond to taps. It is set for every row, not
        // only the LEGAL_CONDITIONS one.
        legalsConsentsVH.consentText.movementMethod = LinkMovementMethod.getInstance()

        // Set while no listener is attached, so restoring the state of a recycled row does not
        // report a change.
        legalsConsentsVH.checkBox.isChecked = consent.isEnabled
        // Only reports the change and leaves consent.isEnabled untouched, so the state on rebind
        // depends on what the listener stores.
        legalsConsentsVH.checkBox.setOnCheckedChangeListener { _, isChecked ->
            listener.onConsentChanged(consent, isChecked)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): LegalConsentViewHolder {
        return LegalConsentViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_bradevik_consent,
                viewGroup,
                false
            )
        )
    }

    override fun getItemCount() = consents.size
    class LegalConsentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * requireViewById throws if the id is missing from the layout, where findViewById would
         * return null.
         */
        val checkBox: CheckBox = itemView.requireViewById(R.id.cb_accept_consent)
        val consentText: TextView = itemView.requireViewById(R.id.tv_text_consent)
    }
}
