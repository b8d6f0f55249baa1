/*
 * Pairs a verification type with the customer identity token, and can be passed wherever a
 * UserVerificationTokensRequest is expected.
 */
package com.salesforce.android.smi.network.api.auth

import com.salesforce.android.smi.network.internal.dto.request.userVerification.UserVerificationTokensRequest

data class UserVerificationToken(
    override val userVerificationType: UserVerificationType,
    override val customerIdentityToken: String,
) : UserVerificationTokensRequest {
    /**
     * JWT is the only type defined.
     */
    enum class UserVerificationType {
        JWT,
    }
}
