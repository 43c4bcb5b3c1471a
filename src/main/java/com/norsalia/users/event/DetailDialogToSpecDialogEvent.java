/*
 * Mutable holder that pairs a goods detail bean with a ShopCar.IndexWrapper. The constructor sets
 * both fields and the setters can replace either one. Nothing here checks for null.
 */
package com.norsalia.users.event;

import com.norsalia.users.base.ShopCar;
import com.norsalia.users.beans.QueryGoodsDetailResult;

/**
 * 商品详情页跳转规格弹窗时的事件
 */
public class DetailDialogToSpecDialogEvent {

    private QueryGoodsDetailResult.GoodsDetailBean detail;
    private ShopCar.IndexWrapper indexWrapper;

    /**
     * Stores both references as given, without copying or validating them.
     */
    public DetailDialogToSpecDialogEvent(QueryGoodsDetailResult.GoodsDetailBean detail, ShopCar.IndexWrapper indexWrapper){
        this.detail = detail;
        this.indexWrapper = indexWrapper;
    }

    public QueryGoodsDetailResult.GoodsDetailBean getDetail() {
        return detail;
    }

    public void setDetail(QueryGoodsDetailResult.GoodsDetailBean detail) {
        this.detail = detail;
    }

    public ShopCar.IndexWrapper getIndexWrapper() {
        return indexWrapper;
    }

    public void setIndexWrapper(ShopCar.IndexWrapper indexWrapper) {
        this.indexWrapper = indexWrapper;
    }
}
