/*
 * Callback that reports whether a user login succeeded or failed.
 */
package com.alvoto.analytics.interfaces

interface OnPJDUserLoggedIn {
    fun onSuccessfulLogin()

    fun onLoginFailure()
}
