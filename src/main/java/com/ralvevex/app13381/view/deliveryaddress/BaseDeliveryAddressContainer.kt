/*
 * Adds a clickable delivery-company row to the address form. The chosen name is shown in a text
 * view and kept in delivery. The caller supplies the click handler, and an extra validator checks
 * the company name view alongside the address checks.
 */
package com.ralvevex.app13381.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.validation.EmptyTextViewValidator

abstract class BaseDeliveryAddressContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): BaseAddressContainer(context, attrs, defStyleAttr) {

    abstract fun setMandatoryViews()

    protected val deliveryContainer by view<ConstraintLayout>(R.id.delivery_company_container)

    protected val deliveryCompanyNameTv by view<TextView>(R.id.delivery_company_name)

    protected val deliveryCompanyLabel by view<TextView>(R.id.delivery_company_label)

    var delivery: String? = null
        set(company) {
            deliveryCompanyNameTv.text = company
            field = company
        }

    /**
     * Runs after the parent's init, so validationHelper already holds the address validators and
     * this appends the delivery check. setMandatoryViews() runs here, before any subclass
     * initializer.
     */
    init {
        setMandatoryViews()
        validationHelper.add(EmptyTextViewValidator(deliveryCompanyNameTv, R.string.SELECT_YOUR_DELIVERY))
    }

    fun setOnDeliveryClickListener(deliveryListener: (() -> Unit)) {
        deliveryContainer.setOnClickListener { deliveryListener.invoke() }
    }
}
