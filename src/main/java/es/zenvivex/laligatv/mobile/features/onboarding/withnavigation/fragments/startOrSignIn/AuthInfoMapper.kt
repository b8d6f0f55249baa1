/*
 * Closed set of four stateless singleton cases, so a `when` over it needs no else branch.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

sealed class AuthInfoMapper {
    object Start : AuthInfoMapper()
    object SignIn : AuthInfoMapper()
    object Register : AuthInfoMapper()
    object Home : AuthInfoMapper()
}
