/*
 * A mall record whose private fields have no getters or setters here. toEntity is the only way to
 * read them, and it copies all twelve values into a new MallEntity.
 */
package com.galveno.visual_scraper.model.api.response;

import com.galveno.visual_scraper.db.entity.MallEntity;

import java.io.Serializable;

public class MallResponse implements Serializable {

    private int id;
    private String name;
    private String displayName;
    private String domain;
    private String logoUrl;
    private String iconUrl;
    private int isLoginTypeJson;
    private int isOrderTypeJson;
    private int isActive;
    private int version;
    private String findIdUrl;
    private String findPwUrl;

    public MallEntity toEntity() {
        // isActive is passed seventh, ahead of isLoginTypeJson and isOrderTypeJson, so the
        // argument order differs from the field order above.
        return new MallEntity(id, name, displayName, domain, logoUrl, iconUrl, isActive, isLoginTypeJson, isOrderTypeJson, version, findIdUrl, findPwUrl);
    }

}
