/*
 * Shows all reviews of a shop. It posts the shop id, the optional tgId and listType "2" to the
 * review-list query and renders the reply in a RecyclerView. The error layout wraps the list and
 * switches between error, empty and content states based on the reply. Its button reruns the same
 * query, so a retry repeats exactly the first request.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.adapters.AppriseRecyclerAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AppriseReturnBean;
import com.norsalia.users.net.OkHttpUtils;
import com.norsalia.users.ui.DefineErrorLayout;

import java.util.HashMap;

/**
 * Describe:口碑商家的全部评价（"tgId" 为空时是整个商家的评价）
 */
public class TAppriseListAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.apprise_list_rv)
    RecyclerView appriseListRv;
    @BindView(R.id.error_layout)
    DefineErrorLayout errorLayout;

    private String shopId;
    private String tgId;

    @Override
    public void initParms(Bundle parms) {
        shopId = parms.getString("shopId");
        // When the extra is missing, tgId becomes "" rather than null, and it is still sent as the
        // tgId parameter.
        tgId = parms.getString("tgId", "");
    }

    @Override
    public int getLayout() {
        return R.layout.act_tapprise_list;
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
    }

    @Override
    public void doBusiness(Context mContext) {
        titleTv.setText(R.string.group_all_apprise);
        backIv.setOnClickListener(this);
        appriseListRv.setLayoutManager(new LinearLayoutManager(this));
        errorLayout.bindView(appriseListRv);
        errorLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppriseList();
            }
        });
        getAppriseList();
    }

    /**
     * listType "2"：全部评价
     */
    private void getAppriseList() {
        // Runs both on the first load and on every retry from the error button.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("tgId", tgId);
        params.put("listType", "2");
        OkHttpUtils.getInstance().doPost("http://read.example/read_interface/cmd/", "commect", "queryAppCommectsList", params, new MineCallback<AppriseReturnBean>(this) {
            @Override
            protected AppriseReturnBean parse(String body) {
                return JSON.parseObject(body, AppriseReturnBean.class);
            }

            @Override
            protected void onResult(AppriseReturnBean bean) {
                // A non-success result code shows the error state and toasts the server's
                // description. A success with an empty list shows the empty state instead of an
                // empty RecyclerView.
                if (!ContactUtils.INTERFACE_SUCCESS.equals(bean.getResultcode())) {
                    errorLayout.showError();
                    toast(bean.getResultdesc());
                } else if (bean.getResult().getList().isEmpty()) {
                    errorLayout.showEmpty();
                } else {
                    errorLayout.showSuccess();
                    // Every successful load builds a new adapter, so a retry replaces the whole
                    // list instead of appending to it.
                    appriseListRv.setAdapter(new AppriseRecyclerAdapter(TAppriseListAct.this, R.layout.item_user_apprise, bean.getResult().getList()));
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
