/*
 * Room row for one scraped order line, written by scrapers such as MartData.toEntity and read back
 * into OrderInfo by Utils.convertOrderInfo. Room builds rows through the no-argument constructor
 * and fills the public fields directly. Code that creates orders uses the longer constructor, then
 * sets currency, memo, the flags and the links by hand.
 */
package com.galveno.visual_scraper.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One scraped order line. (order_num, title) is unique, so a line scraped again does not make a
 * second row. The dates are stored as epoch milliseconds through DateConverter.
 */
@Entity(tableName = "orders", indices = {@Index(value = {"order_num", "title"}, unique = true)})
public class OrderEntity {

    // 0 until Room inserts the row and assigns the key.
    @PrimaryKey(autoGenerate = true)
    public int _id;
    @ColumnInfo(name = "mall_id")
    public int mId;
    // An int user key, not the login string that UserEntity keeps in its own user_id column;
    // MartData passes the user row's id here.
    @ColumnInfo(name = "user_id")
    public int uId;
    @NonNull
    @ColumnInfo(name = "title")
    public String title;
    @NonNull
    @ColumnInfo(name = "order_date")
    public Date orderDate;
    // May be null: MartData leaves it null when buyDate has no time part.
    @ColumnInfo(name = "order_hms")
    public Date orderHms;
    @ColumnInfo(name = "order_option")
    public String orderOption;
    @ColumnInfo(name = "quantity")
    public int quantity;
    @ColumnInfo(name = "price")
    public double price;
    // Not a constructor argument, so it stays null unless set afterwards, as MartData does.
    @ColumnInfo(name = "currency")
    public String currency;
    @NonNull
    @ColumnInfo(name = "order_num")
    public String orderNum;
    @ColumnInfo(name = "order_state")
    public String orderState;
    @ColumnInfo(name = "img_url")
    public String imgUrl;
    @ColumnInfo(name = "memo")
    public String memo;
    // The three flags start false, since no constructor sets them.
    @ColumnInfo(name = "is_delete")
    public boolean isDelete;
    @ColumnInfo(name = "is_success")
    public boolean isSuccess;
    @ColumnInfo(name = "is_send_server")
    public boolean isSendServer;
    @ColumnInfo(name = "detail_order_link")
    public String detailOrderLink;
    @ColumnInfo(name = "detail_prod_link")
    public String detailProductLink;

    public OrderEntity() {
    }

    // @Ignore keeps Room off this constructor, so it need not match the columns; it leaves _id 0
    // and every field it lacks at its default.
    @Ignore
    public OrderEntity(int mId, int uId, String title, Date orderDate, Date orderHms, String orderOption, int quantity, double price, String orderNum, String orderState, String imgUrl) {
        this.mId = mId;
        this.uId = uId;
        this.title = title;
        this.orderDate = orderDate;
        this.orderHms = orderHms;
        this.orderOption = orderOption;
        this.quantity = quantity;
        this.price = price;
        this.orderNum = orderNum;
        this.orderState = orderState;
        this.imgUrl = imgUrl;
    }

    public int getmId() {
        return mId;
    }

    @Override
    public String toString() {
        return "OrderEntity{" +
                "_id=" + _id +
                ", mId=" + mId +
                ", uId=" + uId +
                ", title='" + title + '\'' +
                ", orderDate=" + orderDate +
                ", orderHms=" + orderHms +
                ", orderOption='" + orderOption + '\'' +
                ", quantity=" + quantity +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", orderState='" + orderState + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", detailOrderLink='" + detailOrderLink + '\'' +
                ", detailProductLink='" + detailProductLink + '\'' +
                '}';
    }

}
