/*
 * Gson-mapped order record with eleven public fields: state, purchase time, purchase date, image
 * URL, price, option, quantity, title, mall name, order number and user uid. Each field names its
 * JSON key explicitly, so renaming a Java field leaves the key unchanged. The @Expose marks keep
 * the fields when Gson is set up to include only exposed fields.
 */
package com.galveno.visual_scraper.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestOrder implements Serializable {

    @SerializedName("state")
    @Expose
    public String state;

    @SerializedName("purchaseHms")
    @Expose
    public String purchaseHms;

    @SerializedName("purchaseAt")
    @Expose
    public String purchaseAt;

    @SerializedName("imgUrl")
    @Expose
    public String imgUrl;

    /**
     * A double, so a price with decimals keeps its fraction, unlike the int price in Order.
     */
    @SerializedName("price")
    @Expose
    public double price;

    @SerializedName("option")
    @Expose
    public String option;

    /**
     * A primitive, so it reads 0 when the JSON leaves quantity out.
     */
    @SerializedName("quantity")
    @Expose
    public int quantity;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("mallName")
    @Expose
    public String mallName;

    @SerializedName("orderNo")
    @Expose
    public String orderNo;

    @SerializedName("userUid")
    @Expose
    public String userUid;

    @Override
    public String toString() {
        return "RequestOrder{" +
                "state='" + state + '\'' +
                ", purchaseHms='" + purchaseHms + '\'' +
                ", purchaseAt='" + purchaseAt + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", price=" + price +
                ", option='" + option + '\'' +
                ", quantity=" + quantity +
                ", title='" + title + '\'' +
                ", mallName='" + mallName + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", userUid='" + userUid + '\'' +
                '}';
    }
}
