/*
 * Immutable holder for the password text; it keeps Object's toString, so printing one does not
 * show the value.
 */
package com.galveno.visual_scraper.model.query;

/**
 * A user's mall password. The users table stores it through AESConverter, never as given.
 */
public class Password {

    private final String value;

    public Password(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
