package com.ralvevex.app13381.model;

import java.util.List;

/**
 * One page of a list endpoint. isLast is true on the final page, so no further page is asked for.
 */
public class PaginationResponse<T> {

    private List<T> data;
    private boolean isLast;

    public List<T> getData() {
        return data;
    }

    public boolean isLast() {
        return isLast;
    }
}
