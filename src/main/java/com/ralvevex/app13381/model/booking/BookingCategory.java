package com.ralvevex.app13381.model.booking;

/**
 * A group of bookable services (GET v2/categories); hidden categories are not listed.
 */
public class BookingCategory {

    private int id;
    private String title;
    private String image;
    private boolean isVisible;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
