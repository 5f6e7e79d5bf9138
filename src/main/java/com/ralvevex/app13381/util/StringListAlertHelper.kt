/*
 * Shows a dialog listing the strings and passes the tapped item to the listener. If the adapter
 * returns no item, an empty string is passed instead.
 */
package com.ralvevex.app13381.util

import android.content.Context
import android.content.DialogInterface
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog

fun showAlertDialog(context: Context, stringList: List<String>, listener: (String) -> Unit) {
    val arrayAdapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, stringList)
    AlertDialog.Builder(context)
        .setAdapter(arrayAdapter) { _, which ->
            listener(arrayAdapter.getItem(which) ?: "")
        }
        .show()
}
