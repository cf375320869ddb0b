/*
 * Serializable sign-up response carrying an authorization body whose only field is the string
 * mall, with both classes printing their fields in toString.
 */
package com.galveno.visual_scraper.model.newApi.response;

import java.io.Serializable;

public class ResultSignUp implements Serializable
{
    public TokenBody authorization;

    @Override
    public String toString()
    {
        return "ResultSignUp{" +
                "authorization=" + authorization +
                '}';
    }

    /**
     * Non-static inner class, so every instance needs an enclosing ResultSignUp.
     */
    public class TokenBody implements Serializable
    {
        public String mall;

        @Override
        public String toString()
        {
            return "TokenBody{" +
                    "mall='" + mall + '\'' +
                    '}';
        }
    }
}
