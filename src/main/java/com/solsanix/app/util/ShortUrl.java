/*
 * A plain holder for a long URL, its short form and a type string.
 */
package com.solsanix.app.util;

public class ShortUrl {
    public String url_long;
    public String url_short;
    public String type;
}
