package com.ralvevex.app13381.model.settings.menu;

import android.graphics.Color;

import com.ralvevex.app13381.model.settings.NavigationItem;
import com.ralvevex.app13381.model.settings.brandgradient.BrandGradient;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu: its style, its sections and the brand colours, the first of which is the main
 * brand colour.
 */
public class MenuConfig {
    private MenuType menuType = MenuType.ESSENTIAL;
    private List<NavigationItem> navigationItems = new ArrayList<>();
    private List<String> appColors = new ArrayList<>();
    private boolean isProfileAvailable;

    public MenuType getMenuType() { return menuType; }

    public List<NavigationItem> getNavigationItems() { return navigationItems; }

    public List<String> getAppColors() { return appColors; }

    public boolean isProfileAvailable() { return isProfileAvailable; }

    public int parsedColor() {
        return Color.parseColor(appColors.get(0));
    }

    public BrandGradient gradient() {
        return new BrandGradient(appColors);
    }
}
