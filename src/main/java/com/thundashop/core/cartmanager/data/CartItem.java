/*
 * Cart line naming a product, an addon id and a price.
 */
package com.thundashop.core.cartmanager.data;

public class CartItem {
    public String productId;
    public String addonId;
    public double price;
}
