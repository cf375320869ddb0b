package com.galveno.visual_scraper.data;

import java.io.Serializable;

/**
 * One purchased item as scraped from a mall order page. Price and rating are doubles, while the
 * delivery price stays a string.
 */
public class PurchaseData implements Serializable {
    public String prdImgAddress; // 1. 상품 이미지 주소
    public String prdTitle;      // 2. 상품 타이틀
    public String prdCategory;     // 3. 상품 카테고리
    public String purchaseDate;  // 4. 구매일
    public String hms;               // purchaseDate에 hms를 추가한 시간.
    public int prdQuantity;        // 5. 구매수량
    public String prdOption;     // 6. 구매옵션
    public double prdPrice;          // 7. 구매가격
    public double prdRating;     // 8. 구매평점
    public String prdDetailUrl;         // 9. 상세보기 링크 (웹 상세보기)
    public String orderNumber;         // 10. 주문번호
    public String whereTobuy;         // 11. 구매처. 네이버 or 쿠팡 등..
    public String deliveryCompany;    // 12. 배송사 명
    public String deliveryPrice;      // 13. 배송비
    public String orderState;         // 14. 주문상태, 예) 배송중, 배송완료...

    public String user_id;            // 16. 유저 고유정보
    public int shopping_mall_id;      // 17. 쇼핑몰ID

    @Override
    public String toString() {
        // Leaves out hms and shopping_mall_id. Quantity and price are printed inside quotes even
        // though they are numbers.
        return "PurchaseData{" +
                "prdImgAddress='" + prdImgAddress + '\'' +
                ", prdTitle='" + prdTitle + '\'' +
                ", prdCategory='" + prdCategory + '\'' +
                ", purchaseDate='" + purchaseDate + '\'' +
                ", prdQuantity='" + prdQuantity + '\'' +
                ", prdOption='" + prdOption + '\'' +
                ", prdPrice='" + prdPrice + '\'' +
                ", prdRating=" + prdRating +
                ", prdDetailUrl='" + prdDetailUrl + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", whereTobuy='" + whereTobuy + '\'' +
                ", deliveryCompany='" + deliveryCompany + '\'' +
                ", deliveryPrice='" + deliveryPrice + '\'' +
                ", orderState='" + orderState + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
