/*
 * A read-only pairing of a MallInfo with an id string and a pwd string. All three are set in the
 * constructor and exposed through getters.
 */
package com.galveno.visual_scraper.model.view;

public class UserMall {

    private final MallInfo mall;
    private final String id;
    private final String pwd;

    /**
     * No argument is checked, so null values are stored and returned as null.
     */
    public UserMall(MallInfo mall, String id, String pwd) {
        this.mall = mall;
        this.id = id;
        this.pwd = pwd;
    }

    public MallInfo getMall() {
        return mall;
    }

    public String getId() {
        return id;
    }

    public String getPwd() {
        return pwd;
    }

}
