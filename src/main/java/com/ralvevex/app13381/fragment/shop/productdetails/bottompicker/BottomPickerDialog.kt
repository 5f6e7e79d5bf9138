package com.ralvevex.app13381.fragment.shop.productdetails.bottompicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.shop.productdetails.base.OptionsController
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.ItemPickerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet with the product's option groups. Confirming hands the dimension matching the
 * picked options to the listener; it is refused while a group has no option picked.
 */
class BottomPickerDialog : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = BottomPickerDialog::class.java.simpleName

        /**
         * The product and the listener are held by the instance, not saved with its state.
         */
        fun newInstance(productModel: ProductModel, listener: ItemPickerView.OnDimensionItemSelected) =
                BottomPickerDialog().apply {
                    this.productModel = productModel
                    this.listener = listener
                }
    }

    private lateinit var productModel: ProductModel
    private lateinit var listener: ItemPickerView.OnDimensionItemSelected
    private lateinit var menuController: MenuController
    private lateinit var optionsController: OptionsController

    private val optionsRv: RecyclerView by view(R.id.product_options_recycler)
    private val confirmPickBtn: Button by view(R.id.confirm_pick_button)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.dialog_bottom_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored dialog (e.g. after rotation) was never given its data and listener, so it closes.
        if (!::productModel.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        optionsController = OptionsController(productModel, optionsRv, menuController)
        menuController.shopTemplate.initConfirmPickButton(confirmPickBtn, menuController, resources)
        confirmPickBtn.setOnClickListener {
            if (optionsController.hasUnselectedOption) {
                showErrorToast(requireContext(), R.string.CHOOSE_CHARACTERISTIC)
            } else {
                listener.updatePrice(optionsController.selectedDimension)
                dismiss()
            }
        }
    }
}
