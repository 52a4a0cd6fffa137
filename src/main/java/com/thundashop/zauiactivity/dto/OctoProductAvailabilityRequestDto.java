/*
 * Product and inclusive day range to check availability for.
 */
package com.thundashop.zauiactivity.dto;

public class OctoProductAvailabilityRequestDto {
    public String productId;
    public String localDateStart;
    public String localDateEnd;
}
