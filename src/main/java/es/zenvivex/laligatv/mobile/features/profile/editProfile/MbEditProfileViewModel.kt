/*
 * Drives an edit-profile screen by emitting EditProfileState values through one LiveData, which
 * the view reads via getState. onResume shows loading, fetches the user into the cached user field
 * and sends a screen-view event. showSaveResult emits SaveProfile. updateUserData builds a new
 * UserBO from the cached one with the edited name, surname and phone, then schedules a refetch.
 * The cached user must be loaded before updateUserData runs, because every other field is read
 * from it.
 */
package es.zenvivex.laligatv.mobile.features.profile.editProfile

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.mapper.toLocalUser
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.model.UpdateUserInput
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.user.GetUserUseCase
import es.zenvivex.laligatvott.domain.usecase.user.UpdateUserDataUseCase
import java.io.File

class MbEditProfileViewModel(
    private val getUserUseCase: GetUserUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val updateUserDataUseCase: UpdateUserDataUseCase,
    private val telemetry: AnalyticsTracker
) : BaseViewModel() {
    /**
     * Every UI event goes through this one channel. Back-to-back assignments, such as ShowProgress
     * then SaveProfile, each reach an active observer, because setValue dispatches synchronously.
     */
    private val state = MutableLiveData<EditProfileState>()

    /**
     * Reading this before a successful load throws UninitializedPropertyAccessException, which is
     * why showSaveResult checks isInitialized.
     */
    private lateinit var user: UserBO

    /**
     * The clear button shows only when the field is focused and non-empty. Losing focus or
     * emptying the field hides it, and the surname and phone handlers follow the same rule.
     */
    fun onNameFocusChanged(text: CharSequence, hasFocus: Boolean){
        if (text.isNotEmpty() && hasFocus) state.value = EditProfileState.ShowNameClearButton
        else state.value = EditProfileState.HideNameClearButton
    }

    fun onSurnameFocusChanged(text: CharSequence, hasFocus: Boolean) {
        if (text.isNotEmpty() && hasFocus) state.value = EditProfileState.ShowSurnameClearButton
        else state.value = EditProfileState.HideSurnameClearButton
    }

    fun onPhoneFocusChanged(text: CharSequence, hasFocus: Boolean) {
        if (text.isNotEmpty() && hasFocus) state.value = EditProfileState.ShowPhoneClearButton
        else state.value = EditProfileState.HidePhoneClearButton
    }

    @VisibleForTesting
    fun sendTelemetry() {
        // A screen view is tracked only when a stored user exists. A null user or any error is
        // dropped silently.
        executeUseCase(
            execute = {
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.trackScreen(
                        ScreenHierarchyMapper(CommonScreenNames.PERFIL_EDITAR).buildHierarchy(),
                        user.toUserModel(),
                        createAppInfo()
                    )
                }
            },
            onError = { }
        )
    }

    fun updateUserData(file: File?, name: String, surname: String, phone: String) {
        // The cache is replaced before the update call, so it keeps the edited values even if the
        // update fails. onFinish emits HideProgress on both success and error.
        executeUseCaseWithFinish(
            execute = {
                user = UserBO(
                    idUser = user.idUser,
                    contactEmail = user.contactEmail,
                    country = user.country,
                    language = user.language,
                    name = name,
                    surname = surname,
                    avatarUrl = user.avatarUrl,
                    authInfo = user.authInfo,
                    guest = user.guest,
                    authorization = user.authorization,
                    zip = user.zip,
                    city = user.city,
                    mobileNumber = phone
                )
                updateUserDataUseCase.execute(UpdateUserInput(file, user))
                state.value = EditProfileState.ProfileUpdated
                scheduleReload()
            },
            onError = {
                state.value = EditProfileState.GenericError
            },
            onFinish = { state.value = EditProfileState.HideProgress }
        )
    }

    // Reloads the user data after a fixed delay of five seconds
    fun scheduleReload() {
        val handler = Handler(Looper.getMainLooper())
        // Each successful save posts its own reload 5000 ms later on the main thread, so two quick
        // saves cause two reloads.
        handler.postDelayed({
            loadUserData()
        }, 5000L)
    }

    fun loadUserData() {
        executeUseCase(
            execute = {
                getUserUseCase.execute(Unit)?.let { userBO ->
                    user = userBO
                    // HideLoading follows both the found and the null case, so the loading
                    // indicator always ends.
                    state.value = EditProfileState.UserEditProfileState(userBO.toLocalUser())
                } ?: run { state.value = EditProfileState.UnknownError }
                state.value = EditProfileState.HideLoading
            },
            onError = {
                state.value = EditProfileState.UnknownError
                state.value = EditProfileState.HideLoading
            }
        )
    }

    fun pickPhoto() {
        state.value = EditProfileState.PickPhoto
    }

    fun showSaveResult() {
        // With no user loaded the form was never bound, so there is nothing to save.
        if (!::user.isInitialized) {
            state.value = EditProfileState.GenericError
            return
        }
        state.value = EditProfileState.ShowProgress
        state.value = EditProfileState.SaveProfile
    }

    fun onResume() {
        // ShowLoading is emitted before the fetch, so loadUserData's HideLoading always closes it.
        state.value = EditProfileState.ShowLoading
        loadUserData()
        sendTelemetry()
    }

    fun getState(): LiveData<EditProfileState> = state

    fun clearName() {
        state.value = EditProfileState.ClearName
    }

    fun clearPhone() {
        state.value = EditProfileState.ClearPhone
    }

    fun clearSurname() {
        state.value = EditProfileState.ClearSurname
    }
}
