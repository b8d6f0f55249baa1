package sink

/**
 * A [ForwardingSink] whose [isDirectWrite] is always false.
 */
public class DelegatingSink(delegate: Sink) : ForwardingSink(delegate) {
  override fun isDirectWrite(): Boolean {
    return false
  }

  /**
   * Rewrapping with a new delegate keeps isDirectWrite false.
   */
  override fun withDelegate(delegate: Sink): DelegatingSink {
    return DelegatingSink(delegate)
  }
}
