/*
 * Checks the Room schema against a file-backed database. It inserts a mall and a user, then
 * replaces the mall list and confirms the user is still found through mallWithUserDao. It inserts
 * an order, then a batch holding a near-duplicate and a new order, and checks that the duplicate
 * is skipped while the first row keeps its fields. Last, it checks that an order API rule can be
 * found by its mall id.
 */
package com.galveno.visual_scraper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.room.Room;

import com.galveno.visual_scraper.db.entity.MallEntity;
import com.galveno.visual_scraper.db.entity.OrderApiRuleJson;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.model.query.Password;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScraperDatabaseTest {

    @Test
    public void storesUserAndOrdersAndKeepsARepeatedOrderOut() {
        ScraperDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), ScraperDatabase.class, "test.db")
                .allowMainThreadQueries().build();
        List<MallEntity> malls = Collections.singletonList(new MallEntity(7, "amazon", "Amazon", "amazon.com", null, null, 1, 0, 0, 1, null, null));
        db.mallDao().insertList(malls);

        // The returned row id becomes the user id that orders refer to; the password with "@" and
        // a space must survive storage unchanged.
        int uId = db.userDao().insert(new UserEntity(7, "kim", new Password("p@ss word"))).intValue();
        assertEquals("p@ss word", db.userDao().getUser(uId).getUserPwd().getValue());
        // a rule sync replaces the malls while users still point at them
        db.mallDao().insertList(malls);
        // Looked up by mall id and user id after the mall list was replaced.
        assertEquals("kim", db.mallWithUserDao().getInfo(7, "kim").user.getUserId());

        Date date = new Date(1700000000000L);
        OrderEntity order = new OrderEntity(7, uId, "Book", date, null, "red", 2, 12.5, "A-1", "paid", null);
        List<Long> ids = db.orderDao().insertList(Collections.singletonList(order));
        // again matches the first order on mall, user, title, date, option, quantity, price and
        // order number, differing only in time and state; other differs in title and product.
        OrderEntity again = new OrderEntity(7, uId, "Book", date, date, "red", 2, 12.5, "A-1", "shipped", null);
        OrderEntity other = new OrderEntity(7, uId, "Pen", date, date, null, 1, 3, "A-1", "paid", null);
        List<Long> ids2 = db.orderDao().insertList(Arrays.asList(again, other));

        // -1 marks the row that was not inserted, so the first order's values stand.
        assertEquals(-1L, (long) ids2.get(0));
        List<OrderEntity> stored = db.orderDao().getOrderList(10);
        assertEquals(2, stored.size());
        OrderEntity book = db.orderDao().getOrderList(ids).get(0);
        assertEquals(date, book.orderDate);
        // The stored order keeps its original null time and "paid" state, not the values of the
        // skipped duplicate.
        assertEquals(null, book.orderHms);
        assertEquals("paid", book.orderState);
        // subList(1, 2) holds the second order's id, whose time was given as the same date.
        assertEquals(date, db.orderDao().getOrderList(ids2.subList(1, 2)).get(0).orderHms);

        // an order API rule is found by its mall
        db.orderApiRuleDao().insert(new OrderApiRuleJson(7, "https://amazon.com/orders", null, 0, "div", "t", null, null, null, "q", "p", "n", null, null));
        assertNotNull(db.orderApiRuleDao().getInfo(7));
        db.close();
    }
}
