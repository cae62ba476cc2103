/*
 * Holds one slide's type, URL and display duration, plus an error message that stays null until
 * setError records one.
 */
package com.melvemex;

public class Slide {
    public String type;
    public String url;
    public int duration;
    public String error;

    public Slide (String t, String u, int d) {
        type = t;
        url = u;
        duration = d;
        error = null;
    }

    public void setError (String err) {
        error = err;
    }
}
