/*
 * Maps a style enum to a concrete template for one app section (feed, shop, gallery, menu,
 * booking, main, login or private login) and returns it as that section's abstract base type, so
 * callers never name a style-specific class. Each call builds a new instance, and the object keeps
 * no state, so calls can happen in any order. Most methods use a `when` with no `else`, so adding
 * an enum constant stops them compiling until a branch is added. The main and login methods
 * instead send unlisted types to an `else` branch that throws at runtime.
 */
package com.ralvevex.app13381.model.template

import com.ralvevex.app13381.model.settings.appstyle.PrivateLoginTemplateType
import com.ralvevex.app13381.model.settings.appstyle.TemplateType
import com.ralvevex.app13381.model.settings.menu.MenuType
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13381.model.template.blueberry.BlueberryBookingTemplate
import com.ralvevex.app13381.model.template.blueberry.BlueberryFeedTemplate
import com.ralvevex.app13381.model.template.blueberry.BlueberryGalleryTemplate
import com.ralvevex.app13381.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.app13381.model.template.blueberry.BlueberryMenuTemplate
import com.ralvevex.app13381.model.template.blueberry.BlueberryShopTemplate
import com.ralvevex.app13381.model.template.login.BlueberryLoginTemplate
import com.ralvevex.app13381.model.template.login.SubstanceLoginTemplate
import com.ralvevex.app13381.model.template.privatelogin.LoginOneTemplate
import com.ralvevex.app13381.model.template.privatelogin.LoginTwoTemplate
import com.ralvevex.app13381.model.template.substance.SubstanceBookingTemplate
import com.ralvevex.app13381.model.template.substance.SubstanceFeedTemplate
import com.ralvevex.app13381.model.template.substance.SubstanceGalleryTemplate
import com.ralvevex.app13381.model.template.substance.SubstanceMainTemplate
import com.ralvevex.app13381.model.template.substance.SubstanceMenuTemplate
import com.ralvevex.app13381.model.template.substance.SubstanceShopTemplate
import com.ralvevex.app13381.model.template.violet.VioletBookingTemplate
import com.ralvevex.app13381.model.template.violet.VioletFeedTemplate
import com.ralvevex.app13381.model.template.violet.VioletGalleryTemplate
import com.ralvevex.app13381.model.template.violet.VioletMenuTemplate
import com.ralvevex.app13381.model.template.violet.VioletShopTemplate

/**
 * A Kotlin `object` has one shared instance, so callers use calls such as
 * `TemplateFactory.createShopTemplate(type)` with nothing to construct or inject first.
 */
object TemplateFactory {
    /**
     * Every `TemplateType` constant has its own branch here. For example, `VIOLET_DREAMS` yields
     * `VioletFeedTemplate`, and no input reaches an exception branch.
     */
    fun createFeedTemplate(typeId : TemplateType): AbstractFeedTemplate = when (typeId) {
        TemplateType.BLUEBERRY -> BlueberryFeedTemplate()
        TemplateType.SUBSTANCE -> SubstanceFeedTemplate()
        TemplateType.VIOLET_DREAMS -> VioletFeedTemplate()
    }

    fun createShopTemplate(typeId: TemplateType): AbstractShopTemplate = when (typeId) {
        TemplateType.BLUEBERRY -> BlueberryShopTemplate()
        TemplateType.SUBSTANCE -> SubstanceShopTemplate()
        TemplateType.VIOLET_DREAMS -> VioletShopTemplate()
    }

    fun createGalleryTemplate(typeId: TemplateType): AbstractGalleryTemplate = when(typeId) {
        TemplateType.BLUEBERRY -> BlueberryGalleryTemplate()
        TemplateType.SUBSTANCE -> SubstanceGalleryTemplate()
        TemplateType.VIOLET_DREAMS -> VioletGalleryTemplate()
    }

    /**
     * This is keyed by `MenuType` rather than `TemplateType`, and the names don't match
     * one-to-one: `ESSENTIAL` maps to the Blueberry menu template.
     */
    fun createMenuTemplate(menuType: MenuType): AbstractMenuTemplate = when (menuType) {
        MenuType.ESSENTIAL -> BlueberryMenuTemplate()
        MenuType.SUBSTANCE -> SubstanceMenuTemplate()
        MenuType.VIOLET_DREAMS -> VioletMenuTemplate()
    }

    fun createBookingTemplate(typeId: TemplateType): AbstractBookingTemplate = when (typeId) {
        TemplateType.BLUEBERRY -> BlueberryBookingTemplate()
        TemplateType.SUBSTANCE -> SubstanceBookingTemplate()
        TemplateType.VIOLET_DREAMS -> VioletBookingTemplate()
    }

    @Throws(IllegalArgumentException::class)
    fun createMainTemplate(typeId: TemplateType): AbstractMainTemplate = when (typeId) {
        TemplateType.BLUEBERRY -> BlueberryMainTemplate()
        TemplateType.SUBSTANCE -> SubstanceMainTemplate()
        else -> throw IllegalArgumentException("Main template type is not support")

    }

    /**
     * Login has the same split as main: `VIOLET_DREAMS` has no login template and throws
     * `IllegalArgumentException` through the `else` branch.
     */
    @Throws(IllegalArgumentException::class)
    fun createLoginTemplate(typeId: TemplateType): AbstractLoginTemplate = when (typeId) {
        TemplateType.BLUEBERRY -> BlueberryLoginTemplate()
        TemplateType.SUBSTANCE -> SubstanceLoginTemplate()
        else -> throw IllegalArgumentException("Login template type is not support")
    }

    /**
     * This uses the separate `PrivateLoginTemplateType` enum, independent of `TemplateType`.
     * `LOGIN_ONE` and `LOGIN_TWO` each map to exactly one template class.
     */
    fun createPrivateLoginTemplate(typeId: PrivateLoginTemplateType): AbstractPrivateLoginTemplate = when (typeId) {
        PrivateLoginTemplateType.LOGIN_ONE -> LoginOneTemplate()
        PrivateLoginTemplateType.LOGIN_TWO -> LoginTwoTemplate()
    }
}
