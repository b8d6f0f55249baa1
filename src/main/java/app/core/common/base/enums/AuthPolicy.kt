package app.core.common.base.enums

/** The identity server's sign-in policies for the social networks. */
enum class AuthPolicy {
    B2C_1A_SignUpSignIn_FB_NL,
    B2C_1A_SignUpSignIn_GL_NL
}
