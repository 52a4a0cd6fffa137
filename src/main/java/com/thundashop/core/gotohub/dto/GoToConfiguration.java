/*
 * GoTo settings, which hold only a hotel code.
 */
package com.thundashop.core.gotohub.dto;

public class GoToConfiguration {
    public String hotelCode;
}
