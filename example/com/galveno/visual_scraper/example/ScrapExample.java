/*
 * Drives the library from a JVM test run by pointing the service at a local backend through the
 * shared preferences, then creating and initializing ScrapServiceImpl. It waits for the malls,
 * scrapes one mall with a login, and reads back malls and orders. Every service call answers
 * through a callback, so each read goes through waitFor, which repeats the call and pumps the
 * Robolectric main looper until an answer passes its check. The preference write has to happen
 * before the service is constructed, and initialize() before the first mall query.
 */
package com.galveno.visual_scraper.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galveno.visual_scraper.ScrapService;
import com.galveno.visual_scraper.ScrapServiceImpl;
import com.galveno.visual_scraper.constants.Constants;
import com.galveno.visual_scraper.model.query.MallWithUser;
import com.galveno.visual_scraper.model.view.OrderInfo;
import com.galveno.visual_scraper.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The README's example, not a test: it plays the host app under Robolectric. It starts the backend
 * stand-in, builds the service, initializes it, logs in to a mart (which stores the user and its
 * orders), then prints the malls with their users and the orders.
 * Run: mvn -B -q test -Dtest=ScrapExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ScrapExample {
    @Test
    public void run() throws Exception {
        BackendStub backend = new BackendStub();
        Context context = RuntimeEnvironment.getApplication();
        // commit() stores api_url before the ScrapServiceImpl constructor below reads the same
        // preferences to build its HTTP client, so this write has to come first.
        context.getSharedPreferences(ScrapServiceImpl.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("api_url", backend.apiUrl()).commit();

        // These fixed values feed the sign-up calls in initialize(). Because getAdId answers at
        // once, the backend sign-up starts inside initialize() itself.
        ScrapService service = new ScrapServiceImpl(context, new ScrapService.DataInteraction() {
            public String getUid() { return "example-user"; }
            public int getGender() { return 0; }
            public int getBirth() { return 1990; }
            public String getServiceAppName() { return "example-app"; }
            public void getAdId(ScrapService.Callback<String> callback) { callback.onDataLoaded("example-ad-id"); }
        }, "example-key", "dev");

        service.initialize();
        // The first answer can be an empty list, so the check keeps polling until at least one
        // mall is stored.
        List<MallWithUser> malls = waitFor(service::getMallWithUsers, list -> !list.isEmpty());

        AtomicReference<String> outcome = new AtomicReference<>();
        // An empty id or password would throw ParameterException here before any callback fires.
        // outcome is only set from the callback, so it stays null until the scrape reports success
        // or failure.
        service.startLoginAndParsing("mart_user", "mart-pw1", 16, null, new ScrapService.OnResultCallback<Integer>() {
            public void onDataLoaded(Integer mallId) { outcome.set("scraped mall " + mallId); }
            public void onFail(int mallId, Constants.ERROR error, String msg) { outcome.set("mall " + mallId + " failed: " + error + " " + msg); }
        });
        // Each call hands back outcome's current value, which is null until the scrape reports.
        // Each attempt therefore idles the looper 50 times with 10 ms sleeps (about 0.5 s) before
        // calling again. After at most 1000 attempts, roughly 500 s, waitFor throws "no answer".
        waitFor(callback -> callback.onDataLoaded(outcome.get()), o -> o != null);
        System.out.println(outcome.get());

        // The scrape has already reported, so the first answer is taken as final.
        malls = waitFor(service::getMallWithUsers, list -> true);
        for (MallWithUser m : malls) {
            // m.user is null for a mall with no stored login, hence the guard.
            System.out.println("mall " + m.mall.getId() + " " + m.mall.getDisplayName()
                    + (m.user == null ? "" : " user " + m.user.getUserId()));
        }
        // ScrapServiceImpl.getOrderList forwards only onDataLoaded, and onFail does nothing here.
        // A failure therefore leaves the box empty, and waitFor retries until it throws.
        List<OrderInfo> orders = waitFor(callback -> service.getOrderList(20, null, new ScrapService.OnResultCallback<List<OrderInfo>>() {
            public void onDataLoaded(List<OrderInfo> data) { callback.onDataLoaded(data); }
            public void onFail(int mallId, Constants.ERROR error, String msg) { }
        }), list -> true);
        for (OrderInfo o : orders) {
            System.out.println("order " + o.getMallDisplayName() + " " + o.getOrderNum() + " " + o.getTitle()
                    + " x" + o.getQuantity() + " " + o.getPrice() + " " + o.getCurrency());
        }
        // backend.orders is what the backend itself received, counted independently of the list
        // read through the service.
        System.out.println("uploaded to the backend: " + backend.orders.size() + " orders");
        backend.stop();
    }

    /**
     * Adapts any callback-style service method so waitFor can invoke it again and again; the
     * lambda is given the callback to pass on.
     */
    interface Call<T> {
        void call(ScrapService.Callback<T> callback);
    }

    /**
     * Decides whether an answer is final; returning false makes waitFor call again.
     */
    interface Check<T> {
        boolean ok(T value);
    }

    /** Calls until a value passes the check, letting the main looper run the callbacks. */
    private static <T> T waitFor(Call<T> call, Check<T> check) throws InterruptedException {
        // Up to 1000 attempts. Each one gets a fresh box, so an answer that arrives late from an
        // earlier attempt lands in a discarded box and cannot satisfy a later one.
        for (int i = 0; i < 1000; i++) {
            AtomicReference<T> box = new AtomicReference<>();
            call.call(box::set);
            // Idling the main looper runs the callbacks posted to it, which Robolectric's paused
            // looper would otherwise hold back. The 10 ms sleep gives background threads time. 50
            // rounds bound one attempt to about 0.5 s plus idle time.
            for (int j = 0; j < 50 && box.get() == null; j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A null answer, or one the check rejects, falls through to a new call.
            if (box.get() != null && check.ok(box.get())) return box.get();
        }
        throw new IllegalStateException("no answer");
    }
}
