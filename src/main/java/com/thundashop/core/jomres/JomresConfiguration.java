/*
 * Channel address, client id and client secret saved through changeConfiguration.
 */
package com.thundashop.core.jomres;

public class JomresConfiguration {
    public String url;
    public String clientId;
    public String clientSecret;
}
