// Stand-in for Google Maps' MapView (play-services-maps), written from the app's callers.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.google.android.gms.maps.model.LatLng
import kotlin.math.pow

/**
 * A plain map without tiles: a background with a dot per marker, placed around the camera's target
 * (256 px show the whole world at zoom 0, as on the real map). Dragging moves the camera with the
 * finger; when the finger lifts, the camera is reported idle.
 */
open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val map = GoogleMap(this)
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(211, 47, 47) }
    private val markerRadius = 6 * resources.displayMetrics.density
    private var lastX = 0f
    private var lastY = 0f
    private var dragged = false

    init {
        setBackgroundColor(Color.rgb(226, 234, 214))
        setWillNotDraw(false)
    }

    /** Nothing to restore: the map keeps its markers and camera while the view lives. */
    fun onCreate(savedInstanceState: Bundle?) {}

    /** Nothing to resume: the map is drawn in the view's own draw pass. */
    fun onResume() {}

    /** Nothing to pause: the map draws nothing between frames. */
    fun onPause() {}

    /** Nothing to release: the map holds no resources beyond the view. */
    fun onDestroy() {}

    /** Calls [callback] back on the main thread once the view is attached to a window. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        post { callback.onMapReady(map) }
    }

    private fun degreesPerPixel() = 360.0 / (256 * 2.0.pow(map.cameraPosition.zoom.toDouble()))

    override fun onDraw(canvas: Canvas) {
        val target = map.cameraPosition.target
        val scale = degreesPerPixel()
        map.markers.forEach {
            val x = width / 2f + ((it.position.longitude - target.longitude) / scale).toFloat()
            val y = height / 2f - ((it.position.latitude - target.latitude) / scale).toFloat()
            canvas.drawCircle(x, y, markerRadius, markerPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> dragged = false
            MotionEvent.ACTION_MOVE -> {
                val scale = degreesPerPixel()
                val target = map.cameraPosition.target
                val latitude = (target.latitude + (event.y - lastY) * scale).coerceIn(-85.0, 85.0)
                map.moveTo(LatLng(latitude, target.longitude - (event.x - lastX) * scale), map.cameraPosition.zoom)
                dragged = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragged) map.reportIdle()
        }
        lastX = event.x
        lastY = event.y
        return true
    }
}
