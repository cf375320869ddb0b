/*
 * A sign-up result holding an authorization object and a secretKey string. The nested TokenBody
 * holds a single mall string.
 */
package com.galveno.visual_scraper.model.api.response;

import java.io.Serializable;

public class ResultSignUp implements Serializable {

    public TokenBody authorization;
    public String secretKey;

    @Override
    public String toString() {
        return "ResultSignUp{" +
                "authorization=" + authorization +
                ", secretKey='" + secretKey + '\'' +
                '}';
    }

    /**
     * TokenBody is an inner class, not a static one, so each instance needs an enclosing
     * ResultSignUp instance.
     */
    public class TokenBody implements Serializable {

        public String mall;

        @Override
        public String toString() {
            return "TokenBody{" +
                    "mall='" + mall + '\'' +
                    '}';
        }

    }

}
