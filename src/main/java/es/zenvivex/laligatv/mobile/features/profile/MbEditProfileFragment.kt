/*
 * Runs a profile-editing screen whose behaviour is driven by a view model shared with the parent
 * fragment. The fragment sends user actions to that view model: save taps, focus and text changes,
 * clear-button taps and image taps. It then reacts to each state the view model emits by updating
 * views, showing dialogs or snackbars, or calling back into the view model. Picking a photo runs
 * permission check, then a source dialog, then the picker, then compression, and the compressed
 * file is kept in imageFile until the view model requests a submit. The name, surname and image
 * views are assigned only once a UserLoaded state arrives, so any later state that reads them
 * depends on that state having come first.
 */
package es.zenvivex.laligatv.mobile.features.profile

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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.localData.entities.User

import hi.KeyboardHelper

import id.zelory.compressor.Compressor

import java.io.File
import java.io.IOException

import kg.ImageLoader

import kotlinx.coroutines.launch

import lg.ImageRequest

import app.binding.EditProfileBinding

import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

import qe.BaseFragment

import ro.ImagePicker

import logging.ErrorLogger as AppLogger

import yg.ProgressDialogFactory
import yg.SnackbarHelper

class MbEditProfileFragment : BaseFragment() {
    /**
     * Scoped to the parent fragment, so this screen and any other child of that parent using the
     * same owner see one instance; requireParentFragment throws if the fragment is not nested in
     * another fragment.
     */
    private val editProfileViewModel: MbEditProfileViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Lazy because requireContext only works once the fragment is attached; it is built on the
     * first camera, gallery or result call and reused afterwards.
     */
    private val easyImage by lazy {
        ImagePicker.ImagePickerBuilder(requireContext())
            .setAllowMultiple(false)
            .setCopyTakenPhoto(false)
            .build()
    }

    /**
     * Assigned in onCreateView; the ShowLoading and HideDialog states show and hide it.
     */
    private lateinit var progressDialog: AlertDialog

    /**
     * Holds the compressed picked image, or null if none has been picked; submitProfile passes it
     * to updateUserData as is.
     */
    var imageFile: File? = null

    private lateinit var userProfileImage: CircleImageView
    private lateinit var nameEditText: EditText
    private lateinit var surnameEditText: EditText
    private lateinit var emailTextView: EditText

    private lateinit var binding: EditProfileBinding

    /**
     * Registered as a field initializer so registration happens while the fragment is being
     * constructed, before it is created, as the Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val allPermissionsGranted = permissions.values.fold(true) { acc, isGranted ->
                acc && isGranted
            }

            if (allPermissionsGranted) {
                showPhotoSourceDialog()
            } else {
                showError()
            }
        }

    override val title: String
        get() = getString(R.string.edit_profile)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on each creation, including re-creation, and is the first call that resolves the
        // shared view model, so the parent fragment must already exist at this point.
        editProfileViewModel.onScreenResumed()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EditProfileBinding.inflate(inflater, container, false)
        // rootView must be set here, before bindSaveButton and the handlers that look views up
        // through it.
        rootView = binding.root

        progressDialog = ProgressDialogFactory.create(requireContext())

        initStatusListener()
        bindSaveButton()

        return rootView
    }

    private fun initStatusListener() {
        // Tied to the view lifecycle, so states stop arriving once the view is destroyed.
        editProfileViewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is MbEditProfileState.ShowLoading -> progressDialog.show()
                is MbEditProfileState.HideDialog -> progressDialog.hide()
                is MbEditProfileState.UserLoaded -> bindUser(it.user)
                is MbEditProfileState.ShowSurnameClear -> showSurnameClear()
                is MbEditProfileState.ShowError -> showError()
                is MbEditProfileState.SubmitProfile -> submitProfile()
                is MbEditProfileState.CheckPermissions -> checkPermissions()
                is MbEditProfileState.HideLoading -> hideLoading()
                is MbEditProfileState.ShowLoadingIndicator -> showLoading()
                is MbEditProfileState.HideNameClear -> hideNameClear()
                is MbEditProfileState.ProfileUpdated -> showProfileUpdated()
                is MbEditProfileState.HideSurnameClear -> hideSurnameClear()
                is MbEditProfileState.ShowNameClear -> showNameClear()
                is MbEditProfileState.ShowUnknownError -> showUnknownError()
                is MbEditProfileState.ClearName -> clearName()
                is MbEditProfileState.ClearSurname -> clearSurname()
            }
        }
    }

    private fun bindUser(userProfile: User) {
        bindProfileImage(userProfile)
        bindName(userProfile)
        bindSurname(userProfile)
        bindEmail(userProfile)
    }

    /**
     * The save tap does not read the fields itself; it hides the keyboard and calls resetState on
     * the view model.
     */
    private fun bindSaveButton() {
        val tvSave: TextView = rootView.findViewById(R.id.tv_save)
        tvSave.visibility = View.VISIBLE
        tvSave.setOnClickListener {
            KeyboardHelper.hideKeyboard(this)
            editProfileViewModel.resetState()
        }
    }

    private fun bindProfileImage(user: User?) {
        userProfileImage = rootView.findViewById(R.id.civ_profile_image)
        // A null user or a null profileImage skips loading and leaves the view showing whatever it
        // already holds.
        user?.profileImage?.let {
            ImageLoader.load(ImageRequest(userProfileImage, it))
        }

        // The tap listener is attached even when no image was loaded.
        userProfileImage.setOnClickListener {
            editProfileViewModel.hideDialog()
        }
    }

    private fun bindName(user: User) {
        binding.layoutName.tvProfileItemTitle.text = getString(R.string.name)

        nameEditText = binding.layoutName.etProfileItemContent
        // Enabled explicitly, and the stored name is written into the field before the listeners
        // are attached.
        nameEditText.isEnabled = true
        nameEditText.hint = getString(R.string.name_placeholder)
        nameEditText.setText(user.name)
        val clearButton = binding.layoutName.ivClearButton
        // Validation runs with the current text on every focus change, so the view model can show
        // or hide the clear button as focus moves.
        nameEditText.setOnFocusChangeListener { _, hasFocus ->
            editProfileViewModel.validateName(nameEditText.text, hasFocus)

            // The watcher is added inside the focus callback, so it captures the hasFocus value of
            // the focus change that added it and passes it along with each edit.
            nameEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    editProfileViewModel.validateName(s, hasFocus)
                }

                override fun afterTextChanged(s: Editable) {}
            })
        }

        // This clear button reports onEditClicked; the view model's ClearName state is what
        // actually empties the field.
        clearButton.setOnClickListener {
            editProfileViewModel.onEditClicked()
        }
    }

    private fun bindSurname(user: User) {
        binding.layoutSurname.tvProfileItemTitle.text = getString(R.string.surname)

        surnameEditText = binding.layoutSurname.etProfileItemContent
        surnameEditText.isEnabled = true
        surnameEditText.hint = getString(R.string.surname_placeholder)
        surnameEditText.setText(user.surname)
        val clearButton = binding.layoutSurname.ivClearButton
        // Follows the same focus-then-text validation pattern as the name field, using
        // validateSurname.
        surnameEditText.setOnFocusChangeListener { _, hasFocus ->
            editProfileViewModel.validateSurname(surnameEditText.text, hasFocus)

            surnameEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    editProfileViewModel.validateSurname(s, hasFocus)
                }

                override fun afterTextChanged(s: Editable) {}
            })
        }
        // Unlike the name field, this clear button reports onCancelClicked; clearing happens only
        // on a ClearSurname state.
        clearButton.setOnClickListener {
            editProfileViewModel.onCancelClicked()
        }
    }

    private fun bindEmail(user: User) {
        // Looked up by id instead of through the binding, and only the title and text are set
        // here.
        val layoutEmail = rootView.findViewById<View>(R.id.layout_email)
        layoutEmail.findViewById<TextView>(R.id.tv_profile_item_title).text =
            getString(R.string.email)
        emailTextView = layoutEmail.findViewById(R.id.et_profile_item_content)
        emailTextView.setText(user.email)
    }

    private fun showNameClear() {
        binding.layoutName.ivClearButton.visibility = View.VISIBLE
    }

    private fun hideNameClear() {
        binding.layoutName.ivClearButton.visibility = View.GONE
    }

    private fun showSurnameClear() {
        binding.layoutSurname.ivClearButton.visibility = View.VISIBLE
    }

    private fun hideSurnameClear() {
        binding.layoutSurname.ivClearButton.visibility = View.GONE
    }

    private fun showLoading() {
        rootView.findViewById<LinearLayout>(R.id.loading_editprofile).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        rootView.findViewById<LinearLayout>(R.id.loading_editprofile).visibility = View.GONE
    }

    private fun submitProfile() {
        // Reads the lateinit fields assigned in bindName and bindSurname; reaching this before a
        // UserLoaded state throws UninitializedPropertyAccessException.
        val name = nameEditText.text.toString()
        val surname = surnameEditText.text.toString()

        editProfileViewModel.updateUserData(imageFile, name, surname)
    }

    private fun showProfileUpdated() {
        SnackbarHelper.show(rootView, resources.getString(R.string.profile_updated))
    }

    private fun showError() {
        SnackbarHelper.show(rootView, resources.getString(R.string.some_error_exists))
        // Used both for denied permissions and for the ShowError state, so both log the same
        // message.
        AppLogger.Logger.log("onException: ")
    }

    private fun showUnknownError() {
        SnackbarHelper.show(rootView, resources.getString(R.string.error_unknown))
    }

    private fun clearName() {
        binding.layoutName.etProfileItemContent.text.clear()
    }

    private fun clearSurname() {
        binding.layoutSurname.etProfileItemContent.text.clear()
    }

    private fun checkPermissions() {
        // Maps each required permission to a granted flag; any false sends the whole array to the
        // launcher, and a full set of true flags goes straight to the dialog.
        val permissionChecks = PERMISSIONS.map { permission ->
            ContextCompat.checkSelfPermission(requireContext(), permission) ==
                    PackageManager.PERMISSION_GRANTED
        }

        if (permissionChecks.contains(false)) {
            permissionLauncher.launch(PERMISSIONS)
        } else {
            showPhotoSourceDialog()
        }
    }

    private fun showPhotoSourceDialog() {
        // Camera, gallery and cancel labels are indices 0, 1 and 2, which the click handler relies
        // on.
        val items = arrayOf(
            resources.getString(R.string.camera),
            resources.getString(R.string.gallery),
            resources.getString(R.string.cancel)
        )

        AlertDialog.Builder(context, R.style.AlertDialog).apply {
            setTitle(resources.getString(R.string.edit_photo))
            // The tapped label is matched against each index in order, so tapping index 1 opens
            // the gallery as long as its label differs from the camera label.
            setItems(items) { dialog, item ->
                when {
                    items[item] == items[0] -> openCamera()
                    items[item] == items[1] -> openGallery()
                    items[item] == items[2] -> dialog.dismiss()
                }
            }
            show()
        }
    }

    private fun openCamera() {
        easyImage.openCamera(this)
    }

    private fun openGallery() {
        easyImage.openGallery(this)
    }

    /**
     * Results from the camera and gallery intents come back here, and the picker decodes them into
     * media files.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        easyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            requireActivity(),
            object : ImagePicker.ImagePickerCallback {
                override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                    lifecycleScope.launch {
                        // An empty selection shows the generic error and leaves any previously
                        // picked imageFile as it was.
                        if (imageFiles.isEmpty()) {
                            SnackbarHelper.show(
                                rootView,
                                resources.getString(R.string.some_error_exists)
                            )
                            return@launch
                        }
                        try {
                            // Only the first file is used, since the picker is built with multiple
                            // selection off.
                            val mediaFile = imageFiles.first().file

                            // If compression throws an IOException, the assignment does not
                            // happen, so imageFile keeps its previous value.
                            imageFile = Compressor.compress(
                                requireContext(),
                                mediaFile
                            )

                            imageFile?.let {
                                // Previews the compressed file in userProfileImage, which
                                // bindProfileImage must already have assigned.
                                Glide.with(requireContext())
                                    .load(it.absolutePath)
                                    .into(userProfileImage)
                            }
                        } catch (e: IOException) {
                            AppLogger.Logger.error(e)
                            SnackbarHelper.show(
                                rootView,
                                resources.getString(R.string.some_error_exists)
                            )
                        }
                    }
                }

                // Picker errors and cancellations produce no message and leave imageFile
                // unchanged.
                override fun onError(error: Throwable, source: MediaSource) {}

                override fun onCanceled(source: MediaSource) {}
            })
    }

    companion object {

        /**
         * Camera access is always requested. The second permission depends on the API level: API
         * 33 and later ask for READ_MEDIA_IMAGES, older versions ask for WRITE_EXTERNAL_STORAGE.
         * For example, on API 33 the array is CAMERA then READ_MEDIA_IMAGES.
         */
        private val PERMISSIONS: Array<String> = mutableListOf(
            Manifest.permission.CAMERA,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
        ).toTypedArray()
    }
}
