/*
 * Styles an appointment's status button in one of two visual variants, picked by which public
 * method is called. Each variant maps the status to a background, click listener, text colour and
 * label and applies them through initButton. Only a booked appointment gets a background and the
 * caller's decline listener. Canceled and completed ones get no background, no listener and a
 * status label.
 */
package com.ralvevex.app13381.recycler.util;

import android.view.View;
import android.widget.TextView;

import com.ralvevex.app13381.R;
import com.ralvevex.app13381.model.history.appointment.appointmentmodel.AppointmentModel;

public class AppointmentDeclineHelper {

    /**
     * Passing 0 to setBackgroundResource removes the background, which is how canceled and
     * completed buttons lose theirs.
     */
    private final static int NO_DRAWABLE_RES = 0;

    public static void initDeclineButtonBlueberry(TextView button, AppointmentModel appointment,
                                                  View.OnClickListener onDeclineClickListener) {
        // A status other than these three matches no case, so the button keeps what it showed
        // before.
        switch (appointment.getStatus()) {
            case BOOKED:
                initButton(button, R.drawable.grey_button, onDeclineClickListener,
                        R.color.appointment_status_booked_blueberry, R.string.DECLINE);
                break;
            case CANCELED:
                initButton(button, NO_DRAWABLE_RES, null,
                        R.color.appointment_status_canceled_blueberry, R.string.CANCELED);
                break;
            case COMPLETED:
                initButton(button, NO_DRAWABLE_RES, null,
                        R.color.appointment_status_completed_blueberry, R.string.COMPLETED);
        }
    }

    private static void initButton(TextView button, int drawableResId,
                                   View.OnClickListener onClickListener,
                                   int textColorId, int textResId) {
        button.setBackgroundResource(drawableResId);
        // A null listener replaces any earlier one, so a reused button that was booked no longer
        // runs the decline listener.
        button.setOnClickListener(onClickListener);
        button.setTextColor(button.getResources().getColor(textColorId));
        button.setText(textResId);
    }

    public static void initDeclineButtonSubstance(TextView button, AppointmentModel appointment,
                                                  View.OnClickListener onDeclineClickListener) {
        switch (appointment.getStatus()) {
            case BOOKED:
                initButton(button, R.drawable.round_decline_button_substance, onDeclineClickListener,
                        R.color.appointment_status_booked_substance, R.string.DECLINE);
                break;
            case CANCELED:
                initButton(button, NO_DRAWABLE_RES, null,
                        R.color.appointment_status_canceled_substance, R.string.CANCELED);
                // Padding is zeroed only in this variant and only for the two plain-text states. A
                // booked button keeps its padding.
                button.setPadding(0, 0, 0, 0);
                break;
            case COMPLETED:
                initButton(button, NO_DRAWABLE_RES, null,
                        R.color.appointment_status_completed_substance, R.string.COMPLETED);
                button.setPadding(0, 0, 0, 0);
        }
    }
}
