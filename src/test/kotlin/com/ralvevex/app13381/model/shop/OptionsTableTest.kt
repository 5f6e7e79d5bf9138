/*
 * Checks how OptionsTable narrows product variants as option values are picked. Three variants
 * combine colour and size, and the red M variant has zero stock. Each toggle changes which values
 * are selected, available or unavailable, and which variant row is chosen.
 */
package com.ralvevex.app13381.model.shop

import com.ralvevex.app13381.model.shop.productdetails.OptionsTable
import com.ralvevex.app13381.model.shop.productdetails.OptionsTable.OptionState
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import com.ralvevex.app13381.model.shop.productdetails.option.OptionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class OptionsTableTest {

    private val red = Option("Color", "#FF0000", OptionType.COLOR)
    private val blue = Option("Color", "#0000FF", OptionType.COLOR)
    private val s = Option("Size", "S", OptionType.SIZE)
    private val m = Option("Size", "M", OptionType.SIZE)

    @Test
    fun pickingValuesNarrowsTheVariants() {
        val redS = Dimension(1, listOf(red, s), quantity = 1)
        val redM = Dimension(2, listOf(red, m), quantity = 0)
        val blueM = Dimension(3, listOf(blue, m), quantity = 1)
        val table = OptionsTable(listOf(redS, redM, blueM))

        // Lists the distinct values for a name in the order they first appear across the variants.
        assertEquals(listOf(red, blue), table.nameToCardinal["Color"])
        assertTrue(table.hasUnselectedOption)
        table.toggleOption(red)
        assertEquals(OptionState.SELECTED, table.getOptionState(red))
        // red M is sold out, so M cannot go with red
        assertEquals(OptionState.UNAVAILABLE, table.getOptionState(m))
        // Another value of the picked name stays available, so the choice can be changed.
        assertEquals(OptionState.AVAILABLE, table.getOptionState(blue))
        table.toggleOption(s)
        assertFalse(table.hasUnselectedOption)
        // Once both names are picked, the chosen row is the very variant passed in.
        assertSame(redS, table.selectedRow)
        table.toggleOption(red)
        // Toggling a selected value again deselects it.
        assertEquals(OptionState.AVAILABLE, table.getOptionState(red))
    }
}
