/*
 * Tells the user that an email is already associated with an account, then offers sign in,
 * register or going back to start. The email comes from navigation arguments read lazily through
 * NavArgsLazy. It is inserted into the message and forwarded to the sign-in destination.
 * onViewCreated tracks the screen, sets the text, then wires the three click handlers.
 */
package es.zenvivex.laligatv.mobile.features.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import es.zenvivex.laligatv.R
import app.core.mobile.ui.features.register.AssociatedEmailArgs
import app.core.mobile.ui.features.register.AssociatedEmailFragmentDirections
import app.core.common.services.analytics.Analytics
import app.core.common.services.analytics.ScreenEvent
import app.core.common.services.analytics.model.ScreenName

class MbAssociatedEmailFragment: Fragment() {

    //region onCreate
    private val argsLazy: NavArgsLazy<AssociatedEmailArgs> = NavArgsLazy(AssociatedEmailArgs::class) {
        // Evaluated only on the first getArgs call. Opening this fragment without arguments
        // therefore fails when the view is created, not when the fragment is constructed.
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    /**
     * NavArgsLazy caches the parsed arguments after the first access, so later calls return the
     * same instance.
     */
    fun getArgs(): AssociatedEmailArgs = argsLazy.value

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mobile_associated_email_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.instance.track(event = ScreenEvent(screen = ScreenName.REGISTRO_CUENTA_EXISTENTE).build())
        //Set textView
        val tvContent = requireView().findViewById<TextView>(R.id.tv_content)
        // The email fills the placeholder in associated_account_text.
        tvContent.text = resources.getString(R.string.associated_account_text, getArgs().email)

        //To sign in
        setupLoginClick()

        //To register
        setupRegisterClick()

        //Back click
        setupBackClick()

    }
    //endregion

    //region Auxiliar
    fun setupBackClick() {
        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener {
            // Back navigates forward to the start destination using the generated directions,
            // rather than popping the back stack.
            findNavController().navigate(
                AssociatedEmailFragmentDirections.toStart()
            )
        }
    }

    fun setupLoginClick() {
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener {
            findNavController().navigate(
                AssociatedEmailFragmentDirections.toSignIn().apply {
                    // The same email is passed on as an argument of the sign-in direction.
                    email = getArgs().email
                }
            )
        }
    }

    fun setupRegisterClick() {
        requireView().findViewById<TextView>(R.id.tv_register).setOnClickListener {
            // Register navigates without passing the email.
            findNavController().navigate(
                AssociatedEmailFragmentDirections.toRegister()
            )
        }
    }
    //endregion

}
