/*
 * Shows a list of consents in a RecyclerView, one row per consent with a checkbox and a text. Each
 * bind first detaches the old checkbox listener. It then sets the text, with link handling only
 * for the legal-conditions type, and sets the checked state from the consent. Last, it reattaches
 * a listener that reports toggles to the ConsentsListener. The consent objects are not changed
 * here; the host receives each change through the listener.
 */
package es.zenvivex.laligatv.mobile.features.adapters

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import hi.TextFormatter
import es.zenvivex.laligatvott.common.models.user.Consent
import yg.LinkTextFormatter

class BradeVikConsentsAdapter(
        private val consents: List<Consent>,
        private val consentsListener: ConsentsListener
) : RecyclerView.Adapter<BradeVikConsentsAdapter.LegalConsentViewHolder>() {

    /**
     * Callbacks for the host: a checkbox toggle together with its consent, and taps on the
     * privacy-policy or terms links.
     */
    interface ConsentsListener {
        fun onConsentChanged(consent: Consent, enabled: Boolean)
        fun onPrivacyPolicyClicked()
        fun onTermsClicked()
    }

    class LegalConsentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_accept_consent)
        val textView: TextView = itemView.findViewById(R.id.tv_text_consent)
    }

    override fun onBindViewHolder(legalsConsentsVH: LegalConsentViewHolder, position: Int) {
        val consent = consents[position]
        // Detaches the listener from the previous bind before isChecked is set on a recycled row,
        // so restoring the state does not report a change for the consent bound earlier.
        legalsConsentsVH.checkBox.setOnCheckedChangeListener(null)

        // The type is compared ignoring case, so "legal_conditions" also takes this branch.
        if (consent.type.equals("LEGAL_CONDITIONS", true)) {
            // Links in the consent text are matched against these markers
            LinkTextFormatter.setTextWithLinks(legalsConsentsVH.textView, consent.text) { link ->
                legalsConsentsVH.textView.resources
                // Link targets other than these two markers do nothing.
                when (link) {
                    "https://www.privacy-policy" -> consentsListener.onPrivacyPolicyClicked()
                    "https://www.terms-and-conditions" -> consentsListener.onTermsClicked()
                }
            }
        } else {
            TextFormatter.setFormattedText(legalsConsentsVH.textView, consent.text)
        }
        // Set in both branches so that links in the text respond to taps.
        legalsConsentsVH.textView.movementMethod = LinkMovementMethod.getInstance()
        legalsConsentsVH.checkBox.isChecked = consent.checked
        // Attached only after isChecked is set, so only user toggles reach the listener.
        legalsConsentsVH.checkBox.setOnCheckedChangeListener { _, checked ->
            consentsListener.onConsentChanged(consent, checked)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LegalConsentViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_bradevik_consent, viewGroup, false)
        return LegalConsentViewHolder(view)
    }

    override fun getItemCount(): Int {
        return consents.size
    }

}
