/*
 * Holds the template chosen for the main screen, feed, shop, gallery and booking, plus the login
 * layout, all read through getters. Each section template starts as BLUEBERRY and the login layout
 * as LOGIN_ONE, so a style with unfilled fields still gives a usable look.
 */
package com.ralvevex.app13381.model.settings.appstyle;

/**
 * The look picked for each part of the app.
 */
public class AppStyle {
    private TemplateType mainTemplateType = TemplateType.BLUEBERRY;
    private TemplateType feedTemplateType = TemplateType.BLUEBERRY;
    private TemplateType shopTemplateType = TemplateType.BLUEBERRY;
    private TemplateType galleryTemplateType = TemplateType.BLUEBERRY;
    private TemplateType bookingTemplateType = TemplateType.BLUEBERRY;
    /**
     * The login layout uses its own enum rather than TemplateType.
     */
    private PrivateLoginTemplateType loginTemplateType = PrivateLoginTemplateType.LOGIN_ONE;

    public TemplateType getMainTemplateType() { return mainTemplateType; }

    public TemplateType getFeedTemplateType() { return feedTemplateType; }

    public TemplateType getShopTemplateType() { return shopTemplateType; }

    public TemplateType getGalleryTemplateType() { return galleryTemplateType; }

    public TemplateType getBookingTemplateType() { return bookingTemplateType; }

    public PrivateLoginTemplateType getLoginTemplateType() { return loginTemplateType; }
}
