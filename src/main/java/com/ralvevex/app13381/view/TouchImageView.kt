/*
 * Shows a drawable through an image matrix built from two parts: baseMatrix fits and centres the
 * image in the view, and zoomMatrix holds the user's scale and pan on top of it. Pinch and
 * double-tap go through zoomBy, drags through onScroll; each edits zoomMatrix and calls
 * applyMatrix, which pulls the image back into place and sets the combined matrix. A new drawable
 * or a new size refits baseMatrix; a new drawable also drops the zoom.
 */
package com.ralvevex.app13381.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that fits the view and can be pinch-zoomed (up to MAX_ZOOM), double-tap zoomed and
 * panned. The listener hears every touch, so it can check isZoomed.
 */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {

    fun interface OnTouchImageViewListener {
        fun onMove()
    }

    private val baseMatrix = Matrix()
    private val zoomMatrix = Matrix()
    /**
     * Total scale on top of the fitted size, kept between 1 and MAX_ZOOM by zoomBy.
     */
    private var zoom = 1f
    private var zoomingEnabled = true
    private var listener: OnTouchImageViewListener? = null
    /** False while the ImageView constructor runs, which may already set a drawable. */
    private var ready = false

    val isZoomed get() = zoom > 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // At the fitted size a drag is not consumed and the image stays put. distanceX and
            // distanceY are the previous position minus the current one, hence negated so the
            // image follows the finger.
            if (!isZoomed) return false
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (isZoomed) resetZoom() else zoomBy(DOUBLE_TAP_ZOOM, e.x, e.y)
            return true
        }
    })

    init {
        // MATRIX makes the view draw through imageMatrix, which applyMatrix sets.
        scaleType = ScaleType.MATRIX
        ready = true
    }

    fun setOnTouchImageViewListener(listener: OnTouchImageViewListener) {
        this.listener = listener
    }

    fun resetZoom() {
        zoom = 1f
        zoomMatrix.reset()
        applyMatrix()
    }

    fun enableZooming() {
        zoomingEnabled = true
    }

    /** Also drops any zoom, so the image shows whole. */
    fun disableZooming() {
        zoomingEnabled = false
        resetZoom()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (!ready) return
        fitImage()
        resetZoom()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
        applyMatrix()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (zoomingEnabled && drawable != null) {
            scaleDetector.onTouchEvent(event)
            gestureDetector.onTouchEvent(event)
            // While zoomed the pan belongs to the image, not to a pager around it.
            parent?.requestDisallowInterceptTouchEvent(isZoomed)
        }
        listener?.onMove()
        // Always consumes the event so the detectors receive the whole gesture from its first down
        // event onward, even while zooming is disabled.
        return true
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        // E.g. at zoom 2.5 a double tap asks for 5, which is clamped to 3, so the matrix is scaled
        // by 3 / 2.5 = 1.2 around the focus point.
        val newZoom = (zoom * factor).coerceIn(1f, MAX_ZOOM)
        zoomMatrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY)
        zoom = newZoom
        // Back at the fitted size any leftover pan is dropped, so the image sits exactly where
        // fitImage placed it.
        if (zoom == 1f) zoomMatrix.reset()
        applyMatrix()
    }

    /** Centres the image and scales it to fit inside the view. */
    private fun fitImage() {
        val image = drawable ?: return
        val source = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
        // E.g. a 2000×1000 image in a 1000×1000 view is scaled by 0.5 and moved down 250 px so it
        // is centred.
        baseMatrix.setRectToRect(source, RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
    }

    /** Keeps the zoomed image covering the view where it can, then shows it. */
    private fun applyMatrix() {
        val image = drawable
        if (image != null) {
            val bounds = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
            val matrix = Matrix(baseMatrix).apply { postConcat(zoomMatrix) }
            matrix.mapRect(bounds)
            // The correction is written into zoomMatrix itself, so the next pan or zoom starts
            // from the corrected position.
            zoomMatrix.postTranslate(correction(bounds.left, bounds.right, width.toFloat()),
                    correction(bounds.top, bounds.bottom, height.toFloat()))
        }
        imageMatrix = Matrix(baseMatrix).apply { postConcat(zoomMatrix) }
    }

    private fun correction(start: Float, end: Float, size: Float): Float = when {
        // An image smaller than the view on this axis is centred, e.g. size 1000 and bounds
        // 100..700 give (1000 − 600) / 2 − 100 = 100. A larger one has any edge that moved inside
        // the view pushed back to it, e.g. bounds 50..2050 give −50.
        end - start <= size -> (size - (end - start)) / 2 - start
        start > 0 -> -start
        end < size -> size - end
        else -> 0f
    }

    companion object {
        private const val MAX_ZOOM = 3f
        private const val DOUBLE_TAP_ZOOM = 2f
    }
}
