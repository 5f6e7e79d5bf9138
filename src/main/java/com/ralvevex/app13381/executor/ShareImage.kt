/*
 * Holds the image name, the share text and an optional logo used for watermarking.
 */
package com.ralvevex.app13381.executor

import java.io.File

data class ShareImage(val imageName: String, val text: String, val logoFile: File?)
