/*
 * Blueberry-styled holder for another member's file message; the base holder supplies all its
 * behaviour.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodyfile

import android.view.View

import com.ralvevex.app13381.activity.menu.MenuController

class BlueberrySomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController)
