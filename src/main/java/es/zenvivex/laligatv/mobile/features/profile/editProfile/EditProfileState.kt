/*
 * Defines the closed set of states the edit-profile screen can receive, so a consumer can handle
 * them in an exhaustive when. Every state is a stateless singleton except UserEditProfileState,
 * which carries the User to display.
 */
package es.zenvivex.laligatv.mobile.features.profile.editProfile

import es.zenvivex.laligatvott.localData.entities.User

public sealed class EditProfileState {

    public object ClearName : EditProfileState()
    public object ClearPhone : EditProfileState()
    public object ClearSurname : EditProfileState()
    public object UnknownError : EditProfileState()
    public object GenericError : EditProfileState()
    public object HideNameClearButton : EditProfileState()
    public object HidePhoneClearButton : EditProfileState()
    public object HideSurnameClearButton : EditProfileState()
    public object HideLoading : EditProfileState()
    public object HideProgress : EditProfileState()
    public object PickPhoto : EditProfileState()
    public object ShowNameClearButton : EditProfileState()
    public object ShowPhoneClearButton : EditProfileState()
    public object ShowSurnameClearButton : EditProfileState()
    public object ResetPhone : EditProfileState()
    public object ShowLoading : EditProfileState()
    public object ShowProgress : EditProfileState()
    public object SaveProfile : EditProfileState()
    public object ProfileUpdated : EditProfileState()

    /**
     * This is the only state that carries data, and it is a plain class rather than a data class,
     * so two instances holding the same user are not equal.
     */
    public class UserEditProfileState(public val user: User) : EditProfileState()

}
