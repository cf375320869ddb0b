/*
 * Gson-mapped body carrying a list of ScrapEntity under the JSON key onlineMalls and an integer
 * version, both read only through getters.
 */
package com.galveno.visual_scraper.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galveno.visual_scraper.db.entity.ScrapEntity;

import java.io.Serializable;
import java.util.List;

public class MallBody implements Serializable {

    @SerializedName("onlineMalls")
    @Expose
    private List<ScrapEntity> onlineMalls;

    @SerializedName("version")
    @Expose
    private int version;

    public List<ScrapEntity> getOnlineMalls() {
        return onlineMalls;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "DtoRuleData{" +
                "onlineMalls=" + onlineMalls +
                ", version=" + version +
                '}';
    }

}
