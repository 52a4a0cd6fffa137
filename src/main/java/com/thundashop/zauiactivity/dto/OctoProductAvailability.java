/*
 * Whether a product can be booked on one given day.
 */
package com.thundashop.zauiactivity.dto;

public class OctoProductAvailability {
    public String localDate;
    public boolean available;
}
