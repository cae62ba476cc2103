/*
 * Builds a feed location by appending an app code to a configurable server base.
 */
package com.melvemex;

public class Activation {

    // Base address of the feed server, a setting; the code is appended to it
    static String server = "http://localhost:8080/feeds/";

    static String rssLocation (String appcode) {
        return server + appcode;
    }
}
