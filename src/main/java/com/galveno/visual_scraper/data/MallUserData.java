/*
 * Serializable holder for one mall login (user id, password, mall id); its toString replaces the
 * password with asterisks so logging never prints it.
 */
package com.galveno.visual_scraper.data;

import java.io.Serializable;

public class MallUserData implements Serializable {
    public String mallUserId;
    public String mallUserpw;
    public int shoppingMallId;

    @Override
    public String toString() {
        // 비밀번호는 로그에 남지 않도록 마스킹
        return "MallUserData{" +
                "mallUserId='" + mallUserId + '\'' +
                ", mallUserpw='" + "****" + '\'' +
                ", shoppingMallId=" + shoppingMallId +
                '}';
    }
}
