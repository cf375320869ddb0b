/*
 * Checks ScrapRepository against the test database with no API service and inline executors. Every
 * test starts with malls 1 to 3 and uses await to turn a repository callback into a return value.
 * The tests cover updating a stored user, inserting orders without duplicates, newest-first paging
 * with mall names, and hiding and deleting orders. They also check malls joined with logged-in
 * users, rule lookups that come back null when absent, and initialize wiping settings and tables.
 */
package com.galveno.visual_scraper.repository;

import static com.galveno.visual_scraper.TestSupport.await;
import static com.galveno.visual_scraper.TestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.galveno.visual_scraper.TestSupport;
import com.galveno.visual_scraper.db.ScraperDatabase;
import com.galveno.visual_scraper.db.entity.LoginWebRule;
import com.galveno.visual_scraper.db.entity.MallEntity;
import com.galveno.visual_scraper.db.entity.OrderDetailWebRuleJson;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.db.entity.OrderWebRule;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.model.jsonParsing.ParsingOrderRules;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;
import com.galveno.visual_scraper.model.query.LoginRule;
import com.galveno.visual_scraper.model.query.MallWithUser;
import com.galveno.visual_scraper.model.query.Password;
import com.galveno.visual_scraper.model.view.OrderInfo;
import com.galveno.visual_scraper.model.view.ViewMoreInfo;
import com.galveno.visual_scraper.utils.AppExecutors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrapRepositoryTest {
    private ScraperDatabase db;
    private SharedPreferences prefs;
    private ScrapRepository repository;

    @Before
    public void setUp() {
        db = TestSupport.database();
        prefs = TestSupport.preferences();
        // every executor runs on the calling thread, so each call has finished when it returns
        repository = TestSupport.repository(db, null, new AppExecutors(Runnable::run, Runnable::run, Runnable::run), prefs);
        db.mallDao().insertList(Arrays.asList(mall(1, "Auction"), mall(2, "Gmarket"), mall(3, "ElevenStreet")));
    }

    /**
     * Also used by BackendTest. The display name is the name plus " shop" and the domain is the
     * lower-cased name plus ".test"; orderListPages checks the display name through the join.
     */
    static MallEntity mall(int id, String name) {
        return new MallEntity(id, name, name + " shop", name.toLowerCase() + ".test", null, "icon" + id, 1, 0, 0, 1, null, null);
    }

    private UserEntity user(int mallId, String id, String pwd, boolean login) {
        UserEntity u = new UserEntity(mallId, id, new Password(pwd));
        u.setLogin(login);
        return u;
    }

    /**
     * Returns the list insertOrders passes to its callback.
     */
    private List<OrderEntity> insert(OrderEntity... orders) {
        return await(cb -> repository.insertOrders(Arrays.asList(orders), cb));
    }

    @Test
    public void storingAUserAgainUpdatesItsRow() {
        int first = await(cb -> repository.insertUsers(user(1, "kim", "pw1", false), cb));
        // Same mall and user id with a new password and login flag: the row is updated in place,
        // so both calls give the same id.
        int second = await(cb -> repository.insertUsers(user(1, "kim", "pw2", true), cb));

        assertEquals(first, second);
        List<UserEntity> users = db.userDao().getUsers();
        assertEquals(1, users.size());
        assertEquals(first, users.get(0).getId());
        assertEquals("pw2", users.get(0).getUserPwd().getValue());
        assertTrue(users.get(0).isLogin());
    }

    @Test
    public void insertOrdersGivesBackWhatWasStoredOnce() {
        List<OrderEntity> saved = insert(order(1, "A-1", "socks", new Date(1000)), order(1, "A-2", "shoes", new Date(2000)));
        assertEquals(2, saved.size());

        // Inserting A-1 again leaves mall 1 with its two rows.
        insert(order(1, "A-1", "socks", new Date(1000)));
        assertEquals(2, db.orderDao().getOrders(1).size());
    }

    @Test
    public void orderListPagesNewestFirstWithMallNames() {
        // Times 1000, 3000, 2000 and 2000: c and d share a date, and d has the higher _id, 4.
        insert(order(1, "1", "a", new Date(1000)), order(2, "2", "b", new Date(3000)),
                order(3, "3", "c", new Date(2000)), order(1, "4", "d", new Date(2000)));

        List<OrderInfo> first = await(cb -> repository.getOrderList(2, null, cb));
        // A page of 2, newest first: b at 3000, then d, which wins the tie with c on its higher
        // _id.
        assertEquals(Arrays.asList("b", "d"), titles(first));
        assertEquals("Gmarket", first.get(0).getMallName());
        assertEquals("Gmarket shop", first.get(0).getMallDisplayName());

        OrderInfo bottom = first.get(1);
        // The next page starts after the bottom row's _id and date, giving c, then a.
        List<OrderInfo> more = await(cb -> repository.getOrderList(2, new ViewMoreInfo(0, bottom.get_id(), bottom.getOrderDate()), cb));
        assertEquals(Arrays.asList("c", "a"), titles(more));

        // Four rows were inserted, so the highest id is 4.
        int last = await(repository::getLastOrderId);
        assertEquals(4, last);
    }

    private static List<String> titles(List<OrderInfo> list) {
        return Arrays.asList(list.stream().map(OrderInfo::getTitle).toArray(String[]::new));
    }

    @Test
    public void hideAndDeleteOrders() {
        List<OrderEntity> s = insert(order(1, "1", "a", new Date(1)), order(1, "2", "b", new Date(2)),
                order(2, "3", "c", new Date(3)), order(2, "4", "d", new Date(4)), order(3, "5", "e", new Date(5)));
        int a = id(s, "a"), b = id(s, "b"), c = id(s, "c");

        repository.hideOrder(a);
        // A hidden order drops out of the list but still counts for getLastOrderId, which stays 5.
        assertEquals(4, db.orderDao().getOrderList(10).size());
        assertEquals(5, db.orderDao().getLastOrderId());

        repository.deleteOrder(b);
        repository.deleteOrders(c);
        // Each delete call removes one row; what is left shows newest first.
        assertEquals(Arrays.asList("e", "d"), Arrays.asList(db.orderDao().getOrderList(10).stream().map(o -> o.title).toArray()));
        repository.deleteOrderByMallIds(2);
        // Removing mall 2's orders takes d, leaving only e.
        assertEquals(1, db.orderDao().getOrderList(10).size());
        repository.deleteAllOrders();
        // deleteAllOrders also removes the hidden a, and an empty table gives 0.
        assertEquals(0, db.orderDao().getLastOrderId());
    }

    private static int id(List<OrderEntity> list, String title) {
        return list.stream().filter(o -> o.title.equals(title)).findFirst().get()._id;
    }

    @Test
    public void mallsWithTheirLoggedInUsers() {
        // A null callback is allowed; with inline executors the user is stored before the next
        // line runs.
        repository.insertUsers(user(1, "kim", "pw", true), null);
        repository.insertUsers(user(2, "lee", "pw", false), null);

        List<MallWithUser> all = await(repository::getMallWithUser);
        assertEquals(3, all.size());
        assertEquals("kim", all.get(0).user.getUserId());
        // lee on mall 2 is not logged in, so that mall comes back with a null user rather than
        // being left out.
        assertNull(all.get(1).user);

        List<MallWithUser> active = await(repository::getMallWithActiveUsers);
        // Only malls with a logged-in user are returned, and the password is readable through
        // getValue.
        assertEquals(1, active.size());
        assertEquals(1, active.get(0).mall.getId());
        assertEquals("pw", active.get(0).user.getUserPwd().getValue());
    }

    @Test
    public void rulesComeBackAsStoredOrNull() {
        QueryRuleBody url = new QueryRuleBody();
        url.query = "https://login.test";
        ParsingOrderRules fail = new ParsingOrderRules();
        fail.selector = ".error";
        // Only a URL and a failMessage selector are given; the other rule parts stay null.
        db.loginWebRuleDao().insertList(Arrays.asList(new LoginWebRule(1, url, null, null, fail)));
        db.orderDetailWebRuleDao().insert(new OrderDetailWebRuleJson(1, url, null, null));

        LoginRule rule = await(cb -> repository.getLoginRule(1, cb));
        assertEquals("https://login.test", rule.loginWebRule.getUrl().query);
        assertEquals(".error", rule.loginWebRule.getFailMessage().selector);
        LoginRule none = await(cb -> repository.getLoginRule(2, cb));
        // A mall without a login rule gives a LoginRule whose loginWebRule is null, not a null
        // result.
        assertNull(none.loginWebRule);
        OrderDetailWebRuleJson detail = await(cb -> repository.getDetailHtmlRule(1, cb));
        assertEquals("https://login.test", detail.getUrl().query);
        OrderWebRule order = await(cb -> repository.getOrderWebRule(1, cb));
        // No order rule was stored, so the callback receives null.
        assertNull(order);
    }

    @Test
    public void initializeWipesSettingsAndTables() {
        // saveKey writes the x-api-key preference that initialize must remove.
        repository.saveKey("key");
        repository.insertUsers(user(1, "kim", "pw", true), null);
        insert(order(1, "1", "a", new Date(1)));

        repository.initialize();

        assertFalse(prefs.contains("x-api-key"));
        assertTrue(db.userDao().getUsers().isEmpty());
        // initialize also empties the malls inserted by setUp.
        assertTrue(db.mallDao().getMalls().isEmpty());
        assertEquals(0, db.orderDao().getLastOrderId());
    }
}
