/*
 * Runs ScrapRepository against BackendStub, an HTTP stub whose URL goes into the api_url
 * preference before Retrofit and OkHttp are built from those preferences. All three executors run
 * inline, so each repository call, network call included, has finished when it returns. That lets
 * the stub's tokens and orders be checked at once. The tests cover sign-up storing the uuid and
 * token, rule sync only on a newer version, and the upload of pending orders, which needs a token.
 */
package com.galveno.visual_scraper.repository;

import static com.galveno.visual_scraper.TestSupport.await;
import static com.galveno.visual_scraper.TestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.galveno.visual_scraper.TestSupport;
import com.galveno.visual_scraper.api.ScrapApiService;
import com.galveno.visual_scraper.db.ScraperDatabase;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.stub.BackendStub;
import com.galveno.visual_scraper.utils.AppExecutors;
import com.galveno.visual_scraper.webviewhtmlloader.RetrofitInjection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private static final long NOON = 12 * 3600 * 1000L; // 1970-01-01 from UTC-11 to UTC+11
    private BackendStub backend;
    private ScraperDatabase db;
    private SharedPreferences prefs;
    private ScrapRepository repository;

    @Before
    public void setUp() throws Exception {
        backend = new BackendStub();
        db = TestSupport.database();
        prefs = TestSupport.preferences();
        // The stub's URL must be in place before provideRetrofit reads the preferences.
        prefs.edit().putString("api_url", backend.apiUrl()).commit();
        ScrapApiService api = RetrofitInjection.INSTANCE.provideRetrofit(RetrofitInjection.INSTANCE.provideOkHttpClient(prefs), prefs)
                .create(ScrapApiService.class);
        repository = TestSupport.repository(db, api, new AppExecutors(Runnable::run, Runnable::run, Runnable::run), prefs);
        repository.saveKey("key");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void signUpStoresTheUuidAndToken() {
        boolean signedUp = await(cb -> repository.signUpUser("app", "uid-1", "ad", cb));
        assertTrue(signedUp);
        assertEquals("uid-1", prefs.getString("uuid", null));
        // The token saved locally is the one the stub issued for uid-1.
        assertEquals("uid-1", backend.tokens.get(prefs.getString("token", null)));

        // refused: no uid
        boolean refused = await(cb -> repository.signUpUser("app", "", "ad", cb));
        assertFalse(refused);
        backend.stop();
        // With the stub stopped, the network failure reaches the callback as false.
        boolean unreachable = await(cb -> repository.signUpUser("app", "uid-2", "ad", cb));
        assertFalse(unreachable);
    }

    @Test
    public void syncRuleDownloadsOnlyANewerVersion() {
        // A stored version 1 is not older than what the stub serves, so the sync downloads
        // nothing.
        prefs.edit().putInt("version", 1).commit();
        await(cb -> repository.syncRule(new com.galveno.visual_scraper.ScrapService.onResultInterface<Void>() {
            public void onDataLoaded(Void r) { cb.onDataLoaded(null); }
            public void onFail() { }
        }));
        assertTrue(db.mallDao().getMalls().isEmpty());

        prefs.edit().remove("version").commit();
        // With no stored version the sync takes the stub's rules, 16 malls and version 1; a null
        // callback is accepted.
        repository.syncRule(null);
        assertEquals(16, db.mallDao().getMalls().size());
        assertEquals(1, prefs.getInt("version", -1));
    }

    @Test
    public void uploadsOnlyUnsentVisibleOrdersWithAToken() {
        db.mallDao().insertList(Arrays.asList(ScrapRepositoryTest.mall(1, "Auction")));
        List<OrderEntity> saved = await(cb -> repository.insertOrders(Arrays.asList(
                order(1, "1", "a", new Date(NOON)), order(1, "2", "b", new Date(NOON + 1)), order(1, "3", "c", new Date(NOON + 2))), cb));
        // insertOrders gives the newest order first, so index 0 is c; hidden orders are not
        // uploaded.
        repository.hideOrder(saved.get(0)._id); // c, the newest
        repository.callInsertOrderList();
        // With no token yet the upload sends nothing, and both visible orders stay pending.
        assertTrue(backend.orders.isEmpty());
        assertEquals(2, db.orderDao().getOrdersForServer().size());

        boolean signedUp = await(cb -> repository.signUpUser("app", "uid-1", "ad", cb));
        assertTrue(signedUp);
        repository.callInsertOrderList();
        // Orders go out newest first, and the stored Date is sent as a yyyy-MM-dd day string.
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(backend.orders.stream().map(o -> o.get("title").getAsString()).toArray()));
        assertEquals("1970-01-01", backend.orders.get(1).get("orderDate").getAsString());
        assertTrue(db.orderDao().getOrdersForServer().isEmpty());

        // Sent orders no longer count as pending, so a second upload adds nothing.
        repository.callInsertOrderList();
        assertEquals(2, backend.orders.size());
    }
}
