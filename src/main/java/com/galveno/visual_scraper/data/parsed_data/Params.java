/*
 * Serializable wrapper around one string, mapString, which toString prints for logging.
 */
package com.galveno.visual_scraper.data.parsed_data;

import java.io.Serializable;

public class Params implements Serializable{
    public String mapString;
    @Override
    public String toString() {
        return "Params{" +
                "mapString='" + mapString + '\'' +
                '}';
    }
}
