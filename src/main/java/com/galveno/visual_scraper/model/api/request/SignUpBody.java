/*
 * An immutable sign-up request holding three public final strings, set once in the constructor and
 * never reassignable.
 */
package com.galveno.visual_scraper.model.api.request;

import java.io.Serializable;

public class SignUpBody implements Serializable {

    public final String hostService;
    public final String uid;
    public final String adId;

    /**
     * No argument is checked. Null values are stored and print as null.
     */
    public SignUpBody(String hostService, String uid, String adId) {
        this.hostService = hostService;
        this.uid = uid;
        this.adId = adId;
    }


    @Override
    public String toString() {
        return "SignUpBody{" +
                "hostService='" + hostService + '\'' +
                ", uid='" + uid + '\'' +
                ", adId='" + adId + '\'' +
                '}';
    }

}
