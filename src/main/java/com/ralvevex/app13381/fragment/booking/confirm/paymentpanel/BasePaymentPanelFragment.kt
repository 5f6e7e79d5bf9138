/*
 * Runs a bottom-sheet panel where the user picks between paying the full price and paying only a
 * deposit, then confirms. onViewCreated passes both amounts from the arguments to the subclass's
 * initViews and styles the full price as picked. Price clicks restyle the choice and update
 * isFull, and the confirm button hands that flag to the listener set through
 * setOnConfirmButtonClickListener.
 */
package com.ralvevex.app13381.fragment.booking.confirm.paymentpanel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

abstract class BasePaymentPanelFragment : BottomSheetDialogFragment() {

    protected lateinit var menuController: MenuController

    /**
     * Lateinit with no default, so setOnConfirmButtonClickListener has to be called before the
     * first confirm tap, or reading it throws.
     */
    private lateinit var onConfirmButtonClickListener: OnConfirmButtonClickListener

    // true when the full price is selected, false when only the deposit is paid
    private var isFull = true

    protected val btnConfirm by view<Button>(R.id.btnConfirm)
    protected val containerAttention by view<LinearLayout>(R.id.containerAttention)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Subclasses read the currency, brand color and gradient from this in their price and
        // styling methods.
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getDouble gives 0.0 for a missing key, and with no arguments at all initViews is
        // skipped.
        arguments?.let { args ->
            initViews(args.getDouble(EXTRA_TOTAL_PRICE), args.getDouble(EXTRA_DEPOSIT))
        }
        // Matches the starting isFull of true, so the styled choice and the flag agree when the
        // panel opens.
        selectTotalPrice()
        btnConfirm.apply {
            isEnabled = true
            setOnClickListener {
                Timber.d("onConfirmButtonClicked")
                // Disabled on tap so repeated taps cannot confirm twice; only a new view creation
                // enables it again.
                isEnabled = false
                onConfirmButtonClickListener.onConfirmButtonClicked(isFull)
            }
        }
    }

    protected fun onTotalPriceClicked() {
        Timber.d("onTotalPriceClicked")
        selectTotalPrice()
        containerAttention.gone()
        isFull = true
    }

    protected fun onDepositClicked() {
        Timber.d("onDepositClicked")
        selectDeposit()
        // The attention block is shown only while the deposit is picked and is hidden again when
        // the full price is picked.
        containerAttention.visible()
        isFull = false
    }

    abstract fun getLayoutRes(): Int

    abstract fun initViews(totalPrice: Double, deposit: Double)

    abstract fun selectTotalPrice()

    abstract fun selectDeposit()

    fun setOnConfirmButtonClickListener(onConfirmButtonClickListener: OnConfirmButtonClickListener) {
        this.onConfirmButtonClickListener = onConfirmButtonClickListener
    }

    companion object {
        /**
         * Built from the base class, so every subclass shares this same tag.
         */
        val TAG: String = BasePaymentPanelFragment::class.java.simpleName
        const val EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE"
        const val EXTRA_DEPOSIT = "EXTRA_DEPOSIT"
    }

    interface OnConfirmButtonClickListener {
        fun onConfirmButtonClicked(isFull: Boolean)
    }
}
