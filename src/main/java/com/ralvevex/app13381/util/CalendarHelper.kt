/*
 * Adds or removes a device calendar event for a booking once WRITE_CALENDAR is granted. Each
 * request method builds a new PermissionHelper for the fragment and starts the permission request.
 * The fragment must forward permission results to onRequestCalendarPermissionsResult, which
 * reaches the most recent helper. On grant, the provider write is scheduled on the rx io scheduler
 * and the caller's callback runs; on denial only the callback runs. Insert and delete find the
 * same event through a hash of the booking reference stored in ORIGINAL_ID.
 */
package com.ralvevex.app13381.util

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.provider.CalendarContract

import androidx.fragment.app.Fragment

import com.ralvevex.app13381.model.booking.BookingConfirmInfoResponse
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13381.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13381.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13381.util.permission.PermissionHelper

import java.util.TimeZone

import rx.schedulers.Schedulers

class CalendarHelper(private val fragment: Fragment) {

    /**
     * This is replaced on every request. Forwarding a result before any request throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionHelper: PermissionHelper

    fun requestPermissionAndInsertToAndroidCalendar(bookingConfirmInfo: BookingConfirmInfoResponse,
                                                    onPermissionResultListener: () -> Unit) {
        initPermissionHelper(
            onPermissionGrantedListener = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    insertToCalendar(bookingConfirmInfo)
                    // The callback runs as soon as the insert is scheduled, not after it
                    // completes.
                    onPermissionResultListener()
                }
            },
            onPermissionDeniedListener = onPermissionResultListener
        )
    }

    fun requestPermissionAndDeleteFromAndroidCalendar(appointment: AppointmentModel,
                                                      onPermissionResultListener: (() -> Unit)? = null) {
        initPermissionHelper(
            onPermissionGrantedListener = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    deleteFromCalendar(appointment)
                    onPermissionResultListener?.invoke()
                }
            },
            onPermissionDeniedListener = onPermissionResultListener
        )
    }

    /**
     * Must be called from the fragment's permission-result callback, with the same request code
     * PermissionHelper used.
     */
    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun initPermissionHelper(onPermissionGrantedListener: OnPermissionGrantedListener,
                                     onPermissionDeniedListener: (() -> Unit)?) {
        permissionHelper = PermissionHelper(
            permissionName = Manifest.permission.WRITE_CALENDAR,
            onPermissionGrantedListener = onPermissionGrantedListener,
            onPermissionDeniedListener = object : OnPermissionDeniedListener {
                override fun onPermissionDenied() {
                    // When no callback was given, a denial does nothing.
                    onPermissionDeniedListener?.invoke()
                }
            })
        permissionHelper.attemptRequestPermissions(fragment)
    }

    private fun insertToCalendar(bookingConfirmInfo: BookingConfirmInfoResponse) {
        // Taken now, while the fragment is attached: the caller may leave before the io work runs.
        val contentResolver = fragment.context?.contentResolver ?: return
        // The subscription is not kept, so the work cannot be cancelled once scheduled.
        rx.Observable.just(bookingConfirmInfo)
            .subscribeOn(Schedulers.io())
            .subscribe({
                executeInserting(contentResolver, it)
            })
    }

    private fun deleteFromCalendar(appointment: AppointmentModel) {
        val contentResolver = fragment.context?.contentResolver ?: return
        rx.Observable.just(appointment)
            .subscribeOn(Schedulers.io())
            .subscribe({
                executeDeleting(contentResolver, it)
            })
    }

    private fun executeInserting(contentResolver: ContentResolver, bookingConfirmInfo: BookingConfirmInfoResponse) {
        val cv = ContentValues()
        // The stored value is the reference's hashCode; executeDeleting matches the hashCode of
        // referenceNumber, so both must carry the same string.
        cv.put(CalendarContract.Events.ORIGINAL_ID, bookingConfirmInfo.reference.hashCode())
        // Start and end are stored as epoch milliseconds.
        cv.put(CalendarContract.Events.DTSTART, bookingConfirmInfo.startTime.toDateTime().millis)
        cv.put(CalendarContract.Events.DTEND, bookingConfirmInfo.endTime.toDateTime().millis)
        cv.put(CalendarContract.Events.TITLE, bookingConfirmInfo.title)
        // Events always go to the calendar whose row id is 1.
        cv.put(CalendarContract.Events.CALENDAR_ID, 1)
        cv.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)

        contentResolver.insert(CalendarContract.Events.CONTENT_URI, cv)
    }

    private fun executeDeleting(contentResolver: ContentResolver, appointment: AppointmentModel) {
        // The hash is compared as text, so a reference hashing to -123 selects events with
        // ORIGINAL_ID = "-123", and every such event is deleted.
        val args = arrayOf(appointment.referenceNumber.hashCode().toString())
        contentResolver.delete(CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.ORIGINAL_ID} = ?", args)
    }
}
