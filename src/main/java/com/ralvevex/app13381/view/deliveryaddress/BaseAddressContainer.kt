/*
 * Builds a vertical address form from a layout chosen by the subclass. The form has city, address
 * and zip code text fields and a country spinner whose first row is a hint. Construction inflates
 * that layout, fills the spinner from getCountries() and registers one validator per input in a
 * shared ValidationHelper, which subclasses may extend. The properties read trimmed text or the
 * selected country and write straight into the views.
 */
package com.ralvevex.app13381.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner

import com.ralvevex.app13381.R
import com.ralvevex.app13381.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13381.util.getCountries
import com.ralvevex.app13381.util.getCountryCode
import com.ralvevex.app13381.util.extension.android.trimmedText
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.validation.CountrySpinnerValidator
import com.ralvevex.app13381.util.validation.EmptyEditTextValidator
import com.ralvevex.app13381.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

abstract class BaseAddressContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Filled in init(). Its values, in iteration order, become spinner rows 1 onward, so the
     * getter and the lookup both rely on that order.
     */
    protected lateinit var availableCountries: Map<String, String>
    protected lateinit var validationHelper: ValidationHelper

    /**
     * Read in this class's init block, before subclass initializers run, so overrides return a
     * constant from a getter rather than a stored field.
     */
    protected abstract val layoutRes: Int

    protected val cityTil by view<TextInputLayout>(R.id.city_input_layout)

    protected val addressTil by view<TextInputLayout>(R.id.address_input_layout)

    protected val zipCodeTil by view<TextInputLayout>(R.id.zip_code_input_layout)

    protected val countriesSpn by view<AppCompatSpinner>(R.id.countries_spinner)

    protected val cityEt by view<TextInputEditText>(R.id.city_et)

    protected val addressEt by view<TextInputEditText>(R.id.address_et)

    protected val zipCodeEt by view<TextInputEditText>(R.id.zip_code_et)

    protected val zipCodeTv by view<TextView>(R.id.zip_code_label)

    protected val addressTv by view<TextView>(R.id.address_label)

    protected val countryTv by view<TextView>(R.id.country_label)

    protected val cityTv by view<TextView>(R.id.city_label)

    init {
        // Must come first, because init() uses the spinner and text fields from this layout.
        inflate(context, layoutRes, this)
        orientation = VERTICAL
        init()
    }

    /**
     * Reads give an empty string on the hint row, otherwise the country code of the selected
     * value. Writes select the row whose value matches by name; an unknown, null or empty name
     * selects the hint row.
     */
    var country: String?
        get() {
            val selectedCountryPosition = countriesSpn.selectedItemPosition
            val countries = availableCountries.values.toTypedArray()
            // Spinner position 0 is the "nothing selected" hint, so countries are shifted by one
            return if (selectedCountryPosition == NOTHING_SELECTED) "" else countries[selectedCountryPosition - 1].getCountryCode()
        }
        set(country) {
            countriesSpn.setSelection(getPositionByCountry(country))
        }

    var city: String?
        get() = cityEt.trimmedText()
        set(value) {
            cityEt.setText(value)
        }

    var address: String?
        get() = addressEt.trimmedText()
        set(value) {
            addressEt.setText(value)
        }

    var zipCode: String?
        get() = zipCodeEt.trimmedText()
        set(value) {
            zipCodeEt.setText(value)
        }

    private fun init() {
        availableCountries = getCountries()
        // Holds only the country values. NothingSelectedSpinnerAdapter then puts the hint row in
        // front, which shifts every country by one position.
        val spinnerArrayAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, availableCountries.values.toTypedArray())
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countriesSpn.prompt = resources.getString(R.string.SELECT_YOUR_COUNTRY)
        val spinnerAdapter = NothingSelectedSpinnerAdapter(
                spinnerArrayAdapter,
                R.layout.country_spinner_item,
                context,
                context.getString(R.string.SELECT_YOUR_COUNTRY))
        countriesSpn.adapter = spinnerAdapter

        // City, address and zip code each get an empty-field check, and the spinner check treats
        // position NOTHING_SELECTED as no choice.
        validationHelper = ValidationHelper()
                .add(CountrySpinnerValidator(countriesSpn, NOTHING_SELECTED))
                .add(EmptyEditTextValidator(cityTil, cityEt, R.string.WRONG_CITY_VALIDATION))
                .add(EmptyEditTextValidator(addressTil, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
                .add(EmptyEditTextValidator(zipCodeTil, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    fun areInputsValid(): Boolean {
        return validationHelper.isValid
    }

    /**
     * Compares values ignoring case and returns the first match's index plus one, so values [A, B,
     * C] with "b" give 2. No match, null or empty gives NOTHING_SELECTED.
     */
    private fun getPositionByCountry(countryToSearch: String?): Int {
        var position = NOTHING_SELECTED
        val availableCountries = availableCountries.values.toTypedArray()
        if (countryToSearch.isNullOrEmpty()) return position
        for (i in availableCountries.indices) {
            if (availableCountries[i].equals(countryToSearch, true)) {
                position = i + 1
                break
            }
        }
        return position
    }

    companion object {

        /**
         * Hint row position, used by the country getter, the lookup and CountrySpinnerValidator.
         */
        const val NOTHING_SELECTED = 0
    }
}
