/*
 * Opens the group-buy screens under Robolectric against BackendRule and checks what each shows
 * from the extras it receives and the data the backend returns.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.testing.BackendRule.waitFor;
import static com.norsalia.users.testing.ScreenHelp.click;
import static com.norsalia.users.testing.ScreenHelp.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.ShopInfoBean;
import com.norsalia.users.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The screens TShopDetailAct opens, each with content from the stand-in's "groupShops". */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * A plain intent for the class, to which each test adds the extras that screen reads.
     */
    private static Intent intent(Class<?> clz) {
        return new Intent(RuntimeEnvironment.getApplication(), clz);
    }

    /**
     * Each page takes its title from the "name" extra and loads a page whose path ends with the
     * shopId and then the tgId extras.
     */
    @Test
    public void couponAndMealPagesLoadTheirWapPage() {
        Intent cash = intent(TCashDetailAct.class).putExtra("tgId", "c-1011").putExtra("shopId", "s1001").putExtra("name", "20元代金券");
        TCashDetailAct act = Robolectric.buildActivity(TCashDetailAct.class, cash).setup().get();
        assertEquals("20元代金券", act.titleTv.getText().toString());
        assertEquals("https://m.citylife.example/group/coupon/s1001/c-1011", shadowOf(act.webView).getLastLoadedUrl());

        Intent meal = intent(TGoodDetailAct.class).putExtra("tgId", "m-1013").putExtra("shopId", "s1001").putExtra("name", "单人牛肉面套餐");
        TGoodDetailAct good = Robolectric.buildActivity(TGoodDetailAct.class, meal).setup().get();
        assertEquals("单人牛肉面套餐", good.titleTv.getText().toString());
        assertEquals("https://m.citylife.example/group/coupon/s1001/m-1013", shadowOf(good.webView).getLastLoadedUrl());
    }

    /**
     * Position 1 opens the second of three photos; the title counts from 1, so it reads "2/3", and
     * it follows later page changes, reading "3/3" on page 2.
     */
    @Test
    public void photoSliderStartsAtPositionAndCounts() {
        ArrayList<ShopInfoBean> pics = new ArrayList<>();
        for (String url : new String[]{"group/a.png", "group/b.png", "group/c.png"}) {
            ShopInfoBean pic = new ShopInfoBean();
            pic.setPicUrl(url);
            pics.add(pic);
        }
        ShopPhotoSlideAct act = Robolectric.buildActivity(ShopPhotoSlideAct.class,
                intent(ShopPhotoSlideAct.class).putExtra("position", 1).putExtra("urls", pics)).setup().get();
        assertEquals(1, act.photoVp.getCurrentItem());
        assertEquals("2/3", act.titleTv.getText().toString());
        act.photoVp.setCurrentItem(2);
        assertEquals("3/3", act.titleTv.getText().toString());
    }

    /**
     * An empty tgId is passed, and the adapter is set only after the backend answers, so the test
     * waits before counting three reviews and checking the first row.
     */
    @Test
    public void reviewListShowsAllReviews() throws Exception {
        TAppriseListAct all = Robolectric.buildActivity(TAppriseListAct.class,
                intent(TAppriseListAct.class).putExtra("shopId", "s1001").putExtra("tgId", "")).setup().get();
        waitFor(() -> all.appriseListRv.getAdapter() != null);
        assertEquals(3, all.appriseListRv.getAdapter().getItemCount());
        TextView newest = all.appriseListRv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.apprise_name_tv);
        assertEquals("阿梅", newest.getText().toString());
    }

    /**
     * An empty query is refused with a toast; "老街" returns two shops, and clicking the second row
     * opens TShopDetailAct with that shop's id.
     */
    @Test
    public void searchFindsShopsAndOpensOne() throws Exception {
        TSearchAct act = Robolectric.buildActivity(TSearchAct.class, intent(TSearchAct.class)).setup().get();
        click(act.searchBtnTv);
        assertEquals("请输入商家名称", toast());

        act.searchEt.setText("老街");
        click(act.searchBtnTv);
        waitFor(() -> act.searchRv.getAdapter() != null);
        assertEquals(2, act.searchRv.getAdapter().getItemCount());
        // Rows are laid out after the adapter is set, so the second holder is awaited separately.
        waitFor(() -> act.searchRv.findViewHolderForAdapterPosition(1) != null);
        act.searchRv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(TShopDetailAct.class.getName(), next.getComponent().getClassName());
        assertEquals("g-103", next.getStringExtra("shopId"));
    }
}
