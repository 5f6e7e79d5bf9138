/*
 * Pairs the shop's daily opening hours with its GMT offset, both fixed at construction.
 */
package com.ralvevex.app13381.model.about.shopschedule;

import com.ralvevex.app13381.model.about.DailySchedule;

import java.util.List;

/**
 * The shop's opening hours; timeOffsetInHours is the shop's offset from GMT.
 */
public class ShopSchedule {

    private final int timeOffsetInHours;
    private final List<DailySchedule> dailySchedules;

    public ShopSchedule(int timeOffsetInHours, List<DailySchedule> dailySchedules) {
        this.timeOffsetInHours = timeOffsetInHours;
        this.dailySchedules = dailySchedules;
    }

    /**
     * Hands back the same list instance the constructor received.
     */
    public List<DailySchedule> getDailySchedules() {
        return dailySchedules;
    }
}
