package es.zenvivex.laligatv.mobile.features.profile.editProfile

import es.zenvivex.laligatvott.localData.entities.User

/**
 * Sealed, so a `when` over these states can be exhaustive without an else branch. Adding a subtype
 * makes such checks fail to compile until it is handled.
 */
public sealed class EditProfileState {

    public object EditProfileStateA : EditProfileState()
    public object EditProfileStateB : EditProfileState()
    public object EditProfileStateC : EditProfileState()
    public object EditProfileStateD : EditProfileState()
    public object EditProfileStateE : EditProfileState()
    public object EditProfileStateF : EditProfileState()
    public object EditProfileStateG : EditProfileState()
    public object EditProfileStateH : EditProfileState()
    public object EditProfileStateI : EditProfileState()
    public object EditProfileStateJ : EditProfileState()
    public object EditProfileStateK : EditProfileState()
    public object EditProfileStateL : EditProfileState()
    public object EditProfileStateM : EditProfileState()
    public object EditProfileStateN : EditProfileState()
    public object EditProfileStateO : EditProfileState()
    public object EditProfileStateP : EditProfileState()
    public object EditProfileStateQ : EditProfileState()
    public object EditProfileStateR : EditProfileState()
    public object EditProfileStateS : EditProfileState()

    /**
     * This is the only state carrying data. Unlike the singleton objects above, each instance is
     * distinct and holds its own User.
     */
    public class UserEditProfileState(public val user: User) : EditProfileState()

}
