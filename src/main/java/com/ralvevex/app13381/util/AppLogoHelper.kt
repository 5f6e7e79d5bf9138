/*
 * Shows the brand logo stored locally in a BrandPlaceholderView, or the bundled logo drawable.
 * logoFile resolves the path from the stored app brand. initLogo uses that file only if it exists
 * and WRITE_EXTERNAL_STORAGE is granted; otherwise it falls back to R.drawable.logo.
 */
package com.ralvevex.app13381.util

import android.Manifest
import android.content.Context
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.settings.appbrand.localImagePath
import com.ralvevex.app13381.util.permission.PermissionHelper
import com.ralvevex.app13381.view.BrandPlaceholderView
import java.io.File

private fun logoFile(context: Context, menuController: MenuController): File? {
    val appBrand = menuController.appConfigStorage.appBrand
    val path = appBrand.localImagePath(context)

    // Null when the brand has no image name or no local path.
    if (appBrand.imageName.isNullOrEmpty() || path.isNullOrEmpty())
        return null

    return File(path)
}

fun initLogo(placeholderView: BrandPlaceholderView, menuController: MenuController) {
    val context = placeholderView.context
    val file = logoFile(context, menuController)

    if (file != null && file.exists() && PermissionHelper.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        placeholderView.setLogoFile(file, menuController.imageDownloader)
    else
        placeholderView.setLogoDrawable(R.drawable.logo)
}
