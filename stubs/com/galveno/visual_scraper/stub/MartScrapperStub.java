// Stand-in for the mart receipts service behind MartScrapper, written for this project. Its
// accounts and receipts come from stubs/mart-accounts.json (on the class path); it calls back
// on the caller's thread and sends nothing anywhere.
package com.galveno.visual_scraper.stub;

import com.galveno.visual_scraper.ScrapService;
import com.galveno.visual_scraper.constants.Constants;
import com.galveno.visual_scraper.thirdparty.mart.MartData;
import com.galveno.visual_scraper.thirdparty.mart.MartScrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Id/password marts log in with addUser; Homeplus logs in by phone: requestMobileAuthCode issues a
 * six-digit code to the account's phone (read it with sentCode, as the user would read the SMS)
 * and startHomeplusLogin must bring it back. start gives a logged-in account's receipt lines.
 */
public class MartScrapperStub implements MartScrapper {
    private static final String DATA_FILE = "/mart-accounts.json";

    private final SecureRandom random = new SecureRandom();
    private JsonArray accounts;
    /** phone -> the code last sent to it and not yet used */
    private final Map<String, String> sentCodes = new HashMap<>();
    /** "mallId:id" of the Homeplus phones that logged in */
    private final Set<String> phoneSessions = new HashSet<>();

    @Override
    public synchronized void init(ScrapService.Callback<String> callback) {
        String error = "";
        if (accounts == null) {
            try (InputStream in = MartScrapperStub.class.getResourceAsStream(DATA_FILE)) {
                if (in == null) throw new IllegalStateException(DATA_FILE + " not found");
                Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                accounts = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("accounts");
            } catch (Exception e) {
                error = "init failed: " + e.getMessage();
            }
        }
        callback.onDataLoaded(error);
    }

    @Override
    public void requestMobileAuthCode(String name, String id, String birthDay, ScrapService.Callback<Boolean> callback) throws Exception {
        boolean sent = false;
        synchronized (this) {
            JsonObject account = find(Constants.MALL.Homeplus.getMallId(), "phone", id);
            if (account != null && name != null && birthDay != null
                    && name.equals(text(account, "name")) && birthDay.equals(text(account, "birthDay"))) {
                sentCodes.put(id, String.format("%06d", random.nextInt(1_000_000)));
                sent = true;
            }
        }
        callback.onDataLoaded(sent);
    }

    /** The code last sent to this phone and not yet used, or null. */
    public synchronized String sentCode(String phone) {
        return sentCodes.get(phone);
    }

    @Override
    public void startHomeplusLogin(String phone, String authCode, ScrapService.Callback<Boolean> callback) throws Exception {
        boolean ok;
        synchronized (this) {
            ok = authCode != null && authCode.equals(sentCodes.get(phone));
            if (ok) {
                sentCodes.remove(phone);
                phoneSessions.add(Constants.MALL.Homeplus.getMallId() + ":" + phone);
            }
        }
        callback.onDataLoaded(ok);
    }

    @Override
    public void addUser(int mallId, String id, String password, ScrapService.Callback<String> callback) {
        String error;
        synchronized (this) {
            if (accounts == null) {
                error = "not initialized";
            } else {
                error = login(mallId, id, password) != null ? "" : "아이디 또는 비밀번호가 일치하지 않습니다";
            }
        }
        callback.onDataLoaded(error);
    }

    /**
     * An id/password mart logs in with the given id and password; Homeplus needs a phone login of
     * this id. Any other call gets no receipts.
     */
    @Override
    public void start(int mallId, String id, String password, ScrapService.Callback<List<MartData>> callback) {
        List<MartData> lines = new ArrayList<>();
        synchronized (this) {
            JsonObject account = mallId == Constants.MALL.Homeplus.getMallId()
                    ? (phoneSessions.contains(mallId + ":" + id) ? find(mallId, "phone", id) : null)
                    : login(mallId, id, password);
            if (account != null && account.has("receipts")) {
                for (JsonElement r : account.getAsJsonArray("receipts")) {
                    addLines(r.getAsJsonObject(), lines);
                }
            }
        }
        callback.onDataLoaded(lines);
    }

    @Override
    public synchronized void logout(int mallId, String id) {
        phoneSessions.remove(mallId + ":" + id);
        if (mallId == Constants.MALL.Homeplus.getMallId()) sentCodes.remove(id);
    }

    private JsonObject login(int mallId, String id, String password) {
        JsonObject account = find(mallId, "id", id);
        return account != null && password != null && password.equals(text(account, "password")) ? account : null;
    }

    private JsonObject find(int mallId, String key, String value) {
        if (accounts == null || value == null) return null;
        for (JsonElement e : accounts) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("mallId").getAsInt() == mallId && value.equals(text(account, key))) return account;
        }
        return null;
    }

    /** One MartData per item; the receipt's total is the sum of its lines. */
    private static void addLines(JsonObject receipt, List<MartData> out) {
        JsonArray items = receipt.getAsJsonArray("items");
        double total = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            total += item.get("price").getAsDouble() * item.get("buyCount").getAsInt();
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            MartData line = new MartData();
            line.receiptKey = text(receipt, "receiptKey");
            line.orderAmount = total;
            line.buyDate = text(receipt, "buyDate");
            line.posNo = text(receipt, "posNo");
            line.branchName = text(receipt, "branchName");
            line.branchAddress = text(receipt, "branchAddress");
            line.raw = receipt.toString();
            line.receiptProductKey = text(item, "receiptProductKey");
            line.barcode = text(item, "barcode");
            line.name = text(item, "name");
            line.price = item.get("price").getAsDouble();
            line.buyCount = item.get("buyCount").getAsInt();
            out.add(line);
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
