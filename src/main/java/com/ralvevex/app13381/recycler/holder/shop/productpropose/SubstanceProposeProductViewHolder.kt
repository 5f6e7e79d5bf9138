package com.ralvevex.app13381.recycler.holder.shop.productpropose

import android.view.View

import com.ralvevex.app13381.activity.menu.MenuController

/**
 * Adds nothing to the base holder; binding and click navigation are inherited.
 */
class SubstanceProposeProductViewHolder(itemView: View, menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController)
