/*
 * Shared base for the simple list screens. The subclass supplies the title, the request modular
 * and method, the item class and a row mapping. This class posts one request with no parameters,
 * parses the list and shows it. Items and their rows are kept in two parallel lists, and a tapped
 * position looks up the item passed to onItemClick, which does nothing unless overridden.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norsalia.users.R;
import com.norsalia.users.adapters.MineListAdapter;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.net.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的页面下的列表页（收货地址、消息、收藏、评价）：标题栏，一次请求，结果 list 显示成行，空时显示“暂无内容”。
 */
public abstract class MineListAct<T> extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.list_rv)
    RecyclerView listRv;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    /**
     * Holds the same order and length as rows after each showList, so a row position is also an
     * item index.
     */
    private List<T> items = new ArrayList<>();
    /**
     * The adapter is given this very list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<String[]> rows = new ArrayList<>();
    private MineListAdapter adapter;

    protected abstract int getTitleRes();

    protected abstract String getModular();

    protected abstract String getMethod();

    protected abstract Class<T> getItemClass();

    /**
     * 一行的 {标题, 描述, 时间}。
     */
    protected abstract String[] toRow(T item);

    protected void onItemClick(T item) {

    }

    @Override
    public int getLayout() {
        return R.layout.act_mine_list;
    }

    @Override
    public void initView(View view) {
        titleTv.setText(getTitleRes());
        backIv.setOnClickListener(this);
        adapter = new MineListAdapter(this, rows);
        adapter.setOnItemClickListener(new MineListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MineListAct.this.onItemClick(items.get(position));
            }
        });
        listRv.setLayoutManager(new LinearLayoutManager(this));
        listRv.setAdapter(adapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        showLoading();
        OkHttpUtils.getInstance().doPost("http://api.example/interface/cmd/", getModular(), getMethod(), new HashMap<String, String>(), new MineCallback<GeneralResultBean<List<T>>>(this) {
            @Override
            protected GeneralResultBean<List<T>> parse(String body) {
                // The class from getItemClass fills in T, which erasure would otherwise leave
                // unknown to the parser, so the list elements are built as that class.
                return JSON.parseObject(body, new TypeReference<GeneralResultBean<List<T>>>(getItemClass()) {});
            }

            @Override
            protected void onResult(GeneralResultBean<List<T>> result) {
                showList(result);
            }
        });
    }

    private void showList(GeneralResultBean<List<T>> result) {
        // On a failure code the message is toasted and any earlier list stays as it was.
        if (!ContactUtils.INTERFACE_SUCCESS.equals(result.getResultcode())) {
            toast(result.getResultdesc());
            return;
        }
        // Both lists are cleared together to keep them aligned.
        items.clear();
        rows.clear();
        for (T item : result.getResult()) {
            items.add(item);
            rows.add(toRow(item));
        }
        adapter.notifyDataSetChanged();
        // An empty result shows the empty text, and any item hides it.
        emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
