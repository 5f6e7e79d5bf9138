package com.ralvevex.app13381.model.about

/**
 * The business terms: a PDF file name and/or a text.
 */
data class TermsOfUse(val fileName: String?, val text: String?)
