package com.norsalia.users.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsalia.users.base.ShopCar;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;
import org.zakariya.stickyheaders.SectioningAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.TakeoutApi;

/**
 * Takeout screens under test (use as @Rule after BackendRule): starts activities through BackendRule.open, empties
 * the cart and the payment flag, and destroys what it started.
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

    public <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) throws Exception {
        ActivityController<T> controller = backend.open(cls, intent);
        controllers.add(controller);
        return controller;
    }

    /** The laid-out row of a goods (section and index as in the goods list), scrolled into view. */
    public static View goodsRow(RecyclerView list, int section, int item) {
        int position = ((SectioningAdapter) list.getAdapter()).getAdapterPositionForSectionHeader(section) + 1 + item;
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
