/*
 * Purchase product row that uses the base binding unchanged, with no views or behaviour of its
 * own.
 */
package com.ralvevex.app13381.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View

import com.ralvevex.app13381.activity.menu.MenuController

class BlueberryMyPurchaseInfoProductViewHolder(root: View,
		menuController: MenuController)
	: BaseMyPurchaseInfoProductViewHolder(root, menuController)
