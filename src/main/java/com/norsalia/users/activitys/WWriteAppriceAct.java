/*
 * Review form for an order. The shop name and logo come from the extras. The submit button checks
 * the star score, adds the shop id, score and trimmed text to orderParams(), and sends them
 * through the base class's submit with the comment module.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.norsalia.users.R;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.tools.Tools;

import java.util.Map;

/**
 * Review of a completed order: a score and a text, sent with commect/addComment.
 */
public class WWriteAppriceAct extends OrderTitleAct {
    @BindView(R.id.shop_logo_iv)
    RoundedImageView shopLogoIv;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.score_rb)
    RatingBar scoreRb;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.submit_tv)
    TextView submitTv;

    private String shopId;
    private String shopName;
    private String shopLogo;

    @Override
    public void initParms(Bundle parms) {
        super.initParms(parms);
        shopId = parms.getString("shopId");
        shopName = parms.getString("shopName");
        shopLogo = parms.getString("shopLogo");
    }

    @Override
    public int getLayout() {
        return R.layout.act_write_apprise;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        titleTv.setText(R.string.order_write_apprise);
        submitTv.setOnClickListener(this);
        shopNameTv.setText(shopName);
        // The logo URL is loaded as given, without Tools.getPngUrl.
        Tools.loadRoundImg(this, shopLogo, shopLogoIv);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.submit_tv) {
            // The cast drops any fraction: a rating of 3.5 is sent as "3". A rating of 0 or 0.5
            // becomes 0 and is rejected below.
            int score = (int) scoreRb.getRating();
            if (score < 1) {
                toast(R.string.order_choose_score);
                return;
            }
            Map<String, String> params = orderParams();
            params.put("shopId", shopId);
            params.put("score", String.valueOf(score));
            // The text may be empty; only the score is required.
            params.put("content", contentEt.getText().toString().trim());
            submit(ContactUtils.COMMECT_MOUDLAY, ContactUtils.ADD_COMMENT, params);
        } else {
            // Other clicks go to the base class.
            super.widgetClick(v);
        }
    }
}
