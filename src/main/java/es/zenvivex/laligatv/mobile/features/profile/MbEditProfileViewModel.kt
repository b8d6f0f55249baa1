/*
 * Drives the edit-profile screen through a single LiveData of EditProfileState values.
 * onScreenResumed sets Loading, then loadUserData fetches the user into the user field while
 * telemetry for the edit screen is sent. updateUserData rebuilds that user with the new name and
 * surname, saves it together with an optional image, and reloads the data five seconds later on
 * the main looper. The edit, cancel, validation and dialog handlers only push marker states for
 * the view to react to.
 */
package es.zenvivex.laligatv.mobile.features.profile

import analytics.defaultInteractionMap
import analytics.userEventInteractionMapMapper
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvivex.laligatv.telemetry.AnalyticsHierarchyBuilder
import com.zenvivex.laligatv.telemetry.Telemetry
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import di.StoredUserUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.user.GetUserUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateUserDataUseCase
import java.io.File
import mappers.toUser
import model.UpdateUserDataParams

/**
 * View model for the edit profile screen.
 *
 */
class MbEditProfileViewModel(
    private val getUserUseCase: GetUserUseCase,
    private val getStoredUserUseCase: StoredUserUseCase,
    private val updateUserDataUseCase: UpdateUserDataUseCase,
    private val telemetry: Telemetry
) : BaseViewModel() {
    private val state = MutableLiveData<EditProfileState>()
    /**
     * Assigned only in loadUserData, and updateUserData reads it, so a user must have loaded
     * before an update is made.
     */
    private lateinit var user: UserBO

    /**
     * Both values are set synchronously, so an active observer receives Idle and then Initial.
     */
    fun resetState() {
        state.value = EditProfileState.Idle
        state.value = EditProfileState.Initial
    }

    /**
     * Starts loading the user data and sends the screen telemetry
     */
    fun onScreenResumed() {
        state.value = EditProfileState.Loading
        loadUserData()
        sendTelemetry()
    }

    fun getState(): LiveData<EditProfileState> = state

    fun onEditClicked() {
        state.value = EditProfileState.EditClicked
    }

    fun onCancelClicked() {
        state.value = EditProfileState.CancelClicked
    }

    /**
     * Validates given name and updates state accordingly
     */
    fun validateName(charSequence: CharSequence, hasFocus: Boolean) {
        // Valid needs non-empty text and focus together; for example "Ana" on a field without
        // focus still gives NameInvalid.
        if (charSequence.isNotEmpty() && hasFocus) {
            state.value = EditProfileState.NameValid
        } else {
            state.value = EditProfileState.NameInvalid
        }
    }

    /**
     * Validates given surname and updates state accordingly
     */
    fun validateSurname(charSequence: CharSequence, hasFocus: Boolean) {
        if (charSequence.isNotEmpty() && hasFocus) {
            state.value = EditProfileState.SurnameValid
        } else {
            state.value = EditProfileState.SurnameInvalid
        }
    }

    @VisibleForTesting
    fun sendTelemetry() {
        launchCatching({
            // Telemetry goes out only when a stored user exists, and errors reach the empty
            // handler.
            getStoredUserUseCase(Unit)?.run {
                telemetry.playStart(
                    AnalyticsHierarchyBuilder(CommonScreenNames.PERFIL_EDITAR).defaultHierarchy(),
                    userEventInteractionMapMapper(this),
                    defaultInteractionMap()
                )
            }
        }, {})
    }

    /**
     * Updates user personal profile data with new updated one: selected image, name and surname
     */
    fun updateUserData(selectedImage: File?, name: String, surname: String) {
        // The second block sets Error on failure and the third sets Finished.
        launchCatchingWithCompletion({
            // Copies every field of the loaded user except name and surname; the avatar stays the
            // same, and the new image travels separately in UpdateUserDataParams.
            user = UserBO(
                id = user.id,
                email = user.email,
                username = user.username,
                phone = user.phone,
                name = name,
                surname = surname,
                avatar = user.avatar,
                authInfo = user.authInfo,
                guest = user.guest,
                birthDate = user.birthDate,
                country = user.country
            )
            updateUserDataUseCase(UpdateUserDataParams(selectedImage, user))
            state.value = EditProfileState.Updated
            postDelayedUserLoad()
        }, { state.value = EditProfileState.Error }, { state.value = EditProfileState.Finished })
    }

    private fun postDelayedUserLoad() {
        // Runs loadUserData on the main thread after 5000 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            loadUserData()
        }, 5000L)
    }

    /**
     * Gets user account
     */
    fun loadUserData() {
        launchCatching({
            getUserUseCase(Unit)?.run {
                user = this
                state.value = EditProfileState.UserLoaded(user = user.toUser())
            } ?: run {
                state.value = EditProfileState.NoUser
            }
            state.value = EditProfileState.Loaded
        }, { state.value = EditProfileState.Error })
    }

    fun hideDialog() {
        state.value = EditProfileState.DialogHidden
    }
}
