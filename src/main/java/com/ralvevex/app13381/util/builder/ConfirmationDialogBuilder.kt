/*
 * Wraps AlertDialog.Builder in a chain where each setter returns this builder and show() builds,
 * displays and tints the dialog. showDeleteFeedConfirmationDialog is the one preset here, with
 * cancel and delete buttons that both dismiss the dialog.
 */
package com.ralvevex.app13381.util.builder

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.base.BaseContract

/**
 * A yes/no dialog whose buttons take the brand color. Each button's action gets the dialog, so it
 * decides itself whether to dismiss it.
 */
class ConfirmationDialogBuilder(context: Context, private val baseContract: BaseContract) {

    private val builder = AlertDialog.Builder(context)

    fun setTitle(@StringRes titleId: Int) = apply { builder.setTitle(titleId) }

    fun setDescription(@StringRes descriptionId: Int) = apply { builder.setMessage(descriptionId) }

    fun setPositiveButton(@StringRes textId: Int, action: (DialogInterface) -> Unit) = apply {
        // The button's which-index is dropped, so the action sees only the dialog.
        builder.setPositiveButton(textId) { dialog, _ -> action(dialog) }
    }

    fun setNegativeButton(@StringRes textId: Int, action: (DialogInterface) -> Unit) = apply {
        builder.setNegativeButton(textId) { dialog, _ -> action(dialog) }
    }

    /**
     * The buttons exist only after the dialog is shown, so the tint has to come after
     * builder.show().
     */
    fun show(): AlertDialog = builder.show().apply {
        getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(baseContract.brandColor)
        getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(baseContract.brandColor)
    }
}

/**
 * Asks before deleting a post; onDeleteConfirmed runs only after the user agrees.
 */
fun Context.showDeleteFeedConfirmationDialog(baseContract: BaseContract, onDeleteConfirmed: () -> Unit) {
    ConfirmationDialogBuilder(this, baseContract)
            .setTitle(R.string.CONFIRMATION)
            .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_FEED)
            .setNegativeButton(R.string.CANCEL) { it.dismiss() }
            .setPositiveButton(R.string.DELETE) {
                // Dismissing first closes the dialog even if onDeleteConfirmed throws or opens
                // another screen.
                it.dismiss()
                onDeleteConfirmed()
            }
            .show()
}

/**
 * A plain-function form for callers that can't use the Context receiver, such as Java.
 */
@JvmName("showDeleteFeedConfirmationDialogOf")
fun showDeleteFeedConfirmationDialog(context: Context, baseContract: BaseContract, onDeleteConfirmed: () -> Unit) =
        context.showDeleteFeedConfirmationDialog(baseContract, onDeleteConfirmed)
