package com.norsalia.users.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.net.OkHttpUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.zakariya.stickyheaders.SectioningAdapter;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.TakeoutApi;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Takeout screens under test (use as @Rule after BackendRule): starts activities with the backend held until their
 * first layout is done (the shop page loads its goods on an event its pager's fragment must already be listening for;
 * a device draws long before a reply comes back), empties the cart and the payment flag, and destroys what it started.
 */
public class TakeoutScreens extends ExternalResource {

    private final BackendRule backend;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public TakeoutScreens(BackendRule backend) {
        this.backend = backend;
    }

    @Override
    protected void before() {
        ShopCar.getInstance().clearShopCar();
        TakeoutApi.payAccepted = false;
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        TakeoutApi.payAccepted = false;
    }

    public <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        final CountDownLatch entered = new CountDownLatch(1);
        final CountDownLatch gate = new CountDownLatch(1);
        backend.backend().on("test", "gate", c -> {
            entered.countDown();
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        });
        OkHttpUtils.getInstance().doPostWithObject("http://gate.example/", "test", "gate", new HashMap<>(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
        entered.await();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        gate.countDown();
        return controller.get();
    }

    /** Lets the click guard pass (it holds back a click that follows another within a short time), then clicks. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    /** The laid-out row of a goods (section and index as in the goods list), scrolled into view. */
    public static View goodsRow(RecyclerView list, int section, int item) {
        int position = ((SectioningAdapter) list.getAdapter()).getAdapterPositionForSectionHeader(section) + 1 + item;
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
