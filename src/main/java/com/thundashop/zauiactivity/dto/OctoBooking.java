/*
 * A reservation of one product on one day, with its status and reference.
 */
package com.thundashop.zauiactivity.dto;

public class OctoBooking {
    public String id;
    public String productId;
    public String localDate;
    public String status;
    public String resellerReference;
}
