package com.ralvevex.app13381.model.shop.productdetails.option

/**
 * What an option measures; COLOR values are colours ("#RRGGBB").
 */
enum class OptionType {
    COLOR, SIZE, WIDTH, HEIGHT, LENGTH, VOLUME, WEIGHT, DIAGONAL, CUSTOM
}
