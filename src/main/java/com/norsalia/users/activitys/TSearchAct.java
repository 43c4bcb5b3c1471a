/*
 * Shop search. The typed keyword is posted to the shop search query, each result becomes a
 * name/address row in a RecyclerView, and tapping a row opens the shop detail screen with that
 * shop's id. Both the search button and the error layout's retry button call search(), which reads
 * the current text each time. showResult picks the error, empty or content state from the reply.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.adapters.MineListAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.TSearchResultBean;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.ui.DefineErrorLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:搜索口碑商家，点击结果打开该商家详情
 */
public class TSearchAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_btn_tv)
    TextView searchBtnTv;
    @BindView(R.id.search_rv)
    RecyclerView searchRv;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayout() {
        return R.layout.act_tsearch;
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
    }

    @Override
    public void doBusiness(Context mContext) {
        titleTv.setText(R.string.group_menu_search);
        backIv.setOnClickListener(this);
        searchBtnTv.setOnClickListener(this);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        errorLayout.bindView(searchRv);
        errorLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        // Puts the layout in its success state before any search has run.
        errorLayout.showSuccess();
    }

    private void search() {
        // The input is trimmed, so text of only spaces counts as empty and sends no request; the
        // toast is the only feedback.
        String searchValue = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(searchValue)) {
            toast(R.string.group_search_empty);
            return;
        }
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("searchValue", searchValue);
        OkHttpUtils.getInstance().doPost("http://read.example/read_interface/cmd/", "rtShop", "tSearchList", params, new MineCallback<TSearchResultBean>(this) {
            @Override
            protected TSearchResultBean parse(String body) {
                return JSON.parseObject(body, TSearchResultBean.class);
            }

            @Override
            protected void onResult(TSearchResultBean bean) {
                showResult(bean);
            }
        });
    }

    private void showResult(TSearchResultBean bean) {
        // A non-success code shows the error state and the server's description, and returns
        // before the list is touched.
        if (!ContactUtils.INTERFACE_SUCCESS.equals(bean.getResultcode())) {
            errorLayout.showError();
            toast(bean.getResultdesc());
            return;
        }
        // Final so that the row click listener can look up the shop by position.
        final List<TSearchResultBean.TSearchShopBean> shops = bean.getResult();
        if (shops.isEmpty()) {
            errorLayout.showEmpty();
            return;
        }
        errorLayout.showSuccess();
        List<String[]> rows = new ArrayList<>();
        // Rows are built in the same order as shops, so a row's position is also the index of its
        // shop.
        for (TSearchResultBean.TSearchShopBean shop : shops) {
            rows.add(new String[]{shop.getShopName(), shop.getShopAddress()});
        }
        // Each search builds a new adapter, which replaces the previous results.
        MineListAdapter adapter = new MineListAdapter(this, rows);
        adapter.setOnItemClickListener(new MineListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Only the shop id goes into the extras for TShopDetailAct.
                bundle.putString("shopId", shops.get(position).getShopId());
                startActivity(TShopDetailAct.class, bundle);
            }
        });
        searchRv.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // The search button runs the same path as the error layout's retry button.
            case R.id.search_btn_tv:
                search();
                break;
        }
    }
}
