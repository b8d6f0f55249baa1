/*
 * Maps legal policy DTOs, defaulting missing versions to zero.
 */
package app.mapper

import app.model.FullPolicyMetadata
import es.zenvivex.laligatvott.remotedata.dto.guest.LegalPoliciesDto

fun LegalPoliciesDto.toLegalPoliciesBO() = FullPolicyMetadata(major ?: 0, minor ?: 0, policyBody ?: "")
