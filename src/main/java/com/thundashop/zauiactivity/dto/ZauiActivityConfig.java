/*
 * Holds the API key that updateActivityConfig stores.
 */
package com.thundashop.zauiactivity.dto;

public class ZauiActivityConfig {
    public String apiKey;
}
