/*
 * Shows a Google map either to display a given location with a pin, or to let the user pick a
 * point under a fixed centre marker and return it to the calling fragment. Callers start it
 * through showLocation or pickLocation, which put the mode and, for showing, the location into the
 * intent. A picked result comes back as latitude, longitude and address extras, which getLocation
 * reads. The map arrives asynchronously in onMapReady, where the mode is read and acted on, so map
 * must not be touched before then. MapPresenter handles permissions, device location and address
 * lookup, and calls back into this view.
 */
package com.ralvevex.app13381.activity.maps

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseActivity
import com.ralvevex.app13381.model.Location
import com.ralvevex.app13381.model.about.Coordinates
import com.ralvevex.app13381.util.bitmapDescriptorFromVector
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.toast.showErrorToast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

class MapActivity : BaseActivity(), MapContract.View {

    companion object {

        /**
         * Intent extra keys; the three result keys below must match between onSendLocationClicked,
         * which writes them, and getLocation, which reads them.
         */
        private const val MODE_PREF = "MODE_PREF"
        private const val LOCATION_PREF = "LOCATION_PREF"

        private const val LTD_PREF = "LTD_PREF"
        private const val LNG_PREF = "LNG_PREF"
        private const val ADDRESS_PREF = "ADDRESS_PREF"

        /**
         * A missing mode extra falls back to PICK_LOCATION_MODE in initMapMode.
         */
        private const val SHOW_LOCATION_MODE = 1
        private const val PICK_LOCATION_MODE = 0

        /**
         * Applied only when showCurrentLocation is called with isZoom true.
         */
        private const val DEFAULT_ZOOM_LEVEL = 18f

        /**
         * The location is read back in showLocation with getParcelableExtra.
         */
        fun showLocation(context: Context, location: Location) {
            val intent = Intent(context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, SHOW_LOCATION_MODE)
            intent.putExtra(LOCATION_PREF, location)
            context.startActivity(intent)
        }

        /**
         * The picked result goes to the fragment's onActivityResult under requestCode and can be
         * decoded with getLocation.
         */
        fun pickLocation(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, PICK_LOCATION_MODE)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Returns null only when intent is null; an intent without these extras yields coordinates
         * 0.0, 0.0 and a null address, because of the getDoubleExtra defaults.
         */
        fun getLocation(intent: Intent?): Location? {
            return intent?.let {
                val lat = intent.getDoubleExtra(LTD_PREF, 0.0)
                val lng = intent.getDoubleExtra(LNG_PREF, 0.0)
                val address = intent.getStringExtra(ADDRESS_PREF)
                val coordinates = Coordinates(lat, lng)

                Location(address, coordinates)
            }
        }
    }

    /**
     * Assigned in onMapReady; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var map: GoogleMap

    private lateinit var presenter: MapContract.Presenter

    /**
     * The last target passed to showCurrentLocation and the point the send button returns; while
     * null, the send button does nothing.
     */
    private var currentLocation: LatLng? = null

    /**
     * The camera target handled by the last idle event, compared against the next one to stop
     * repeat handling.
     */
    private var previousCameraPosition: CameraPosition? = null

    /**
     * Starts at 0, which equals PICK_LOCATION_MODE, so isPickLocation is true until initMapMode
     * reads the intent.
     */
    private var mode = 0

    override fun isPickLocation() = mode == PICK_LOCATION_MODE

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_maps)
        val backButton = findViewById<ImageView>(R.id.backButton)
        backButton.setOnClickListener { onBackClicked() }
        backButton.drawable.colorizeDrawable(Color.BLACK)
        val sendLocationButton = findViewById<TextView>(R.id.sendLocationButton)
        sendLocationButton.setOnClickListener { onSendLocationClicked() }
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        presenter = MapPresenter(this, this)
    }

    /**
     * Tints the pick-mode controls with brandColor; it is called only in pick mode.
     */
    private fun initViews() {
        val sendLocationButton = findViewById<TextView>(R.id.sendLocationButton)
        // compoundDrawablesRelative has four slots and holds null where no drawable is set, hence
        // the safe call.
        sendLocationButton.compoundDrawablesRelative.forEach {
            it?.colorizeDrawable(brandColor)
        }
        sendLocationButton.setTextColor(brandColor)
        val markerImageView = findViewById<ImageView>(R.id.markerImageView)
        markerImageView.drawable.colorizeDrawable(brandColor)
        val locationIcon = findViewById<ImageView>(R.id.locationIcon)
        locationIcon.drawable.colorizeDrawable(brandColor)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))
        map.setOnCameraIdleListener {
            val currentCameraPosition = map.cameraPosition
            // Skip the update while the camera stays on the last handled target
            if (previousCameraPosition != null && previousCameraPosition!!.target == currentCameraPosition.target) {
                return@setOnCameraIdleListener
            }
            // Calling showCurrentLocation below moves the camera, which fires this listener again.
            // The unchanged target then ends the chain.
            previousCameraPosition = googleMap.cameraPosition
            // isZoom false keeps the user's zoom level; the call also refreshes the address for
            // the new centre.
            showCurrentLocation(currentCameraPosition.target, false)
        }
        // Mode handling places a marker and moves the camera, so it waits until the map exists.
        initMapMode()
    }

    /**
     * Called by the presenter when permission is denied; it reports a cancel, the same as the back
     * button.
     */
    override fun goBack() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Called by the presenter once the location permissions are granted.
     */
    override fun showRootView() {
        val rootView = findViewById<FrameLayout>(R.id.rootView)
        rootView.visibility = View.VISIBLE
    }

    override fun showPermissionToast() {
        showErrorToast(this, R.string.PERMISSION_LOCATION)
    }

    /**
     * Records the target for the send button, animates the camera there and refreshes the address
     * label; the camera move later fires the idle listener. For example, show mode passes isZoom
     * true, so the camera goes to the pin at zoom 18.
     */
    override fun showCurrentLocation(latLng: LatLng, isZoom: Boolean) {
        currentLocation = latLng

        val cameraUpdate = if (isZoom) {
            CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL)
        } else {
            CameraUpdateFactory.newLatLng(latLng)
        }

        map.animateCamera(cameraUpdate)
        presenter.getAddressFromCoordinates(latLng)
    }

    override fun showLocationError() = showErrorToast(this, R.string.CANNOT_FIND_LOCATION)

    /**
     * An empty result shows the UNKNOWN text, and that displayed text is what
     * onSendLocationClicked sends back.
     */
    override fun onGetAddressSuccess(address: String) {
        if (address.isNotEmpty()) {
            findViewById<TextView>(R.id.addressTextView).text = address
        } else {
            findViewById<TextView>(R.id.addressTextView).setText(R.string.UNKNOWN)
        }
    }

    /**
     * Forwarded so that the presenter's permission helper can match the requestCode.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onBackClicked() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * The address is read from the label, so it can be the UNKNOWN placeholder text.
     */
    private fun onSendLocationClicked() {
        currentLocation?.let {
            val intent = Intent()
            intent.putExtra(LTD_PREF, it.latitude)
            intent.putExtra(LNG_PREF, it.longitude)
            val address = findViewById<TextView>(R.id.addressTextView).text.toString()
            intent.putExtra(ADDRESS_PREF, address)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun initMapMode() {
        mode = intent.getIntExtra(MODE_PREF, PICK_LOCATION_MODE)
        if (mode == PICK_LOCATION_MODE) {
            showPickLocationViews()
            initViews()
            // Location permission is requested only in pick mode; show mode needs only the
            // intent's location.
            presenter.attemptRequestLocation(this)
        } else if (mode == SHOW_LOCATION_MODE) {
            hidePickLocationsViews()
            showLocation()
        }
    }

    private fun showLocation() {
        // With no location extra nothing is shown, and the camera stays where the map started.
        val location = intent.getParcelableExtra<Location>(LOCATION_PREF)
        location?.let {
            val latLng = LatLng(it.coordinates.latitude, it.coordinates.longitude)
            // The pin stays at the given point while showCurrentLocation moves the camera and
            // looks up its address.
            map.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(bitmapDescriptorFromVector(this, R.drawable.ic_event_location_pin))
            )
            showCurrentLocation(latLng, true)
        }
    }

    /**
     * The centre marker and send button are needed only when picking.
     */
    private fun showPickLocationViews() {
        val markerImageView = findViewById<ImageView>(R.id.markerImageView)
        markerImageView.visible()
        val sendLocationButton = findViewById<TextView>(R.id.sendLocationButton)
        sendLocationButton.visible()
    }

    private fun hidePickLocationsViews() {
        findViewById<ImageView>(R.id.markerImageView).gone()
        findViewById<TextView>(R.id.sendLocationButton).gone()
    }

}
