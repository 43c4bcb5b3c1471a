/*
 * Shows the user's saved addresses through the shared list screen, filling in its title, request
 * and row layout. When opened with type 1, tapping a row returns that address to the caller and
 * closes the screen.
 */
package com.norsalia.users.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;

/**
 * 收货地址列表。type 1（提交订单时选择）：点一行带 "addressModel" 以 CHOOSE_ADDRESS_RESULT 返回；
 * type 2（我的）：只显示列表。
 */
public class AddressListAct extends MineListAct<AddressItemBean> {

    /**
     * Mode from the launch extras: 1 picks an address, and any other value only lists. A missing
     * extra gives 2.
     */
    private int type;

    @Override
    public void initParms(Bundle parms) {
        type = parms.getInt("type", 2);
    }

    @Override
    protected int getTitleRes() {
        return type == 1 ? R.string.address_choose_title : R.string.mine_receive_address;
    }

    @Override
    protected String getModular() {
        return ContactUtils.ADDRESS_MODULAR;
    }

    @Override
    protected String getMethod() {
        return ContactUtils.QUERY_ADDRESS_LIST;
    }

    @Override
    protected Class<AddressItemBean> getItemClass() {
        return AddressItemBean.class;
    }

    @Override
    protected String[] toRow(AddressItemBean item) {
        String name = item.getName();
        // Sex "1" appends the male label and "2" the female one; any other value, null included,
        // leaves the name bare.
        if ("1".equals(item.getSex())) {
            name += getString(R.string.address_sex_male);
        } else if ("2".equals(item.getSex())) {
            name += getString(R.string.address_sex_female);
        }
        // The house number is appended straight after the place name with no separator, and only
        // when it is non-empty.
        String address = item.getLbsName() + (TextUtils.isEmpty(item.getHouseNum()) ? "" : item.getHouseNum());
        // Addresses have no time column, so the third row field is null.
        return new String[]{name + "  " + item.getPhone(), address, null};
    }

    @Override
    protected void onItemClick(AddressItemBean item) {
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("addressModel", item);
            setResult(ContactUtils.CHOOSE_ADDRESS_RESULT, intent);
            finish();
        }
    }
}
