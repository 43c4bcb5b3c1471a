/*
 * Carries one closed-shop flag. The no-argument constructor leaves the flag false.
 */
package com.norsalia.users.event;

/**
 * 得到店铺信息
 *
 */
public class OnGetShopInfoEvent {
    private boolean isShopClosed;

    public OnGetShopInfoEvent(){}

    public OnGetShopInfoEvent(boolean isTemporClose){
        this.isShopClosed = isTemporClose;
    }

    public boolean isShopClosed() {
        return isShopClosed;
    }

    public void setShopClosed(boolean shopClosed) {
        isShopClosed = shopClosed;
    }
}
