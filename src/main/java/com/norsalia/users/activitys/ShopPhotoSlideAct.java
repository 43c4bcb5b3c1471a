/*
 * Full-screen photo pager for a shop. The extras give a list of photo beans and a start index, the
 * ViewPager shows one ImageView per photo, and the title tracks the visible page as
 * "current/total". Two paths feed showIndex: the page-change listener, and an explicit call after
 * the first jump, so the title is right before any swipe. The inner adapter creates and removes
 * pages as the pager asks and does not reuse views.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.beans.ShopInfoBean;
import com.norsalia.users.tools.Tools;

import java.util.List;

/**
 * Describe:商家相册，从 "position" 开始左右滑动 "urls"（List<ShopInfoBean>）中的图片，标题显示第几张
 */
public class ShopPhotoSlideAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.photo_vp)
    ViewPager photoVp;

    private List<ShopInfoBean> pics;
    private int position;

    @Override
    @SuppressWarnings("unchecked")
    public void initParms(Bundle parms) {
        // Defaults to the first photo when the extra is absent.
        position = parms.getInt("position", 0);
        pics = (List<ShopInfoBean>) parms.getSerializable("urls");
    }

    @Override
    public int getLayout() {
        return R.layout.act_shop_photo_slide;
    }

    @Override
    public void initView(View view) {
        setSheetStatusBar();
    }

    @Override
    public void doBusiness(Context mContext) {
        backIv.setOnClickListener(this);
        photoVp.setAdapter(new PhotoAdapter());
        photoVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Jumps without animation. ViewPager clamps an out-of-range index to the last page, so the
        // following getCurrentItem() gives the page actually shown; for example, position 7 with 5
        // photos shows "5/5".
        photoVp.setCurrentItem(position, false);
        showIndex(photoVp.getCurrentItem());
    }

    private void showIndex(int index) {
        // Converts the 0-based index to 1-based; for example, index 2 of 4 photos gives "3/4". An
        // empty list leaves the title blank.
        titleTv.setText(pics.isEmpty() ? "" : (index + 1) + "/" + pics.size());
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ShopPhotoSlideAct.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Tools.loadImg(ShopPhotoSlideAct.this, Tools.getPngUrl(pics.get(position).getPicUrl()), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
