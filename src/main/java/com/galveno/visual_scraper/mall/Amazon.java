/*
 * Supplies the Amazon-specific hooks that the Mall base class calls while scraping: the order
 * number is cut from text after the last "oid=", the order date is parsed from an "Ordered on"
 * line, price is fixed at 0 and currency at USD, and URL checks mark sign-in and verification
 * pages and pick the user agent for each WebView action.
 */
package com.galveno.visual_scraper.mall;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.galveno.visual_scraper.mall.data.MallData;
import com.galveno.visual_scraper.manager.WebViewManager;
import com.galveno.visual_scraper.repository.ScrapRepository;
import com.galveno.visual_scraper.utils.DateUtils;

import java.text.ParseException;
import java.util.Date;

public class Amazon extends Mall {

    public Amazon(MallData mallData, ScrapRepository scrapRepository, WebViewManager webViewManager) {
        super(mallData, scrapRepository, webViewManager);
    }

    @Override
    public String getBaseUrl() {
        return "https://www.amazon.com";
    }

    @Override
    protected String orderNumFilter(@NonNull String str) {
        String output = "";
        // The last "oid=" wins, so "a?oid=1&x=oid=111-22" yields "111-22"; text without the marker
        // gives an empty string.
        int lastOidPos = str.lastIndexOf("oid=");
        if (lastOidPos > -1 && str.length() > lastOidPos) {
            output = str.substring(lastOidPos + "oid=".length());
        }
        return output;
    }

    @Override
    protected Date orderDateFilter(@NonNull String str) {
        // Lines mentioning arrival or delivery, in English or Korean, are status text rather than
        // an order date, so they skip parsing.
        if (!TextUtils.isEmpty(str) && (!str.contains("Arriving") && !str.contains("도착")
                && !str.contains("Delivered") && !str.contains("배송"))) {
            // "Ordered on March 5, 2020" becomes "March 5, 2020" before AMAZON_DATE_FORMAT parses
            // it.
            str = str.replace("Ordered on", "").trim();
            try {
                return DateUtils.AMAZON_DATE_FORMAT.parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Empty input or a status line falls back to the current time rather than null; an
        // unparsable date gives null, which drops the row.
        return new Date();
    }

    @Override
    protected double priceFilter(@NonNull String str)
            throws NumberFormatException {
        // The input is ignored, so every order gets price 0 and this never throws.
        return 0;
    }

    @Override
    protected String currencyFilter(@NonNull String str) {
        return "USD";
    }

    @Override
    protected boolean checkLoginPageOrNot(String url) {
        // The captcha URL also contains "?ref_=nav_signin&", so it must be tested here before the
        // plain nav_signin branch below or it would count as not a login page.
        if(url.contains("www.amazon.com/ap/signin")
                || url.contains("https://www.amazon.com/?ref_=nav_signin&captcha_verified=1&")
                || url.contains("https://www.amazon.com/ap/cvf/request?arb=")
                || url.contains("https://www.amazon.com/ap/cvf/verify")) {
            return true;
        } else if(url.contains("https://www.amazon.com/?ref_=nav_signin&")) {
            return false;
        }
        return false;
    }

    @Override
    protected void setUserAgentString(int action, WebView webView) {
    // order parsing keeps the WebView's default user agent; others use a desktop browser
    if(action == WebViewManager.ORDER_PARSING) {
        webView.getSettings().setUserAgentString(null);
    }else {
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/57.0.2987.133 Safari/537.36");
    }
    }

    @Override
    protected boolean showWebViewOrNot(String url) {
        // Only the account verification request and verify pages are shown; a null or empty URL
        // gives false.
        return !TextUtils.isEmpty(url) && (url.contains("https://www.amazon.com/ap/cvf/request?arb=")
                || url.contains("https://www.amazon.com/ap/cvf/verify"));
    }
}
