/*
 * Supplies the pager's pages from a list of BaseFragment set through setFragments. The page count
 * is the list size, and each position returns the fragment at that index.
 */
package com.norsalia.users.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norsalia.users.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖店铺的三个标签页（商品、评价、商家）
 */
public class ShopFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();

    public ShopFragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The pager is told its count may have changed. The list must not be null, because getCount
     * reads its size.
     */
    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
