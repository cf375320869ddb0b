/*
 * Serializable record with public fields holding a name, an integer parsingType and a list of
 * RequestContentData; toString includes each entry's own toString.
 */
package com.galveno.visual_scraper.model.api;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestDocumentData implements Serializable {
    public String name;
    public int parsingType;
    public ArrayList<RequestContentData> contents;

    @Override
    public String toString() {
        return "RequestDocumentData{" +
                "name='" + name + '\'' +
                ", parsingType=" + parsingType +
                ", contents=" + contents +
                '}';
    }
}
