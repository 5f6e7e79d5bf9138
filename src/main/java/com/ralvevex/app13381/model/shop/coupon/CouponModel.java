package com.ralvevex.app13381.model.shop.coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * A coupon the server accepted for the products or services in applicantIds. It takes
 * percentDiscountAmount percent off, or, when that is null, the amount in discounts; a
 * FREE_SHIPPING coupon only drops shipping.
 */
public class CouponModel {
    private CouponType type;
    private Integer percentDiscountAmount;
    private List<Discount> discounts = new ArrayList<>();
    private List<Integer> applicantIds = new ArrayList<>();

    public CouponType getType() { return type; }

    public Integer getPercentDiscountAmount() { return percentDiscountAmount; }

    public List<Discount> getDiscounts() { return discounts; }

    public List<Integer> getApplicantIds() { return applicantIds; }
}
