package com.ralvevex.app13381.model.addon

import com.ralvevex.app13381.model.serverattachment.ServerAttachment

/**
 * A section of an add-on tab; imagePreview names the picture shown for its attachments.
 */
data class TabSectionsItem(val id: Int,
                           val title: String?,
                           val description: String?,
                           val imagePreview: String?,
                           val attachments: List<ServerAttachment>,
                           val buttons: List<ButtonsItem>,
                           val displayButtonsAsLink: Boolean)
