/*
 * Supplies a fragment's arguments Bundle on demand, and fails with an error when the fragment has
 * none.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsProducer(
    private val fragment: Fragment
) : Function0<Bundle> {
    override fun invoke() = fragment.arguments ?: error("Fragment $fragment has null arguments")
}
