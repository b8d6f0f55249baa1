package capabilities

/** The version of the device capabilities this client registers (the value the capabilities request sends). */
object CapabilitiesConfig {
    const val capabilitiesVersion: String = "1"
}
