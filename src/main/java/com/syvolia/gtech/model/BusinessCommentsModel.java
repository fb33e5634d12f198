package com.syvolia.gtech.model;

/**
 * One comment on a business. The rate is kept as the server's text, for example "4.0".
 */
public class BusinessCommentsModel {
    private String name;
    private String message;
    /**
     * Kept as the server's text; it is not parsed here.
     */
    private String date;
    /**
     * Parse the rate before comparing or averaging: as text, "10.0" sorts before "4.0".
     */
    private String rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
