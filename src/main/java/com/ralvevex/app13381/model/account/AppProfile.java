package com.ralvevex.app13381.model.account;

/**
 * The signed-in user's profile header with the counters of the profile tabs.
 */
public class AppProfile {

    private String fullName;
    private String imageName;
    private String backgroundImage;
    private AccountAddress address;
    private int amountOfFeeds;
    private int amountOfPurchases;
    private int amountOfBookings;
    private int amountOfWishes;

    public String getFullName() {
        return fullName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public AccountAddress getAddress() {
        return address;
    }

    /**
     * The address line of the user's address, or null when there is none.
     */
    public String getLocation() {
        return address == null ? null : address.getAddress();
    }

    public int getAmountOfFeeds() {
        return amountOfFeeds;
    }

    public int getAmountOfPurchases() {
        return amountOfPurchases;
    }

    public int getAmountOfBookings() {
        return amountOfBookings;
    }

    public int getAmountOfWishes() {
        return amountOfWishes;
    }
}
