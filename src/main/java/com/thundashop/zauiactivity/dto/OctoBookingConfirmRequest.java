/*
 * Reference stored on an Octo booking when it is confirmed.
 */
package com.thundashop.zauiactivity.dto;

public class OctoBookingConfirmRequest {
    public String resellerReference;
}
