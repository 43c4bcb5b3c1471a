package com.norsalia.users.activitys;

import com.norsalia.users.beans.AddressItemBean;

/**
 * The takeout home's one member the code reads: the address chosen there (null when none).
 */
public class WMainAct {
    public static AddressItemBean mChoosedAddressBean;
}
