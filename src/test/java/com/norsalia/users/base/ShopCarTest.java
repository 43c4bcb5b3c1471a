/*
 * Exercises the ShopCar singleton's per-shop totals, discount slots, list rows and EventBus
 * events. Each test starts from an emptied cart. The test object subscribes on the default bus to
 * every event, so it can count and type-check what each add, minus or clear posts. Items come from
 * unit(), one milk-tea goods of shop s1 with a chosen SKU, SKU price and box fee.
 */
package com.norsalia.users.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norsalia.users.beans.GoodsProperties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopCarTest {
    /**
     * getInstance returns one shared cart, so setUp must clear it before each test.
     */
    private final ShopCar car = ShopCar.getInstance();
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        car.clearShopCar();
        // Registered per test and unregistered in tearDown, so earlier test instances stop
        // collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** 奶茶: price 10, discount 6 for 2 units, box fee 1; SKU 大杯 12, SKU 中杯+热 10. */
    private static ShopCar.SkuItem unit(String skuId, String skuPrice, String boxPrice) {
        ShopCar.SkuKey key = new ShopCar.SkuKey();
        key.shopId = "s1";
        key.typeId = "t1";
        key.goodsId = "g1";
        key.goodsName = "奶茶";
        key.price = "10";
        key.discountPrice = "6";
        key.discountLimit = 2;
        key.boxPrice = boxPrice;
        key.skuId = skuId;
        key.skuPrice = skuPrice;
        key.skuName = "k1".equals(skuId) ? "大杯" : "中杯";
        // Only the k2 units carry a property, which shows up in their row description.
        key.properties = "k1".equals(skuId) ? null : new String[]{"热"};
        ShopCar.SkuItem item = new ShopCar.SkuItem();
        item.key = key;
        return item;
    }

    private double listTotal() {
        // Adds up every row, box-fee rows included, to check that the list agrees with the shop
        // total.
        double sum = 0;
        for (ShopCar.ShopCarListItem row : car.getShopCarListWrapper("s1").getList()) {
            sum += row.totalPrice;
        }
        return sum;
    }

    @Test
    public void discountSlotsFollowAddAndMinus() {
        car.addGoods(unit("k1", "12", "1"), ShopCarUtils.FROM_GOODS_LIST);
        car.addGoods(unit("k1", "12", "1"), ShopCarUtils.FROM_GOODS_LIST);
        car.addGoods(unit("k2", "10", "1"), ShopCarUtils.FROM_SHOP_CAR_LIST); // past the limit: regular price
        ShopCar.ShopStat shop = car.shops.get("s1");
        assertEquals(3, shop.count);
        // Two k1 units take both discount slots at 6, the k2 unit pays its SKU price 10, plus
        // three box fees of 1: 6+6+10+3 = 25.
        assertEquals(6 + 6 + 10 + 3, shop.totalPrice, 1e-9);
        assertEquals(3, events.size());
        assertEquals(ShopCarUtils.FROM_SHOP_CAR_LIST, ((ShopCar.AddFinishEvent) events.get(2)).from);

        // Removing a 大杯 frees its discount slot; the 中杯 unit takes it.
        car.minusGoods(unit("k1", "12", "1"), ShopCarUtils.FROM_SHOP_CAR_LIST);
        // After one k1 unit is removed, the k2 unit moves into the freed slot at 6: 6+6 plus two
        // box fees = 14.
        assertEquals(6 + 6 + 2, shop.totalPrice, 1e-9);
        assertEquals(shop.totalPrice, listTotal(), 1e-9);
        for (ShopCar.ShopCarListItem row : car.getShopCarListWrapper("s1").getList()) {
            if (row.skuKey != null && "k2".equals(row.skuKey.skuId)) {
                assertEquals("中杯+热", row.desc);
                assertEquals(0, row.oldPriceCount);
            }
        }
        assertEquals(ShopCar.MinusFinishEvent.class, events.get(3).getClass());

        // A hot-sale copy is not counted.
        ShopCar.SkuItem hot = unit("k2", "10", "1");
        // The same goods listed under the hot-sale type does not raise the shop's goods count.
        hot.key.typeId = ShopCarUtils.TYPE_HOT_SALE;
        car.addGoods(hot, ShopCarUtils.FROM_GOODS_LIST);
        assertEquals(2, car.getGoodsCountInShop("s1"));
    }

    @Test
    public void keysMatchByMoneyValueAndRemoveWithoutBoxFee() {
        // Added with "12", taken off with "12.00".
        car.addGoods(unit("k1", "12", ""), ShopCarUtils.FROM_GOODS_LIST);
        car.addGoods(unit("k1", "12", ""), ShopCarUtils.FROM_GOODS_LIST);
        car.addGoods(unit("k1", "12", ""), ShopCarUtils.FROM_GOODS_LIST);
        ShopCar.SkuItem detailUnit = unit("k1", "12.00", "");
        detailUnit.key.price = "10.00";
        detailUnit.key.discountPrice = "6.0";
        // Prices written as 12.00, 10.00 and 6.0 still match the key added with 12, 10 and 6, so
        // one of three units goes and two remain at the discount 6 each: 12.
        car.minusGoods(detailUnit, ShopCarUtils.FROM_GOODS_LIST);
        assertEquals(2, car.getGoodsCountInShop("s1"));
        assertEquals(12, car.shops.get("s1").totalPrice, 1e-9);

        // Goods without a box fee (empty or null) can be removed.
        car.addGoods(unit("k2", "10", null), ShopCarUtils.FROM_GOODS_LIST);
        // Removing by goods id takes out both SKUs, since each shares goodsId g1, and also removes
        // their rows.
        car.removeGoods("s1", "g1");
        ShopCar.ShopStat shop = car.shops.get("s1");
        assertEquals(0, shop.count);
        assertEquals(0, shop.totalPrice, 1e-9);
        assertEquals(0, car.getShopCarListWrapper("s1").getList().size());
    }

    @Test
    public void clearShopPostsItsEventAndPropertiesParse() {
        car.addGoods(unit("k1", "12", "1"), ShopCarUtils.FROM_GOODS_LIST);
        assertEquals(2, car.getShopCarListWrapper("s1").getList().size()); // goods row + box-fee row
        // Drops the add event so that only the clear's event is counted.
        events.clear();
        car.clearShop("s1");
        assertEquals(1, events.size());
        assertEquals("s1", ((ShopCar.ClearFinishEvent) events.get(0)).getShopId());
        assertNull(car.shops.get("s1"));
        assertEquals(0, car.getShopCarListWrapper("s1").getList().size());

        // Groups are split on ';' and names on ','; a null string gives an empty list.
        List<GoodsProperties> props = ShopCar.getGoodsProperties("规格:大,小;温度:热");
        assertEquals(2, props.size());
        assertEquals("温度", props.get(1).getGroupName());
        assertEquals(2, props.get(0).getpNames().length);
        assertEquals(0, ShopCar.getGoodsProperties(null).size());
    }
}
