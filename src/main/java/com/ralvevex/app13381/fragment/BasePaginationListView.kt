/*
 * Lets callers tell a paging list that loading is done.
 */
package com.ralvevex.app13381.fragment

interface BasePaginationListView {
    fun hideLoading()
}
