/*
 * Same screen as the voucher detail, but the URL comes from the meal-detail builder using the same
 * shopId and tgId.
 */
package com.norsalia.users.activitys;

import com.norsalia.users.base.ContactUtils;

/**
 * Describe:套餐详情（与代金券详情同一界面，只是 wap 页不同）
 */
public class TGoodDetailAct extends TCashDetailAct {

    @Override
    protected String getDetailUrl() {
        return ContactUtils.getMealDetailWapUrl(shopId, tgId);
    }
}
