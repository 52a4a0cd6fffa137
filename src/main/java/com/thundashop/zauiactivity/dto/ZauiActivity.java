/*
 * A fetched activity: its product id, supplier id and title.
 */
package com.thundashop.zauiactivity.dto;

public class ZauiActivity {
    public String productId;
    public Integer supplierId;
    public String title;
}
