package es.zenvivex.laligatv.mobile.features.profile.delete

/** States of the delete-account sheets' view models: what the user chose on each sheet. */
sealed class ConfirmDeleteAccountState {
    object Confirm : ConfirmDeleteAccountState()
    object Cancel : ConfirmDeleteAccountState()
}

sealed class DeleteAccountErrorState {
    object Confirm : DeleteAccountErrorState()
    object Dismiss : DeleteAccountErrorState()
}

sealed class DeleteAccountOkState {
    object Ok : DeleteAccountOkState()
}
