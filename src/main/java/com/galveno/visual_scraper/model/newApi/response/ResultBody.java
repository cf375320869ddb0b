/*
 * Generic serializable wrapper that holds one public result value of any type and prints it in
 * toString.
 */
package com.galveno.visual_scraper.model.newApi.response;

import java.io.Serializable;

public class ResultBody<T> implements Serializable
{
    public T result;

    @Override
    public String toString()
    {
        return "ResultBody{" +
                "result=" + result +
                '}';
    }
}
