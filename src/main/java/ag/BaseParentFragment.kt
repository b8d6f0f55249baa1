package ag

/**
 * Base of a fragment that hosts a flow of child screens (the guest subscription flow) and reports
 * how the flow ended.
 */
abstract class BaseParentFragment : BaseFragment()
