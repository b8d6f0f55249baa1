package ag

import androidx.fragment.app.Fragment

/**
 * Base of the guest-mode and subscription-advertisement screens: a plain fragment that inflates its
 * own binding; it has no title or analytics hierarchy of its own.
 */
abstract class BaseFragment : Fragment()
