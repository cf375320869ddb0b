/*
 * Serializable mall display model in which the display name, the Constants.MALL value and the logo
 * URL are fixed by the constructor, and a sign-in flag is the only state that can change.
 */
package com.galveno.visual_scraper.model;

import com.galveno.visual_scraper.constants.Constants;

import java.io.Serializable;

public class Mall_temp implements Serializable {
    private final String displayName;
    private final Constants.MALL mallName;
    private final String logoUrl;
    /**
     * The constructor never sets this flag, so it reads false until setSignIn is called.
     */
    private boolean isSignIn;

    public Mall_temp(String displayName, Constants.MALL mallName, String logoUrl) {
        this.displayName = displayName;
        this.mallName = mallName;
        this.logoUrl = logoUrl;
    }

    public void setSignIn(boolean signIn) {
        this.isSignIn = signIn;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public Constants.MALL getMallName() {
        return this.mallName;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public boolean isSignIn() {
        return this.isSignIn;
    }
}
