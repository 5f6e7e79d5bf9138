/*
 * Describes what a menu-hosting screen exposes to helpers and presenters: action bar setup,
 * navigation, permission requests, device-token registration hooks, popups and the backing
 * AppCompatActivity.
 */
package com.ralvevex.app13381.activity.menu

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13381.activity.base.BaseContract
import com.ralvevex.app13381.util.permission.PermissionHelper
import com.ralvevex.app13381.util.popup.PopupService

interface MenuController : BaseContract {

    fun initActionBar(toolbar: Toolbar)

    val navigationController: NavigationController
    fun requestPermission(permissionHelper: PermissionHelper)

    fun onRegisterDeviceToken()
    fun onUnregisterDeviceToken()

    val popupService: PopupService
    val activity: AppCompatActivity
}
