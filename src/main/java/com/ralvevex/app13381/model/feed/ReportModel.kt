package com.ralvevex.app13381.model.feed

/**
 * reasonIndex is the position of the chosen reason, -1 when none is chosen.
 */
data class ReportModel(val feedId: Int, val reasonIndex: Int)
