/*
 * Shared helpers for the Robolectric tests. They supply the application context, an in-memory Room
 * database, a cleared preferences file and a repository built after dropping its singleton.
 * waitFor pumps the main looper in 10 ms steps while background threads sleep-wait, and await uses
 * it to turn one callback into a return value. order builds an OrderEntity with fixed quantity and
 * price.
 */
package com.galveno.visual_scraper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.room.Room;

import com.galveno.visual_scraper.api.ScrapApiService;
import com.galveno.visual_scraper.db.ScraperDatabase;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.repository.ScrapRepository;
import com.galveno.visual_scraper.utils.AppExecutors;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Shared plumbing of the tests: a fresh database, repository and preferences, and waiting. */
public class TestSupport {
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static ScraperDatabase database() {
        // In-memory, so the data is gone once the database closes; main-thread queries are allowed
        // because tests call DAOs directly.
        return Room.inMemoryDatabaseBuilder(context(), ScraperDatabase.class).allowMainThreadQueries().build();
    }

    public static SharedPreferences preferences() {
        SharedPreferences prefs = context().getSharedPreferences("scrap_test", Context.MODE_PRIVATE);
        // Cleared and committed synchronously, since every caller shares this one file name.
        prefs.edit().clear().commit();
        return prefs;
    }

    /** A new repository, the singletons of earlier tests dropped. */
    public static ScrapRepository repository(ScraperDatabase db, ScrapApiService api, AppExecutors executors, SharedPreferences prefs) {
        reset(ScrapRepository.class, "sInstance");
        return ScrapRepository.getInstance(context(), db, api, executors, prefs);
    }

    public static void reset(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // The field is static, so the target object is null; clearing it lets the next
            // getInstance build a new instance.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock kept near real time, until the condition holds, for at most
     * 15 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round advances the looper clock 10 ms and runs due tasks, then sleeps 10 ms for
        // background executors. A 3000 ms timeout posted on the main looper therefore passes after
        // about 300 rounds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls call with a callback and waits for the value it gets. */
    public static <T> T await(Consumer<ScrapService.Callback<T>> call) {
        AtomicReference<Object[]> box = new AtomicReference<>();
        // The value is boxed in an array so that a delivered null still counts as an answer: the
        // box becomes {null}, which is non-null.
        call.accept(value -> box.set(new Object[]{value}));
        waitFor(() -> box.get() != null);
        @SuppressWarnings("unchecked") T value = (T) box.get()[0];
        return value;
    }

    public static OrderEntity order(int mallId, String orderNum, String title, Date date) {
        OrderEntity o = new OrderEntity();
        o.mId = mallId;
        o.title = title;
        o.orderNum = orderNum;
        o.orderDate = date;
        o.quantity = 1;
        o.price = 1000;
        return o;
    }
}
