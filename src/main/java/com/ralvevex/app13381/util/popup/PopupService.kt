package com.ralvevex.app13381.util.popup

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.settings.AppPopup
import com.ralvevex.app13381.model.settings.NavigationItem

/**
 * Shows the popups configured for the app: a popup tied to a menu section when that section is
 * opened, one tied to none when the menu starts. Each popup shows once while this service lives.
 */
class PopupService(private val activity: AppCompatActivity, private val menuController: MenuController) {

    private var popups: List<AppPopup> = emptyList()
    private val shownPopups = HashSet<AppPopup>()

    fun updatePopups(appPopups: List<AppPopup>?) {
        popups = appPopups.orEmpty()
    }

    /** The popups not tied to a menu section, checked when the menu starts. */
    fun checkAnyTrigger() = popups.filter { it.menuType == null }.forEach { show(it) }

    fun runPopupIfNeed(type: NavigationItem.MenuType) = popups.filter { it.menuType == type }.forEach { show(it) }

    private fun show(popup: AppPopup) {
        if (activity.isFinishing || !shownPopups.add(popup)) return
        AlertDialog.Builder(activity)
            .setTitle(popup.title)
            .setMessage(popup.text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
            .getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(menuController.brandColor)
    }
}
