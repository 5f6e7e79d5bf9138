/*
 * Loads an account through BaseEditProfilePresenter, fills an edit form with it, and writes the
 * edited fields back before saving. Photos go through a permission check, a picker or camera
 * intent, ImageCropActivity and compression into fixed local paths from Configuration. Saving
 * uploads any pending profile or cover image first and sends the account only after every pending
 * upload has reported back. Subclasses supply the layout, toolbar, gender and cover views and the
 * hooks for request start, success and error. Success and error feedback runs through a delayed
 * runnable that survives pause and resume, and the loaded account and pending photo URIs are kept
 * across recreation.
 */
package com.ralvevex.app13381.fragment.account.editprofile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.Configuration
import com.ralvevex.app13381.activity.ImageCropActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.db.model.feed.REditOwnerModel
import com.ralvevex.app13381.model.account.AccountAddress
import com.ralvevex.app13381.model.account.AccountSettings
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.account.acountmodel.Gender
import com.ralvevex.app13381.model.account.acountmodel.userName
import com.ralvevex.app13381.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13381.util.getCountryName
import com.ralvevex.app13381.util.getPhotoCameraFileUri
import com.ralvevex.app13381.util.PendingUIExecutor
import com.ralvevex.app13381.util.extension.toUri
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.isNetworkAvailable
import com.ralvevex.app13381.util.extension.android.isVisible
import com.ralvevex.app13381.util.extension.android.showSuccessToast
import com.ralvevex.app13381.util.extension.android.trimmedText
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.extension.view.destroy
import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13381.util.permission.PermissionHelper
import com.ralvevex.app13381.util.picker.getCompressedImageFromResultEditProfile
import com.ralvevex.app13381.util.picker.getPickImageIntent
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.validation.BaseValidator
import com.ralvevex.app13381.view.deliveryaddress.BaseAddressContainer

import java.io.File

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * The presenter reports back through onAccountReceived, onProfileImageChanged, onCoverImageChanged
 * and showErrorToast, and this class drives the upload-then-save order from those callbacks.
 */
abstract class BaseEditProfileFragment : BaseFragment(), BaseEditProfileContract.View {

    private val contentContainer by view<View>(R.id.content_container)
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    private val viewFlipper by view<ViewFlipper>(R.id.edit_profile_view_flipper)
    protected val photoIv by view<ImageView>(R.id.photo)
    private val removePhotoBtn by view<ImageView>(R.id.photo_button_remove)
    protected val addressContainer by view<BaseAddressContainer>(R.id.address_container)
    protected val firstNameEt by view<EditText>(R.id.first_name)
    protected val lastNameEt by view<EditText>(R.id.last_name)
    protected val emailEt by view<EditText>(R.id.email)
    protected val phoneNumberEt by view<EditText>(R.id.phone_number)
    protected val maleBtn by view<View>(R.id.male_button)
    protected val femaleBtn by view<View>(R.id.female_button)
    private val photoHolderView by view<View>(R.id.photo_holder)
    protected val saveAccountBtn by view<View>(R.id.save_account)
    /**
     * Holds the single deferred success or error action. onPause cancels it and onResume hands it
     * the same runnable again.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    /**
     * Non-null means a cover image was picked or is being picked, and saveChanges must upload it.
     * It is cleared when the upload reports back or when the picker or crop is cancelled.
     */
    protected var pendingCoverPhoto: Uri? = null

    /**
     * Set by onAccountReceived or restoreState. Reading it before either throws, and
     * onSaveInstanceState relies on that.
     */
    protected lateinit var account: Account
    private lateinit var presenter: BaseEditProfileContract.Presenter
    private lateinit var permissionHelper: PermissionHelper
    protected lateinit var userInfoValidator: BaseValidator
    /**
     * Set in onAttach from the host activity. Presenter creation, colors, image loading,
     * currencies and navigation all go through it.
     */
    protected lateinit var menuController: MenuController
    /**
     * updateAccountObject copies this into the account, and initViews pushes the account's gender
     * through setGender.
     */
    protected var selectedGender = Gender.MALE
    /**
     * Let each upload callback tell whether the other upload has already finished. Both are reset
     * at the start of every save.
     */
    private var isProfilePhotoSaved: Boolean = false
    private var isCoverPhotoSaved: Boolean = false
    /**
     * True when the picker was last opened for the profile photo and false for the cover. Picker,
     * crop and cancel results use it to reach the right target.
     */
    private var isLastChangedProfilePhoto: Boolean = false

    /**
     * Snapshot of the name and image names as received from the server. checkFieldsForUpdate
     * compares the saved account against these values.
     */
    private lateinit var userName: String
    private var photoUrl: String? = null
    private var coverPhotoUrl: String? = null
    /**
     * Same role as pendingCoverPhoto, but for the profile image.
     */
    private var pendingProfilePhoto: Uri? = null
    /**
     * Deferred UI action built by onSaveAccountSuccess or showErrorToast. It sets itself to null
     * when run, so a non-null value means it has not run yet.
     */
    private var pendingRunnable: (() -> Unit)? = null

    /**
     * Subclass hooks: the layout to inflate, the toolbar setup, and the actions run when a request
     * starts, succeeds or fails.
     */
    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun initToolbar()
    abstract fun startRequestAction()
    abstract fun successRequestAction()
    abstract fun errorRequestAction()

    /**
     * The host must implement MenuController, because the cast throws otherwise.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutRes(), container, false)!!

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        initToolbar()

        // A new presenter is created each time the view is created, bound to this fragment and the
        // menu controller.
        presenter = BaseEditProfilePresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // Pull-to-refresh reloads the account from the server, and initViews then overwrites any
        // unsaved form edits.
        refreshLayout.setOnRefreshListener {
            presenter.requestGetAccount()
        }

        maleBtn.setOnClickListener {
            setGender(Gender.MALE)
        }

        femaleBtn.setOnClickListener {
            setGender(Gender.FEMALE)
        }

        // The remove handler is attached only if the network is available when the view is
        // created. Removing clears both the image name and any pending profile photo, so the next
        // save sends the account without an image.
        if (removePhotoBtn.context.isNetworkAvailable()) {
            removePhotoBtn.setOnClickListener {
                account.imageName = null
                pendingProfilePhoto = null
                showPhotoPlaceholder()
            }
        }

        removePhotoBtn.background.colorizeDrawable(menuController.brandColor)

        // Tapping the photo area always targets the profile photo. attemptMakingPhoto(false) is
        // the cover path and is open to subclasses.
        photoHolderView.setOnClickListener {
            attemptMakingPhoto(true)
        }

        saveAccountBtn.setOnClickListener {
            saveChanges()
        }

        // On recreation the form is rebuilt from the saved bundle instead of the network, and on
        // first creation the account is requested.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            presenter.requestGetAccount()
        }
    }

    /**
     * A missing account key means the account had not loaded when state was saved. The method then
     * returns before the pending photo URIs are read as well.
     */
    private fun restoreState(state: Bundle) {
        if (!state.containsKey(ACCOUNT_EXTRA)) {
            return
        }

        val savedAccount = state.getParcelable<Account>(ACCOUNT_EXTRA)
        if (savedAccount != null) {
            account = savedAccount
            onAccountReceived(account)
        }

        // The pending URI is restored even if the picked file is gone. The preview is redrawn only
        // when the compressed file at the configured path still exists.
        val pendingPhotoUri = state.getParcelable<Uri>(PENDING_PHOTO_URI_EXTRA)
        if (pendingPhotoUri != null) {
            pendingProfilePhoto = pendingPhotoUri
            val pickedProfilePhotoPath = Configuration.PICKED_USER_PIC_PATH
            if (!pickedProfilePhotoPath.isNullOrEmpty() && File(pickedProfilePhotoPath).exists()) {
                val pickedBitmap = BitmapFactory.decodeFile(pickedProfilePhotoPath)
                photoIv.setImageBitmap(pickedBitmap)
                showProfilePhoto()
            }
        }

        val pendingCoverPhotoUri = state.getParcelable<Uri>(PENDING_COVER_PHOTO_URI_EXTRA)
        if (pendingCoverPhotoUri != null) {
            pendingCoverPhoto = pendingCoverPhotoUri
            val pickedCoverPhotoPath = Configuration.PICKED_USER_COVER_PATH
            if (!pickedCoverPhotoPath.isNullOrEmpty() && File(pickedCoverPhotoPath).exists()) {
                val pickedCoverBitmap = BitmapFactory.decodeFile(pickedCoverPhotoPath)
                setCoverPhoto(pickedCoverBitmap)
            }
        }
    }

    abstract fun hideEmailLayout()
    abstract fun setCoverPhoto(bitmap: Bitmap)

    /**
     * Stores the server account and snapshots the name and image names used later by
     * checkFieldsForUpdate, then rebuilds the form.
     */
    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived, $serverAccount")
        account = serverAccount
        userName = serverAccount.userName()
        photoUrl = serverAccount.imageName
        coverPhotoUrl = serverAccount.coverImageName
        initViews()
    }

    private fun initViews() {
        refreshLayout.isRefreshing = false
        // Stops the refresh spinner and switches the flipper to the form child.
        viewFlipper.displayedChild = CONTENT_CHILD
        contentContainer.visible()

        val photoUrl = account.imageName
        // A null or empty image name shows the placeholder, which also hides the remove button.
        if (!photoUrl.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(
                photoIv,
                photoUrl,
                R.drawable.image_placeholder
            )
            showProfilePhoto()
        } else {
            showPhotoPlaceholder()
        }

        firstNameEt.setText(account.firstName)
        lastNameEt.setText(account.lastName)

        // The email field is kept only when the account has an email. Otherwise the subclass hides
        // it, and updateAccountObject then saves an empty email.
        val email = account.email
        if (!email.isNullOrEmpty()) {
            emailEt.setText(email)
        } else {
            hideEmailLayout()
        }

        phoneNumberEt.setText(account.phoneNumber)
        setGender(account.gender)

        // Without an address, the container keeps whatever it already held. The stored country
        // value is turned into a display name by getCountryName.
        val address = account.accountAddress
        if (address != null) {
            addressContainer.country = getCountryName(address.country)
            addressContainer.city = address.city
            addressContainer.address = address.address
            addressContainer.zipCode = address.zipCode
        }
    }

    abstract fun setToolbarTitle(title: String)
    abstract fun setGender(gender: Gender)

    /**
     * Re-runs a success or error action that was scheduled but cancelled by onPause before it ran.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(getString(R.string.EDIT_PROFILE))
        pendingRunnable?.let(afterMorphingExecutor::runPending)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels only the scheduled run and keeps pendingRunnable, so onResume can schedule it
        // again.
        if (pendingRunnable != null) {
            afterMorphingExecutor.cancel()
        }
        refreshLayout.destroy()
        activity?.hideKeyboard()
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    protected open fun showProfilePhoto() {
        removePhotoBtn.visible()
    }

    protected open fun showPhotoPlaceholder() {
        removePhotoBtn.gone()
    }

    /**
     * Creates a fresh camera-file URI for the chosen target and records which target it is,
     * replacing any earlier pending URI for it. The result comes back under REQUEST_IMAGE_PICKER.
     */
    private fun openImagePicker(isProfilePhoto: Boolean) {
        isLastChangedProfilePhoto = isProfilePhoto
        var pickIntent: Intent? = null
        if (isProfilePhoto) {
            pendingProfilePhoto = getPhotoCameraFileUri()
            pickIntent = getPickImageIntent(context!!, pendingProfilePhoto!!)
        } else {
            pendingCoverPhoto = getPhotoCameraFileUri()
            pickIntent = getPickImageIntent(context!!, pendingCoverPhoto!!)
        }

        if (pickIntent != null) {
            startActivityForResult(pickIntent, REQUEST_IMAGE_PICKER)
        }
    }

    /**
     * Requests storage and camera permissions. The picker opens only after both are granted, and a
     * denial shows a toast. Each call replaces permissionHelper, and onRequestPermissionsResult
     * forwards to the latest one.
     */
    protected fun attemptMakingPhoto(isProfilePhoto: Boolean) {
        Timber.d("attemptMakingPhoto")
        val requiredPermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        permissionHelper = PermissionHelper(
            requiredPermissions,

            object : OnPermissionGrantedListener {

                override fun onPermissionGranted() {
                    openImagePicker(isProfilePhoto)
                }
            },

            PermissionHelper.createToastOnDeniedListener(context!!, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
        )
        permissionHelper.attemptRequestPermissions(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The account is stored only once it has loaded. The pending URIs are stored even when null,
     * which restoreState reads back as no pending photo.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        try {
            outState.putParcelable(ACCOUNT_EXTRA, account)
        } catch (e: UninitializedPropertyAccessException) {
            // account hasn't been loaded yet, so there is nothing to save
        }

        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingProfilePhoto)
        outState.putParcelable(PENDING_COVER_PHOTO_URI_EXTRA, pendingCoverPhoto)
    }

    /**
     * Copies the form into the existing account in place. It is open so that subclasses can add
     * their own fields.
     */
    protected open fun updateAccountObject() {
        Timber.d("updateAccountObject")
        account.apply {
            firstName = firstNameEt.trimmedText()
            lastName = lastNameEt.trimmedText()
            // A hidden email field is saved as an empty string instead of keeping the server
            // value.
            email = if (emailEt.isVisible()) emailEt.text.toString() else ""
            phoneNumber = phoneNumberEt.trimmedText()
            gender = selectedGender
        }

        // Every save replaces the old address with a new one built only from the container's
        // current values.
        val address = AccountAddress()
        address.country = addressContainer.country
        address.city = addressContainer.city
        address.address = addressContainer.address
        address.zipCode = addressContainer.zipCode
        account.accountAddress = address

        updateAccountSettings()
    }

    /**
     * Keeps the saved currency id if it matches an available currency, and otherwise sets the id
     * of the first available currency. For example, a saved id 7 with available ids 3 and 5
     * becomes 3, and a null id also counts as unknown. When accountSettings itself is null,
     * nothing is set.
     */
    private fun updateAccountSettings() {
        val accountSettings: AccountSettings? = account.accountSettings
        val availableCurrencies = menuController.appConfigStorage
            .availableCurrencies
        val currencyId = accountSettings?.currencyId

        val hasCurrency = currencyId
            ?.let { id -> availableCurrencies.find { it.id == id } } != null

        // fall back to the first available currency when the saved one is unknown
        if (!hasCurrency) {
            accountSettings?.currencyId = availableCurrencies[0].id
            account.accountSettings = accountSettings
        }
    }

    /**
     * Rebuilds the account from the form right before sending, so both the form edits and any
     * image names set by the upload callbacks go out together.
     */
    private fun requestSaveAccount() {
        Timber.d("requestSaveAccount")
        updateAccountObject()
        presenter.requestSaveAccount(account)
    }

    private fun shouldChangeProfileImage(): Boolean {
        return pendingProfilePhoto != null
    }

    private fun shouldChangeCoverImage(): Boolean {
        return pendingCoverPhoto != null
    }

    /**
     * Does nothing while the validator rejects the form. Otherwise it uploads pending images first
     * and leaves the account save to the upload callbacks. The account is sent directly only when
     * no image is pending.
     */
    protected open fun saveChanges() {
        Timber.d("saveChanges")
        if (userInfoValidator.isValid) {
            startRequestAction()
            // Resetting these keeps flags left over from an earlier save from letting a callback
            // save too early.
            isProfilePhotoSaved = false
            isCoverPhotoSaved = false

            if (shouldChangeProfileImage()) {
                Timber.d("requestChangeImage profile image")
                val pickedProfilePhotoPath = Configuration.PICKED_USER_PIC_PATH
                // Uploads the compressed file at the configured path, not the camera URI held in
                // pendingProfilePhoto.
                presenter.requestChangeImage(true, pickedProfilePhotoPath.toUri())
            }

            if (shouldChangeCoverImage()) {
                Timber.d("requestChangeImage cover image")
                val pickedCoverPhotoPath = Configuration.PICKED_USER_COVER_PATH
                presenter.requestChangeImage(false, pickedCoverPhotoPath.toUri())
            }

            if (!shouldChangeProfileImage() && !shouldChangeCoverImage()) {
                requestSaveAccount()
            }
        }
    }

    /**
     * Deletes the local compressed file, records the new image name and clears the pending URI.
     * The save then proceeds if no cover upload is pending or if the cover has already finished.
     * For example, with both pending, the profile finishes first and finds the cover pending and
     * unsaved, so it does not save. The cover then finishes, sees no pending profile and saves
     * once.
     */
    override fun onProfileImageChanged(imageName: String) {
        Timber.d("onImageChanged, imageName $imageName")
        val pickedImageFile = File(Configuration.PICKED_USER_PIC_PATH)
        if (pickedImageFile.exists()) {
            pickedImageFile.delete()
        }
        isProfilePhotoSaved = true
        pendingProfilePhoto = null
        account.imageName = imageName
        if (shouldChangeCoverImage() && isCoverPhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeCoverImage()) {
            requestSaveAccount()
        }
    }

    /**
     * Mirrors onProfileImageChanged for the cover image, with the roles of the two flags swapped.
     */
    override fun onCoverImageChanged(imageName: String) {
        Timber.d("onCoverImageChanged, imageName $imageName")
        val pickedImageFile = File(Configuration.PICKED_USER_COVER_PATH)
        if (pickedImageFile.exists()) {
            pickedImageFile.delete()
        }
        isCoverPhotoSaved = true
        pendingCoverPhoto = null
        account.coverImageName = imageName
        if (shouldChangeProfileImage() && isProfilePhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeProfileImage()) {
            requestSaveAccount()
        }
    }

    /**
     * Queues changed owner fields, then defers the toast, the ProfileEditEvent post and the back
     * navigation through the executor. successRequestAction runs immediately.
     */
    protected open fun onSaveAccountSuccess(account: Account?) {
        Timber.d("onSaveAccountSuccess")
        account?.let {
            checkFieldsForUpdate(it)
        }

        // The runnable clears itself, so onResume does not run it a second time after it has
        // completed.
        pendingRunnable = {
            showSuccessToast(R.string.YOUR_SETTINGS_ARE_SAVED)
            EventBus.getDefault().post(ProfileEditEvent())
            menuController.navigationController.goBack()
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)
        successRequestAction()
    }

    /**
     * Compares the saved account with the snapshot from onAccountReceived and passes only changed
     * values, using null for unchanged ones. For example, a snapshot name "A B" and a saved first
     * name "A" with last name "C" gives "A C". With unchanged images, the model carries only the
     * name.
     */
    private fun checkFieldsForUpdate(updatedAccount: Account) {
        val firstAndLastName = updatedAccount.firstName + " " + updatedAccount.lastName
        var userNameValue: String? = null
        if (userName != firstAndLastName) {
            userNameValue = firstAndLastName
        }
        var photoUrlValue: String? = null
        if (photoUrl != updatedAccount.imageName) {
            photoUrlValue = updatedAccount.imageName
        }
        var coverPhotoUrlValue: String? = null
        if (coverPhotoUrl != updatedAccount.coverImageName) {
            coverPhotoUrlValue = updatedAccount.coverImageName
        }
        // When nothing has changed, no owner model is added.
        if (userNameValue == null && photoUrlValue == null && coverPhotoUrlValue == null) {
            return
        }
        val editOwnerModel = REditOwnerModel(updatedAccount.id, userNameValue, photoUrlValue, coverPhotoUrlValue)
        presenter.addEditedOwnerModel(editOwnerModel)
    }

    /**
     * Non-OK results from the picker or crop reset the pending URI of the last target. Other
     * request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isResultOk = resultCode == Activity.RESULT_OK
        Timber.d("onActivityResult, isResultOk $isResultOk, requestCode $requestCode")
        if (isResultOk) {
            when (requestCode) {
                REQUEST_IMAGE_PICKER -> {
                    onRequestImagePickerSuccess(data)
                }

                REQUEST_IMAGE_CROP -> {
                    onRequestImageCropSuccess(data)
                }
            }
        } else {
            // A cancelled picker or crop clears only the URI for the last chosen target, so
            // saveChanges will not upload it.
            if (requestCode == REQUEST_IMAGE_PICKER || requestCode == REQUEST_IMAGE_CROP) {
                onRequestImagePickerFailed()
            }
        }
    }

    /**
     * Chooses the image to crop. A gallery result carries data.data, while a camera capture
     * returns no data, so the pending URI of the last target is used instead. When no URI is
     * pending at all, data.data is used regardless.
     */
    private fun onRequestImagePickerSuccess(data: Intent?) {
        // without picked data the image was taken by the camera into the pending uri
        val uri = if (pendingProfilePhoto == null && pendingCoverPhoto == null ||
            data != null && data.data != null) {
            data!!.data
        } else {
            if (isLastChangedProfilePhoto) {
                pendingProfilePhoto!!.path?.toUri()
            } else {
                pendingCoverPhoto!!.path?.toUri()
            }
        }
        // The crop result returns under REQUEST_IMAGE_CROP and is handled by
        // onRequestImageCropSuccess.
        ImageCropActivity.startForResult(this, uri!!, REQUEST_IMAGE_CROP)
    }

    private fun onRequestImagePickerFailed() {
        if (isLastChangedProfilePhoto) {
            pendingProfilePhoto = null
        } else {
            pendingCoverPhoto = null
        }
    }

    /**
     * Compresses the cropped image into the fixed path for its target and previews it if the file
     * exists. The pending URI stays set, and that is what marks the image for upload in
     * saveChanges.
     */
    private fun onRequestImageCropSuccess(data: Intent?) {
        val croppedImageUri = ImageCropActivity.getResult(data!!).croppedImage
        if (isLastChangedProfilePhoto) {
            // Profile photos are compressed with USER_LOGO_SIZE, while covers pass null instead.
            val photoPath = getCompressedImageFromResultEditProfile(context!!,
                    croppedImageUri,
                    Configuration.PICKED_USER_PIC_PATH,
                    USER_LOGO_SIZE
                )
            if (!photoPath.isNullOrEmpty() && File(photoPath).exists()) {
                val bitmap = BitmapFactory.decodeFile(photoPath)
                photoIv.setImageBitmap(bitmap)
                showProfilePhoto()
            }
        } else {
            val coverPhotoPath = getCompressedImageFromResultEditProfile(context!!,
                    croppedImageUri,
                    Configuration.PICKED_USER_COVER_PATH,
                    null
                )
            if (!coverPhotoPath.isNullOrEmpty() && File(coverPhotoPath).exists()) {
                val bitmap = BitmapFactory.decodeFile(coverPhotoPath)
                setCoverPhoto(bitmap)
            }
        }
    }

    /**
     * Returns to the form and defers the error hook, spinner stop and toast through the same
     * executor as success, so the same pause and resume handling applies.
     */
    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        viewFlipper.displayedChild = CONTENT_CHILD
        pendingRunnable = {
            errorRequestAction()
            refreshLayout.isRefreshing = false
            context!!.showErrorToast(errorId, errorMsg)
            pendingRunnable = null
        }
        afterMorphingExecutor.runPending(pendingRunnable!!)
    }

    override fun getPresenter(): BaseEditProfileContract.Presenter {
        return presenter
    }

    /**
     * The two request codes let onActivityResult tell picker results from crop results. The extra
     * keys pair onSaveInstanceState with restoreState.
     */
    companion object {
        protected const val REQUEST_IMAGE_PICKER = 1
        private const val REQUEST_IMAGE_CROP = 10

        /**
         * Index of the form child in the view flipper.
         */
        protected const val CONTENT_CHILD = 1

        protected val USER_LOGO_SIZE = Point(400, 400)

        protected const val ACCOUNT_EXTRA = "ACCOUNT_EXTRA"
        protected const val PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA"
        protected const val PENDING_COVER_PHOTO_URI_EXTRA = "PENDING_COVER_PHOTO_URI_EXTRA"

        val TAG: String = BaseEditProfileFragment::class.java.simpleName
    }
}
