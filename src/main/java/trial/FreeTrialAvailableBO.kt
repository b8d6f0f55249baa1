/*
 * Free-trial eligibility result; false unless eligibility is passed in.
 */
package trial

data class FreeTrialAvailableBO(val eligible: Boolean = false)
