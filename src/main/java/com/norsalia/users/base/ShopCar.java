/*
 * Keeps one in-memory shopping cart as a tree: shop, then menu type, then goods, then a list of
 * SkuItem portions for each SkuKey, with counts, box fee and total kept along the way. addGoods
 * and minusGoods build or walk this tree, decide whether each portion is billed at the special
 * price against the SkuKey's discountLimit, adjust the shop totals with BigDecimal arithmetic, and
 * post an EventBus event. getShopCarListWrapper flattens one shop back into display rows. All
 * callers share the single instance from getInstance; only initShopCar and clearShopCar are
 * synchronized.
 */
package com.norsalia.users.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norsalia.users.beans.GoodsProperties;
import com.norsalia.users.tools.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Title:ShopCar
 * Description:购物车类，单例模式
 */
public class ShopCar {
    /**
     * volatile, so the double-checked read in getInstance sees a fully constructed reference.
     */
    private static volatile ShopCar mInstance;

    /**
     * Maps shopId to that shop's statistics; addGoods fills it lazily, and clearShop or
     * clearShopCar empty it.
     */
    public Map<String, ShopStat> shops;

    private ShopCar(){

    }

    /**
     * 获取ShopCar对象
     * @return 唯一的ShopCar对象
     */
    public static ShopCar getInstance()
    {
        // The first null check skips the lock once the instance exists; the second check, inside
        // the lock, stops two threads that both saw null from creating two carts.
        if (mInstance==null){
            synchronized (ShopCar.class){
                if (mInstance==null){
                    mInstance=new ShopCar();
                    // Creates the shop map straight after construction, so later methods call
                    // shops.get without a null check.
                    mInstance.initShopCar();
                }
            }
        }

        return mInstance;
    }

    private synchronized void initShopCar(){
        // The guard makes a repeated call keep the existing map and its contents.
        if (shops==null){
            shops=new HashMap<>(10);
        }
    }

    /**
     * Empties every shop but keeps the same map object, and posts no event, unlike clearShop.
     */
    public synchronized void clearShopCar(){
        if (shops!=null){
            shops.clear();
        }
    }

    /**
     * 删除购物车中的单个商品（包括其所有规格）
     */
    public void removeGoods(String shopId, String goodsId) {
        // Looks up the shop, then searches each type for the goodsId and stops at the first type
        // that holds it; type keeps pointing at that type for the count updates below.
        ShopStat shop = this.shops.get(shopId);
        if(shop == null || shop.types == null) return;
        Set<Map.Entry<String, TypeStat>> typesEntries = shop.types.entrySet();
        Iterator<Map.Entry<String, TypeStat>> iterator = typesEntries.iterator();
        TypeStat type = null;
        GoodsStat goods = null;
        while (iterator.hasNext()){
            Map.Entry<String, TypeStat> next = iterator.next();
            type = next.getValue();
            if(type.goods == null){
                continue;
            }
            goods = type.goods.get(goodsId);
            if(goods != null){
                break;
            }
        }
        // Nothing changes when the goods is absent from every type or has no SKU map.
        if(goods == null || goods.skus == null){
            return;
        }
        Set<Map.Entry<SkuKey, List<SkuItem>>> skusEntries = goods.skus.entrySet();
        Iterator<Map.Entry<SkuKey, List<SkuItem>>> skuIt = skusEntries.iterator();
        while (skuIt.hasNext()){
            Map.Entry<SkuKey, List<SkuItem>> skuNext = skuIt.next();
            List<SkuItem> value = skuNext.getValue();
            // Each portion is taken back out of the shop totals with the same price choice as
            // setTotalPriceAndBoxPrice: special price for a discounted portion, else skuPrice when
            // present, else price; the box fee comes off both boxPrice and totalPrice. Example:
            // total 20 and box 2, removing a 5.5 portion with box 1 leaves total 13.5 and box 1.
            for (SkuItem skuItem:value){
                BigDecimal shopBoxTotal = BigDecimal.valueOf(shop.boxPrice);
                BigDecimal shopTotal = BigDecimal.valueOf(shop.totalPrice);
                BigDecimal boxPriceBigDecimal = new BigDecimal(TextUtils.isEmpty(skuItem.key.boxPrice) ? "0" : skuItem.key.boxPrice);
                BigDecimal priceBigDecimal;
                if(skuItem.isDiscount){
                    priceBigDecimal = new BigDecimal(skuItem.key.discountPrice);
                }else {
                    if(!TextUtils.isEmpty(skuItem.key.skuPrice)){
                        priceBigDecimal = new BigDecimal(skuItem.key.skuPrice);
                    }else {
                        priceBigDecimal = new BigDecimal(skuItem.key.price);
                    }

                }
                shop.boxPrice = shopBoxTotal.subtract(boxPriceBigDecimal).doubleValue();
                shop.totalPrice = shopTotal.subtract(priceBigDecimal).subtract(boxPriceBigDecimal).doubleValue();
                shop.count = ShopCarUtils.minusOne(shop.count);
                type.count = ShopCarUtils.minusOne(type.count);
            }
        }
        // Drops the whole goods node, with its SKU map, once the totals are adjusted.
        type.goods.remove(goods.goodsId);
    }

    /**
     * Drops the shop and all its contents, then posts a ClearFinishEvent with the shopId even when
     * no such shop was in the cart.
     */
    public void clearShop(String shopId){
        if(shops!=null){
            ShopStat shopStat = shops.get(shopId);
            if (shopStat!=null){
                //清空整个商铺中的商品
                shopStat.types.clear();
                shops.remove(shopId);
            }

            ClearFinishEvent clearFinishEvent = new ClearFinishEvent();
            clearFinishEvent.setShopId(shopId);
            EventBus.getDefault().post(clearFinishEvent);
        }
    }

    /**
     * Returns the shop's portion count across all types, or 0 for an unknown shop.
     */
    public int getGoodsCountInShop(String shopId){
        if (shops!=null){
            ShopStat shopStat = shops.get(shopId);
            if (shopStat!=null){
                return shopStat.count;
            }
        }
        return 0;
    }

    /**
     * Builds one display row per non-empty SKU list in the shop, in HashMap iteration order, so
     * the row order need not match the order in which goods were added.
     */
    public ShopCarListWrapper getShopCarListWrapper(String shopId){
        ShopCarListWrapper wrapper = new ShopCarListWrapper();
        wrapper.setList(new ArrayList<ShopCarListItem>());
        ShopStat shopStat = shops.get(shopId);
        if(shopStat!=null){
            if (shopStat.types != null) {
                Set<Map.Entry<String, TypeStat>> entries = shopStat.types.entrySet();
                for(Map.Entry<String, TypeStat> entry:entries){
                    TypeStat value = entry.getValue();
                    if (value.goods != null) {
                        Set<Map.Entry<String, GoodsStat>> goodsEntries = value.goods.entrySet();
                        for(Map.Entry<String, GoodsStat> goodsEntry:goodsEntries){
                            GoodsStat goodsStat = goodsEntry.getValue();
                            if (goodsStat.skus != null&&goodsStat.skus.size()>0) {
                                Set<Map.Entry<SkuKey, List<SkuItem>>> set = goodsStat.skus.entrySet();
                                for(Map.Entry<SkuKey, List<SkuItem>> e:set){
                                    if(e.getValue().size()!=0){
                                        wrapper.getList().add(getShopCarListItem(e.getKey(),e.getValue()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //把盒费也添加进去
            if(shopStat.boxPrice>0){
                //如果只有盒费，可以不显示商品，也要显示盒费。
                ShopCarListItem shopCarListItem=new ShopCarListItem();
                // The box-fee row sets only totalPrice; its skuKey stays null and its count 0, so
                // readers of the list must handle a row without a key.
                shopCarListItem.totalPrice=shopStat.boxPrice;
                wrapper.getList().add(shopCarListItem);
            }
        }
        return wrapper;
    }

    /**
     * Turns one SkuKey and its portion list into a row. desc joins skuName and each property with
     * '+': skuName "Large" with properties {"Hot","No onion"} gives "Large+Hot+No onion", and with
     * no skuName just "Hot+No onion".
     */
    private ShopCarListItem getShopCarListItem(SkuKey skuKey,List<SkuItem> list){
        ShopCarListItem shopCarListItem=new ShopCarListItem();
        String desc="";
        BigDecimal totalBigDecimal=new BigDecimal("0");
        if(!TextUtils.isEmpty(skuKey.skuName)){
            desc=desc.concat(skuKey.skuName);
        }
        if(skuKey.properties!=null&&skuKey.properties.length>0){
            if(desc.length()>0){
                desc=desc.concat("+");
            }
            for (int i = 0; i <skuKey.properties.length ; i++) {
                desc=desc.concat(skuKey.properties[i]);
                desc=desc.concat(i==skuKey.properties.length-1?"":"+");
            }
        }
        int oldNumber=0;
        BigDecimal one;
        // Each portion adds its own unit price. Example: two discounted portions at 8 and one
        // original at 12 total 28, with oldPriceCount 1. Box fees are not included here.
        for (SkuItem skuItem:list) {
            if(!skuItem.isDiscount){
                oldNumber++;
                if(!TextUtils.isEmpty(skuKey.skuPrice)){
                    one=new BigDecimal(skuKey.skuPrice);
                }else {
                    one=new BigDecimal(skuKey.price);
                }
                totalBigDecimal=totalBigDecimal.add(one);
            }else {
                one=new BigDecimal(skuKey.discountPrice);
                totalBigDecimal=totalBigDecimal.add(one);
            }
        }
        shopCarListItem.skuKey=skuKey;
        // count is the whole list size, mixing both price kinds; oldPriceCount holds the
        // original-price share.
        shopCarListItem.count=list.size();
        shopCarListItem.totalPrice=totalBigDecimal.doubleValue();
        shopCarListItem.desc=desc;
        shopCarListItem.oldPriceCount=oldNumber;
        return shopCarListItem;
    }


    /**
     * Holds the rows built by getShopCarListWrapper, which sets the list to a new empty list
     * before filling it.
     */
    public static class ShopCarListWrapper{
        List<ShopCarListItem> list;

        public List<ShopCarListItem> getList() {
            return list;
        }

        public void setList(List<ShopCarListItem> list) {
            this.list = list;
        }


    }
    /**
     * One display row: either a SKU with its portion count and summed price, or the box-fee row.
     */
    public static class ShopCarListItem{
        public SkuKey skuKey;
        public int count;
        public int oldPriceCount;
        public double totalPrice;
        @NonNull
        public String desc;

    }

    /**
     * 添加商品数量，热销分类中的商品不计入
     *
     * @param skuItem 要添加的菜品
     */
    public void addGoods(SkuItem skuItem,int from) {
        // Portions whose typeId equals TYPE_HOT_SALE are ignored entirely: no tree change and no
        // AddFinishEvent.
        if (!ShopCarUtils.TYPE_HOT_SALE.equals(skuItem.key.typeId)) {
            // Missing shop, type, goods and SKU-list nodes are created on the way down, so after
            // this block every level exists for the key.
            ShopStat shop = shops.get(skuItem.key.shopId);
            if (shop == null) {
                shop = new ShopStat();
                shop.shopId = skuItem.key.shopId;
                shop.types = new HashMap<>(10);

                this.shops.put(shop.shopId, shop);
            }
            TypeStat type = shop.types.get(skuItem.key.typeId);
            if (type == null) {
                type = new TypeStat();
                type.typeId = skuItem.key.typeId;
                type.goods = new HashMap<>(20);
                shop.types.put(type.typeId, type);
            }
            GoodsStat goods = type.goods.get(skuItem.key.goodsId);
            if (goods == null) {
                goods = new GoodsStat();
                goods.goodsId = skuItem.key.goodsId;
                goods.goodsName = skuItem.key.goodsName;
                goods.skus = new HashMap<>(20);
                type.goods.put(goods.goodsId, goods);
            }
            // The lookup uses SkuKey equals and hashCode, so a new SkuKey object with the same
            // field values joins the existing list.
            List<SkuItem> items = goods.skus.get(skuItem.key);
            if (items == null) {
                items = new ArrayList<>(15);
                goods.skus.put(skuItem.key, items);
            }
            // The portion gets the special price only while the goods' discounted portions,
            // counted across all its SKUs, stay under discountLimit. Example: with limit 2 and one
            // discounted portion present, the new one is discounted; with two present, it stays at
            // the original price.
            if (!TextUtils.isEmpty(skuItem.key.discountPrice)) {
                int number = computeDiscountNumber(goods);
                int limit = skuItem.key.discountLimit;
                if (number < limit) {
                    skuItem.isDiscount = true;
                }
            }
            // All three counts rise together, then the shop totals grow by this portion's price
            // and box fee, priced after isDiscount is settled.
            items.add(skuItem);
            shop.count++;
            type.count++;
            goods.count++;
            setTotalPriceAndBoxPrice(shop, skuItem, true);
            EventBus.getDefault().post(new AddFinishEvent(from));
        }
    }

    /**
     * 菜品数量减1
     *
     * @param skuItem 菜品
     */
    public void minusGoods(SkuItem skuItem,int from) {
        // Walks shop, type, goods and SKU list for the key; if any level is missing, nothing
        // changes and no event is posted.
        ShopStat shop = shops.get(skuItem.key.shopId);
        if (shop != null) {
            TypeStat type = shop.types.get(skuItem.key.typeId);
            if (type != null) {
                GoodsStat goods = type.goods.get(skuItem.key.goodsId);
                if (goods != null) {
                    Map<SkuKey, List<SkuItem>> skus = goods.skus;
                    List<SkuItem> items = skus.get(skuItem.key);
                    if (items != null) {
                        if (!TextUtils.isEmpty(skuItem.key.discountPrice)) {
                            // When the goods holds more portions than discountLimit, some of them
                            // are at the original price, and the branch decides which kind to
                            // remove from this SKU's list.
                            if (goods.count > skuItem.key.discountLimit) {
                                int number = computeDiscountNumber(items);
                                // Every portion of this SKU is discounted, so a discounted one is
                                // removed. Its special-price slot moves to the first other SKU
                                // that has an original-price portion. Example: limit 2, SKU A
                                // holds two discounted portions and SKU B one original; removing
                                // from A turns B's portion discounted.
                                if (items.size() <= number) {
                                    skuItem.isDiscount = true;
                                    // 特价名额转给其他规格中的一份原价商品
                                    for (Map.Entry<SkuKey, List<SkuItem>> entry : goods.skus.entrySet()) {
                                        if (!entry.getKey().equals(skuItem.key)) {
                                            List<SkuItem> value = entry.getValue();
                                            int discountNumber = computeDiscountNumber(value);
                                            if (value.size() > discountNumber) {
                                                for (SkuItem item : value) {
                                                    if (!item.isDiscount) {
                                                        // The portion is taken out at its original price and
                                                        // added back at the special price, so the shop
                                                        // totals move by exactly the price difference.
                                                        setTotalPriceAndBoxPrice(shop, item, false);
                                                        item.isDiscount = true;
                                                        setTotalPriceAndBoxPrice(shop, item, true);
                                                        break;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // This SKU still has an original-price portion, so that one is
                                    // removed and the discounted slots stay where they are.
                                    skuItem.isDiscount = false;
                                }
                            } else {
                                // With no more portions than the limit, all portions are expected
                                // to be discounted, so a discounted one is removed.
                                skuItem.isDiscount = true;
                            }
                        }
                        // SkuItem equality includes isDiscount, which is why the flag is set
                        // first. remove then takes out one portion of the chosen price kind, and
                        // the totals drop by that same price.
                        if (items.remove(skuItem)) {
                            shop.count = ShopCarUtils.minusOne(shop.count);
                            type.count = ShopCarUtils.minusOne(type.count);
                            goods.count = ShopCarUtils.minusOne(goods.count);
                            setTotalPriceAndBoxPrice(shop, skuItem, false);
                            // An emptied SKU list is dropped, so getShopCarListWrapper sees no
                            // leftover key; the goods and type nodes stay even when empty.
                            if (items.size() == 0) {
                                skus.remove(skuItem.key);
                            }
                            EventBus.getDefault().post(new MinusFinishEvent(from));
                        }

                    }
                }
            }
        }

    }


    /**
     * Counts discounted portions over every SKU of one goods, which is the number discountLimit
     * caps.
     */
    private int computeDiscountNumber(GoodsStat goods) {
        int i = 0;
        if (goods != null && goods.skus != null) {
            Set<Map.Entry<SkuKey, List<SkuItem>>> entries = goods.skus.entrySet();
            for (Map.Entry<SkuKey, List<SkuItem>> entry : entries) {
                List<SkuItem> value = entry.getValue();
                for (SkuItem item : value) {
                    if (item.isDiscount) {
                        i++;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Counts discounted portions in one SKU list; returns -1 for a null list and 0 or more
     * otherwise.
     */
    private int computeDiscountNumber(List<SkuItem> items) {
        int i = -1;
        if (items != null) {
            i = 0;
            for (SkuItem item : items) {
                if (item.isDiscount) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Applies one portion to the shop totals. The price is discountPrice when isDiscount is set,
     * else skuPrice when non-empty, else price; an empty box fee counts as 0.
     */
    private void setTotalPriceAndBoxPrice(ShopStat shop, SkuItem skuItem, boolean isAdd) {
        String boxPriceStr ;
        if (TextUtils.isEmpty(skuItem.key.boxPrice)) {
            boxPriceStr = "0";
        } else {
            boxPriceStr = skuItem.key.boxPrice;
        }
        String priceStr;
        if (skuItem.isDiscount) {
            priceStr = skuItem.key.discountPrice;
        } else {
            if (!TextUtils.isEmpty(skuItem.key.skuPrice)) {
                priceStr = skuItem.key.skuPrice;
            } else {
                priceStr = skuItem.key.price;
            }
        }

        BigDecimal oneBoxPrice = new BigDecimal(boxPriceStr);
        BigDecimal onePrice = new BigDecimal(priceStr);
        // BigDecimal.valueOf goes through the double's shortest decimal string, so a stored 12.3
        // is used as 12.3 rather than its long binary expansion.
        BigDecimal shopBoxTotal = BigDecimal.valueOf(shop.boxPrice);
        BigDecimal shopTotal =BigDecimal.valueOf(shop.totalPrice);
        // Example: adding a 3.2 portion with box fee 1 to totals of 12.5 and 1 gives totalPrice
        // 16.7 and boxPrice 2; totalPrice also carries the box fee.
        if (isAdd) {

            shop.boxPrice = shopBoxTotal.add(oneBoxPrice).doubleValue();
            shop.totalPrice = shopTotal.add(onePrice).add(oneBoxPrice).doubleValue();
        } else {
            // Subtraction clamps each total at 0, so removing more than was added leaves 0 instead
            // of a negative amount.
            double doubleBoxPrice = shopBoxTotal.subtract(oneBoxPrice).doubleValue();
            if (doubleBoxPrice < 0) {
                doubleBoxPrice = 0;
            }
            shop.boxPrice = doubleBoxPrice;

            double doubleTotalPrice = shopTotal.subtract(onePrice).subtract(oneBoxPrice).doubleValue();
            if (doubleTotalPrice < 0) {
                doubleTotalPrice = 0;
            }
            shop.totalPrice = doubleTotalPrice;
        }
    }


    /**
     * Title:ShopStat
     * Description:商铺统计
     */
    public static class ShopStat {
        public String shopId;
        /**
         * 菜式统计
         */
        public Map<String, TypeStat> types;
        /**
         * 菜量统计
         */
        public int count;
        /**
         * 打包费总和
         */
        public double boxPrice;
        /**
         * 合计金额，包含打包费
         */
        public double totalPrice;

    }

    /**
     * Title:TypeStat
     * Description:菜式统计
     */
    public static class TypeStat {
        public String typeId;
        /**
         * 菜品统计
         */
        public Map<String, GoodsStat> goods;
        /**
         * 菜量统计
         */
        public int count;
    }


    /**
     * Title:GoodsStat
     * Description:菜品统计
     */
    public static class GoodsStat {
        public String goodsId;
        public String goodsName;
        /**
         * sku统计
         */
        public Map<SkuKey, List<SkuItem>> skus;
        /**
         * 菜品份数统计
         */
        public int count;

    }

    /**
     * Title:SkuItem
     * Description:购物车中的单份sku，记录是否按特价计算
     */
    public static class SkuItem {
        /**
         * key identifies the SKU and its prices; isDiscount records whether this portion is billed
         * at discountPrice, set by addGoods and changed by minusGoods.
         */
        public SkuKey key;
        public boolean isDiscount;

        /**
         * Two portions are equal when they share an equal key and the same discount flag, so
         * portions of one kind are interchangeable for List.remove.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SkuItem skuItem = (SkuItem) o;
            return isDiscount == skuItem.isDiscount && key.equals(skuItem.key);
        }

        @Override
        public int hashCode() {
            // Combines the same two fields that equals compares.
            return (isDiscount ? 1 : 0) * 31 + key.hashCode();
        }
    }


    /**
     * Identifies one SKU of one goods in one shop and is the map key in GoodsStat.skus, so its
     * fields must not change while it is stored there.
     */
    public static class SkuKey {
        public String shopId;
        public String typeId;
        public String goodsId;
        public String goodsName;
        /**
         * 菜品原价
         */
        public String price;
        /**
         * 打包费
         */
        public String boxPrice;
        /**
         * 特价
         */
        public String discountPrice;
        /**
         * 特价份数
         */
        public int discountLimit;
        /**
         * sku id
         */
        public String skuId;
        /**
         * sku价格
         */
        public String skuPrice;
        /**
         * sku的属性
         */
        public String skuName;
        /**
         * sku属性组合的名称
         */
        public String[] properties;

        /**
         * shopId, typeId, goodsId and goodsName must be non-null, since equals and hashCode call
         * methods on them. The money strings are compared through MoneyUtils.decimalEquals, and
         * the other fields through null-aware comparisons.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SkuKey skuKey = (SkuKey) o;

            return discountLimit == skuKey.discountLimit
                    && shopId.equals(skuKey.shopId)
                    && typeId.equals(skuKey.typeId)
                    && goodsId.equals(skuKey.goodsId)
                    && goodsName.equals(skuKey.goodsName)
                    && MoneyUtils.decimalEquals(price, skuKey.price)
                    && MoneyUtils.decimalEquals(boxPrice, skuKey.boxPrice)
                    && MoneyUtils.decimalEquals(discountPrice, skuKey.discountPrice)
                    && (skuId != null ? skuId.equals(skuKey.skuId) : skuKey.skuId == null)
                    && MoneyUtils.decimalEquals(skuPrice, skuKey.skuPrice)
                    && (skuName != null ? skuName.equals(skuKey.skuName) : skuKey.skuName == null)
                    && Arrays.equals(properties, skuKey.properties);

        }

        @Override
        public int hashCode() {
            int result = shopId.hashCode();
            result = 31 * result + typeId.hashCode();
            result = 31 * result + goodsId.hashCode();
            result = 31 * result + goodsName.hashCode();
            // Money fields are hashed after stripTrailingZeros, so values that differ only in
            // scale once parsed, such as "3.0" and "3.00", hash the same.
            result = 31 * result + (price != null ? MoneyUtils.getBigDecimal(price).stripTrailingZeros().hashCode() : 0);
            result = 31 * result + (boxPrice != null ? MoneyUtils.getBigDecimal(boxPrice).stripTrailingZeros().hashCode() : 0);
            result = 31 * result + (discountPrice != null ? MoneyUtils.getBigDecimal(discountPrice).stripTrailingZeros().hashCode() : 0);
            result = 31 * result + discountLimit;
            result = 31 * result + (skuId != null ? skuId.hashCode() : 0);
            result = 31 * result + (skuPrice != null ? MoneyUtils.getBigDecimal(skuPrice).stripTrailingZeros().hashCode() : 0);
            result = 31 * result + (skuName != null ? skuName.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(properties);
            return result;
        }
    }

    /**
     * Parses semicolon-separated groups, each written "name:value,value". Example:
     * "Size:Large,Small;Spice:Hot" gives two GoodsProperties holding two values and one value;
     * null input gives an empty list.
     */
    public static List<GoodsProperties> getGoodsProperties(String goodsSkuName) {
        List<GoodsProperties> list = new ArrayList<>();
        if (goodsSkuName != null) {
            String[] groups = goodsSkuName.split(";");
            for (String group : groups) {
                // Every group must contain a colon, otherwise groupParts[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] groupParts = group.split(":");
                GoodsProperties goodsProperties = new GoodsProperties();
                goodsProperties.setGroupName(groupParts[0]);
                String[] pNames = groupParts[1].split(",");
                goodsProperties.setpNames(pNames);
                list.add(goodsProperties);
            }
        }
        return list;
    }

    /**
     * Pairs a portion with its list position, in the same shape as AddGoodsEventWithIndex.
     */
    public static class MinusGoodsEventWithIndex{
        public IndexWrapper indexWrapper;
        public SkuItem skuItem;

        public MinusGoodsEventWithIndex(IndexWrapper indexWrapper, SkuItem skuItem) {
            this.indexWrapper = indexWrapper;
            this.skuItem = skuItem;
        }
    }

    public static class AddGoodsEventWithIndex{
        public IndexWrapper indexWrapper;
        public SkuItem skuItem;

        public AddGoodsEventWithIndex(IndexWrapper indexWrapper, SkuItem skuItem) {
            this.indexWrapper = indexWrapper;
            this.skuItem = skuItem;
        }
    }

    /**
     * Parcelable position of a row, given as a section index and an item index within that
     * section.
     */
    public static class IndexWrapper implements Parcelable {
        public int sectionIndex;
        public int itemIndex;

        public IndexWrapper(int sectionIndex, int itemIndex) {
            this.sectionIndex = sectionIndex;
            this.itemIndex = itemIndex;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor: section, then
            // item.
            dest.writeInt(this.sectionIndex);
            dest.writeInt(this.itemIndex);
        }

        protected IndexWrapper(Parcel in) {
            this.sectionIndex = in.readInt();
            this.itemIndex = in.readInt();
        }

        /**
         * Parcelable needs this so Android can rebuild IndexWrapper instances from a Parcel.
         */
        public static final Creator<IndexWrapper> CREATOR = new Creator<IndexWrapper>() {
            @Override
            public IndexWrapper createFromParcel(Parcel source) {
                return new IndexWrapper(source);
            }

            @Override
            public IndexWrapper[] newArray(int size) {
                return new IndexWrapper[size];
            }
        };
    }

    /**
     * Posted by clearShop, carrying the shopId it was asked to clear.
     */
    public static class ClearFinishEvent {

        private String shopId;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }
    }

    /**
     * Posted after each non-hot-sale addGoods call; from is whatever value the caller passed.
     */
    public static class AddFinishEvent{
        public int from;

        public AddFinishEvent(int from) {
            this.from = from;
        }
    }
    /**
     * Posted only when minusGoods actually removed a portion.
     */
    public static class MinusFinishEvent{
        public int from;

        public MinusFinishEvent(int from) {
            this.from = from;
        }
    }
    /**
     * 类名：RemoveInvalidGoodsEvent
     */
    public static class RemoveInvalidGoodsEvent {

        private String shopId;

        public RemoveInvalidGoodsEvent(String shopId) {
            this.shopId = shopId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }
    }

}
