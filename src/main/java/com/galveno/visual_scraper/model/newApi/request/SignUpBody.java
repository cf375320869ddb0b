/*
 * Immutable Serializable pair of a hostService string and a uid string, both set once by the
 * constructor; toString output begins with ResultBody.
 */
package com.galveno.visual_scraper.model.newApi.request;

import java.io.Serializable;

public class SignUpBody implements Serializable {

    public final String hostService;
    public final String uid;

    public SignUpBody(String hostService, String uid) {
        this.hostService = hostService;
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "ResultBody{" +
                "hostService='" + hostService + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
