package app.containers

import androidx.fragment.app.Fragment

/** Base of the main screen's tab host: a plain fragment whose pages come from MainTabsAdapter. */
abstract class MbBaseFragment : Fragment()
