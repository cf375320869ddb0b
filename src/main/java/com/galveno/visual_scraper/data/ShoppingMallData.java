/*
 * Serializable model of one shopping mall, holding its address, ids, display name, logo, main
 * flag, priority, last sync date and purchase history; toString prints the purchases through each
 * PurchaseData's own toString.
 */
package com.galveno.visual_scraper.data;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingMallData implements Serializable {
    public String url;        // mall url
    public int id;               // mall id
    public String mallName;       // mall 이름
    public int mallImgUrl;   // mall의 로고 이미지 url
    /**
     * Marked transient, so Java serialization skips it and it is null after the object is
     * deserialized.
     */
    public transient Drawable mallImg; // mall로고 이미지
    public int mainType;
    public int priority;
    public String lastSyncDate;  // 마지막 동기화 날짜
    /**
     * Set by OnlineMallDao.loadShoppingMallList, which sets an empty list when the mall has no
     * stored user.
     */
    public ArrayList<PurchaseData> purchaseList; // 구매 이력 list

    @Override
    public String toString() {
        return "ShoppingMallData{" +
                "url='" + url + '\'' +
                ", id=" + id +
                ", mallName='" + mallName + '\'' +
                ", mallImgUrl=" + mallImgUrl +
                ", mainType=" + mainType +
                ", priority=" + priority +
                ", lastSyncDate='" + lastSyncDate + '\'' +
                ", purchaseList=" + purchaseList +
                '}';
    }
}
