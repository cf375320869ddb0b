/*
 * A generic wrapper whose single public result field carries a payload of type T.
 */
package com.galveno.visual_scraper.model.api.response;

import java.io.Serializable;

public class ResultBody<T> implements Serializable {

    public T result;

    @Override
    public String toString() {
        return "ResultBody{" +
                "result=" + result +
                '}';
    }

}
