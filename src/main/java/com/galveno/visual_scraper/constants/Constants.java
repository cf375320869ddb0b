/*
 * Shared enums. MALL ties each mall key to its numeric id, and ERROR is the failure code passed to
 * OnResultCallback.onFail. The last two name scrape outcomes and a date format.
 */
package com.galveno.visual_scraper.constants;

public class Constants {
    /**
     * A mall's name() is the key that FactoryMall and the backend's rules use; getMallId() is the
     * id stored with its rules, users and orders.
     */
    public enum MALL {
        /**
         * Each id is the constant's ordinal plus one: the first is 1 and the last 15. Renaming a
         * constant changes the name that ScrapServiceImpl.route looks up, which sends that mall to
         * the mart path.
         */
        Auction(1),
        Gmarket(2),
        ElevenStreet(3),
        Interpark(4),
        Coupang(5),
        SSG(6),
        Tmon(7),
        Wemake(8),
        LotteHome(9),
        Gshome(10),
        Hmall(11),
        NaverPay(12),
        MarketKurly(13),
        Amazon(14),
        Homeplus(15);

        private final int mallId;

        MALL(int mallId) {
            this.mallId = mallId;
        }

        public int getMallId() {
            return mallId;
        }
    }

    public enum ERROR {
        NONE,
        LOGIN_FAIL,
        PARSING_FAIL,
        NOT_FOUND_RULE,
        NOT_FOUND_LOGIN_RULE,
        EMPTY_MALL,
        CAPTCHA,
        NETWORK
    }

    public enum ScrapState {
        SUCCESS,
        FAIL
    }

    public enum DateFormatType {
        DASH
    }
}
