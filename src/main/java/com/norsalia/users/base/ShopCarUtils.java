/*
 * Holds shared cart constants and a decrement that stops at zero, which ShopCar uses for its
 * counts.
 */
package com.norsalia.users.base;

/**
 * Title:ShopCarUtils
 * Description:购物车工具类
 */
public class ShopCarUtils {
    /**
     * 菜品热销类型
     */
    public static final String TYPE_HOT_SALE="0";
    /**
     * 菜品特价id
     */
    public static final String TYPE_DISCOUNT="-1";

    /**
     * 不是推荐菜
     */
    public static final int NOT_RECOMMEND=0;
    /**
     * 是推荐菜
     */
    public static final int RECOMMEND=1;

    /**
     * 显示数量
     */
    public static final int SHOW_NUMBER=0;
    /**
     * 显示规格
     */
    public static final int SHOW_SPEC=1;

    public static final int FROM_GOODS_LIST=1;
    public static final int FROM_SHOP_CAR_LIST=2;

    /**
     * Decrements without going below zero: minusOne(3) is 2 and minusOne(0) stays 0.
     */
    public static int minusOne(int c) {
        if (c - 1 < 0) {
            return 0;
        }
        return c - 1;
    }
}
