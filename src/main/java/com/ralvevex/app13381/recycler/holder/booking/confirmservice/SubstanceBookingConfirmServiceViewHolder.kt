/*
 * Uses the shared main-styles binding unchanged and adds no views or behaviour of its own.
 */
package com.ralvevex.app13381.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13381.activity.menu.MenuController

class SubstanceBookingConfirmServiceViewHolder(root: View,
                                               menuController: MenuController) : MainStylesBookingConfirmServiceViewHolder(root, menuController)
