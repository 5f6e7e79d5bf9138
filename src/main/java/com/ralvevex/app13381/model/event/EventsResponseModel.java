package com.ralvevex.app13381.model.event;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of events; isLast is true on the final page.
 */
public class EventsResponseModel {
    private List<Event> data = new ArrayList<>();
    private boolean isLast;

    public List<Event> getData() {
        return data;
    }

    public boolean isLast() {
        return isLast;
    }
}
