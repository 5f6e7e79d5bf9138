/*
 * Contract for loading images into views. Five of the methods take an image name that the
 * implementation resolves to a server address. downloadSimpleImage takes a complete address
 * instead, and one overload loads a local File. Placeholders and error images are drawable
 * resource ids.
 */
package com.ralvevex.app13381.component.network

import android.graphics.drawable.Drawable
import android.widget.ImageView
import java.io.File

/**
 * Loads images into views; image names are resolved to the server's upload URLs. RestModule
 * provides the Picasso implementation.
 */
interface ImageDownloader {

    fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit)

    fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView)

    /**
     * Only target and imageName are required; the optional listener is told whether the load
     * succeeded.
     */
    fun downloadArtyGeekImage(
        target: ImageView,
        imageName: String?,
        placeholderId: Int? = null,
        errorResId: Int? = null,
        onLoadFinishedListener: ((loadingIsSuccess: Boolean) -> Unit)? = null
    )

    fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView)

    fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView)

    fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView)

    fun prefetchArtyGeekImage(imageName: String?)
}
