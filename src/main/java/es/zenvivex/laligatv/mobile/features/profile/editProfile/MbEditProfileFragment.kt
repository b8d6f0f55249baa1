/*
 * Edit-profile screen: it reacts to states from a view model shared with the parent fragment, and
 * fills the name, surname, email and phone fields and the avatar when a UserEditProfileState
 * arrives. A photo change runs from a tap on the avatar to viewModel.pickPhoto, then a PickPhoto
 * state, a permission check, the camera or gallery through PhotoPicker, and onActivityResult into
 * the callback, which compresses the picture and keeps it in photoFile. A SaveProfile state reads
 * the three editable fields and hands them with photoFile to updateUserData. onCreateView must
 * inflate the binding and build the progress dialog before it starts observing, because the
 * observer touches both.
 */
package es.zenvivex.laligatv.mobile.features.profile.editProfile

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.binding.EditProfileBinding
import app.ui.hideKeyboard
import app.util3.buildNoCancelDialog
import app.util3.showSnackbar
import ui.fragment.BaseViewFragment
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.localData.entities.User
import id.zelory.compressor.Compressor
import image2.ContextImageLoader
import imageloading.ImageLoader
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch
import logging.ErrorLogger
import photopicker.PhotoPicker
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

/** Display the edit data screen to update user's profile */
class MbEditProfileFragment : BaseViewFragment() {
    /**
     * Scoped to the parent fragment, so the same instance is shared with the parent and outlives
     * this fragment's view.
     */
    private val viewModel: MbEditProfileViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Registered as a field initializer because the launcher must exist before the fragment
     * reaches the created state. An empty result map also reaches showPhotoSourceDialog, since
     * all() on an empty collection returns true.
     */
    private val permissionResult: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            when {
                // All requested permissions are granted, so let the user choose the photo source
                result.values.all { isGranted -> isGranted } -> showPhotoSourceDialog()
                // Some of the requested permissions are not granted
                else -> showGenericError()
            }
        }
    /**
     * Built in onCreateView; ShowProgress and HideProgress only show or hide this one instance.
     */
    private lateinit var progressDialog: AlertDialog
    private lateinit var userProfileImage: CircleImageView
    private lateinit var nameEditText: EditText
    private lateinit var surnameEditText: EditText
    /**
     * Filled by bindEmailField but never read by saveProfile, so the email is not part of the
     * update.
     */
    private lateinit var emailTextView: EditText
    private lateinit var phoneEditText: EditText
    /**
     * Lazy, so the picker is built on first use, when requireContext() can succeed, and not while
     * the fragment is being constructed.
     */
    private val photoPickerDelegate = lazy { buildPhotoPicker() }
    /**
     * Stays null until a picked image has been compressed, and is passed as-is to updateUserData.
     */
    private var photoFile: File? = null
    private lateinit var binding: EditProfileBinding

    private val photoPicker: PhotoPicker by photoPickerDelegate

    override val title: String get() {
        return getString(R.string.edit_profile)
    }

    /**
     * Handed to PhotoPicker in onActivityResult, so every camera or gallery outcome comes back
     * through these three methods.
     */
    private val callback = object : PhotoPicker.Callback {

        override fun onError(error: Throwable, source: MediaSource) {
            showGenericError()
        }

        override fun onImagesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
            // Runs in the fragment's lifecycleScope so the compression step can run inside a
            // coroutine without blocking the result callback.
            lifecycleScope.launch {
                if (imageFiles.isEmpty()) {
                    rootView.showSnackbar(getString(R.string.some_error_exists))
                    return@launch
                }
                try {
                    // Only the first file is used, which matches the single-selection picker built
                    // in buildPhotoPicker.
                    val resultFile = Compressor.compress(requireContext(), imageFiles.first().file)
                    // Stored before the preview loads, so a later save sends the compressed file
                    // and not the original picture.
                    photoFile = resultFile
                    photoFile?.let {
                        Glide.with(requireContext())
                            .load(it.absolutePath)
                            .into(userProfileImage)
                    }
                } catch (exception: IOException) {
                    ErrorLogger.logException(exception)
                    rootView.showSnackbar(getString(R.string.some_error_exists))
                }
            }
        }

        // Cancelling leaves photoFile and the preview unchanged.
        override fun onCanceled(source: MediaSource) {}
    }

    /**
     * Each state maps to exactly one view change. The branches without is match singleton states,
     * and ClearPhone and ResetPhone both clear the phone text.
     */
    private fun observeViewModel() = viewModel.getState().observe(viewLifecycleOwner) { state ->
        when (state) {
            is EditProfileState.ClearName -> {
                // Clearing the text fires the field's TextWatcher with empty text, so the view
                // model hears about the cleared value.
                binding.nameLayout.etProfileItemContent.text.clear()
            }
            EditProfileState.ClearPhone -> {
                binding.phoneLayout.etProfileItemContent.text.clear()
            }
            is EditProfileState.ClearSurname -> {
                binding.surnameLayout.etProfileItemContent.text.clear()
            }
            is EditProfileState.UnknownError -> {
                rootView.showSnackbar(getString(R.string.error_unknown))
            }
            is EditProfileState.GenericError -> {
                rootView.showSnackbar(getString(R.string.some_error_exists))
                ErrorLogger.log("onException: ")
            }
            is EditProfileState.HideNameClearButton -> {
                binding.nameLayout.ivClearButton.visibility = View.GONE
            }
            EditProfileState.HidePhoneClearButton -> {
                binding.phoneLayout.ivClearButton.visibility = View.GONE
            }
            is EditProfileState.HideSurnameClearButton -> {
                binding.surnameLayout.ivClearButton.visibility = View.GONE
            }
            is EditProfileState.HideLoading -> {
                // The loading view is looked up by id on each state rather than held in a field.
                rootView.findViewById<View>(R.id.loading_editprofile).visibility = View.GONE
            }
            is EditProfileState.HideProgress -> progressDialog.hide()
            is EditProfileState.PickPhoto -> {
                checkPermissions()
            }
            is EditProfileState.UserEditProfileState -> {
                // Rebinding assigns the lateinit field references that saveProfile reads.
                // saveProfile therefore needs at least one UserEditProfileState first.
                bindUser(state.user)
            }
            is EditProfileState.ShowNameClearButton -> {
                binding.nameLayout.ivClearButton.visibility = View.VISIBLE
            }
            EditProfileState.ShowPhoneClearButton -> {
                binding.phoneLayout.ivClearButton.visibility = View.VISIBLE
            }
            is EditProfileState.ShowSurnameClearButton -> {
                binding.surnameLayout.ivClearButton.visibility = View.VISIBLE
            }
            EditProfileState.ResetPhone -> {
                binding.phoneLayout.etProfileItemContent.text.clear()
            }
            is EditProfileState.ShowLoading -> {
                rootView.findViewById<View>(R.id.loading_editprofile).visibility = View.VISIBLE
            }
            is EditProfileState.ShowProgress -> progressDialog.show()
            is EditProfileState.SaveProfile -> {
                saveProfile()
            }
            is EditProfileState.ProfileUpdated -> {
                rootView.showSnackbar(getString(R.string.profile_updated))
            }
        }
    }

    /** Request permission to the system if necessary. If the permissions are already granted, the photo source dialog is shown */
    private fun checkPermissions() {
        // Yields one boolean per entry of PERMISSIONS, in the same order, e.g. [true, false] when
        // only the camera is allowed.
        val permissionsGranted = PERMISSIONS.map {
            ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
        }
        // If even one permission is missing, the whole PERMISSIONS array is requested again, not
        // just the missing ones.
        if (permissionsGranted.contains(false)) {
            permissionResult.launch(PERMISSIONS)
        } else {
            showPhotoSourceDialog()
        }
    }

    /** Open camera or gallery to select the original photo */
    private fun showPhotoSourceDialog() {
        val selectCamera = resources.getString(R.string.camera)
        val selectGallery = resources.getString(R.string.gallery)
        val cancel = resources.getString(R.string.cancel)
        val items = arrayOf<CharSequence>(selectCamera, selectGallery, cancel)
        // Uses the nullable context property with the app's AlertDialog style.
        val builder = AlertDialog.Builder(context, R.style.AlertDialog)
        builder.setTitle(resources.getString(R.string.edit_photo))
        // The tapped index is matched against the three label strings. Choosing camera or gallery
        // closes the dialog because list items in an AlertDialog dismiss it on click.
        builder.setItems(items) { dialog, item ->
            when {
                items[item] == selectCamera -> openCamera()
                items[item] == selectGallery -> openGallery()
                items[item] == cancel -> dialog.dismiss()
            }
        }
        builder.show()
    }

    /** Bind user email to container element to set current value */
    private fun bindEmailField(user: User) {
        val emailContainer: View = rootView.findViewById(R.id.layout_email)
        val emailTitle: TextView = emailContainer.findViewById(R.id.tv_profile_item_title)
        emailTitle.text = getString(R.string.email)
        // The email field is found through rootView lookups and not through the binding as the
        // other fields are.
        emailTextView = emailContainer.findViewById(R.id.et_profile_item_content)
        emailTextView.setText(user.contactEmail)
    }

    /** Bind user name to container element to set current value */
    private fun bindNameField(user: User) {
        binding.nameLayout.tvProfileItemTitle.text = getString(R.string.name)
        nameEditText = binding.nameLayout.etProfileItemContent
        nameEditText.isEnabled = true
        nameEditText.hint = getString(R.string.name_placeholder)
        nameEditText.setText(user.name)
        val clearButton = binding.nameLayout.ivClearButton
        // Focus changes and text edits both send the current text and focus state to the same view
        // model method. This lets the clear-button states follow either event.
        nameEditText.setOnFocusChangeListener { _, hasFocus ->
            viewModel.onNameFocusChanged(nameEditText.text, hasFocus)
        }
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The watcher is attached after setText, so filling in the stored name does not
                // trigger this call.
                viewModel.onNameFocusChanged(charSequence, nameEditText.hasFocus())
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Clearing goes through the view model; the text itself is emptied only when a ClearName
        // state arrives.
        clearButton.setOnClickListener { viewModel.clearName() }
    }

    /** Bind user phone to container element to set current value */
    private fun bindPhoneField(user: User) {
        binding.phoneLayout.tvProfileItemTitle.text = getString(R.string.phone)
        phoneEditText = binding.phoneLayout.etProfileItemContent
        phoneEditText.isEnabled = true
        // Unlike name and surname, no hint is set for the phone field.
        phoneEditText.setText(user.mobileNumber)
        val clearButton = binding.phoneLayout.ivClearButton
        phoneEditText.setOnFocusChangeListener { _, hasFocus ->
            viewModel.onPhoneFocusChanged(phoneEditText.text, hasFocus)
        }
        phoneEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.onPhoneFocusChanged(charSequence, phoneEditText.hasFocus())
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // As with name, the phone text is emptied only when the matching state arrives in the
        // observer.
        clearButton.setOnClickListener { viewModel.clearPhone() }
    }

    /** Bind user image to container element to set current value */
    private fun bindProfileImage(user: User?) {
        // The avatar click listener is set here, so a photo can only be picked after binding, once
        // userProfileImage has been assigned.
        userProfileImage = rootView.findViewById(R.id.civ_profile_image)
        // If the user has no avatarUrl, the view keeps whatever image the layout gives it.
        user?.avatarUrl?.let {
            ImageLoader.load(ContextImageLoader(userProfileImage, it))
        }
        userProfileImage.setOnClickListener { viewModel.pickPhoto() }
    }

    /** Fill user data into editable fields */
    private fun bindUser(userProfile: User) {
        // The avatar is bound first; every field binder overwrites its field's current text with
        // the stored value.
        bindProfileImage(userProfile)
        bindNameField(userProfile)
        bindSurnameField(userProfile)
        bindEmailField(userProfile)
        bindPhoneField(userProfile)
    }

    /** Display save button */
    private fun showSaveButton() {
        val save = rootView.findViewById<TextView>(R.id.tv_save)
        save.visibility = View.VISIBLE
        // The keyboard is hidden before the request, so it does not cover the snackbar shown for
        // the outcome.
        save.setOnClickListener {
            hideKeyboard()
            viewModel.showSaveResult()
        }
    }

    /** Bind user surname to container element to set current value */
    private fun bindSurnameField(user: User) {
        binding.surnameLayout.tvProfileItemTitle.text = getString(R.string.surname)
        surnameEditText = binding.surnameLayout.etProfileItemContent
        surnameEditText.isEnabled = true
        surnameEditText.hint = getString(R.string.surname_placeholder)
        surnameEditText.setText(user.surname)
        val clearButton = binding.surnameLayout.ivClearButton
        surnameEditText.setOnFocusChangeListener { _, hasFocus ->
            viewModel.onSurnameFocusChanged(surnameEditText.text, hasFocus)
        }
        surnameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.onSurnameFocusChanged(charSequence, surnameEditText.hasFocus())
            }
            override fun afterTextChanged(editable: Editable) {}
        })
        // As with the other fields, the surname text is emptied only when a ClearSurname state
        // arrives.
        clearButton.setOnClickListener { viewModel.clearSurname() }
    }

    /** Send the edited profile data to the view model to be saved */
    private fun saveProfile() {
        // The values are read from the views at save time, so unsaved edits are what gets sent,
        // and an empty field sends an empty string.
        val name = nameEditText.text.toString()
        val surName = surnameEditText.text.toString()
        val phone = phoneEditText.text.toString()
        viewModel.updateUserData(photoFile, name, surName, phone)
    }

    /** Display a generic error message */
    private fun showGenericError() {
        rootView.showSnackbar(getString(R.string.some_error_exists))
        ErrorLogger.log("onException: ")
    }

    /**
     * PhotoPicker starts the camera and gallery from this fragment, so their results arrive
     * through this callback and are forwarded to it along with callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        photoPicker.handleActivityResult(requestCode, resultCode, data, requireActivity(), callback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EditProfileBinding.inflate(inflater, container, false)
        rootView = binding.root
        progressDialog = requireContext().buildNoCancelDialog()
        observeViewModel()
        // The user is loaded once the view's observer is active: a load that ended before it (a
        // quick one, started in onCreate) left it only its last state, HideLoading, and the form empty.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted { viewModel.onResume() }
        showSaveButton()
        return rootView
    }

    /** Open the camera to take a new profile photo */
    private fun openCamera() {
        photoPicker.openCamera(this)
    }

    /** Open the gallery to pick a profile photo */
    private fun openGallery() {
        photoPicker.openGallery(this)
    }

    private fun buildPhotoPicker(): PhotoPicker {
        // Pictures are not copied to the gallery, and only one picture can be picked.
        return PhotoPicker.Builder(requireContext())
            .setCopyToGallery(false)
            .setAllowMultiple(false)
            .build()
    }

    companion object {
        // Permissions needed to take or pick a profile photo
        val PERMISSIONS = mutableListOf(Manifest.permission.CAMERA).apply {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> add(Manifest.permission.READ_MEDIA_IMAGES)
                else -> add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }.toTypedArray()
    }
}
