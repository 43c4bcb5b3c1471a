/*
 * Downloads the normal and checked tab pictures listed in the start intent and writes each bitmap
 * to a file under ContactUtils.TAB_IMG_DIR. onStartCommand calls Tools.clearDirectory on that
 * directory, raises pending by two per tab and queues two loads per tab, each with its own
 * ByteTarget. Every ByteTarget callback, success or failure, ends in loaded, which lowers pending
 * and stops the service once it reaches zero. An intent without the list leaves pending unchanged,
 * so the service stops at once when nothing is outstanding.
 */
package com.norsalia.users.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.UpdateResultBean;
import com.norsalia.users.tools.Tools;

import java.util.List;

public class DownLoadImgService extends Service {
    /** Pictures asked of Glide and not yet saved or failed; the service stops itself at 0. */
    private int pending;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null&&intent.getSerializableExtra("homeTabBeen")!=null){
            Tools.clearDirectory(ContactUtils.TAB_IMG_DIR);
            List<UpdateResultBean.UpdateResult.HomeTabBean> homeTabBeen = (List<UpdateResultBean.UpdateResult.HomeTabBean>) intent.getSerializableExtra("homeTabBeen");
            int imgIndex = 0;
            // Counted up front, before any load is queued, so a callback that runs during the loop
            // still finds the later loads counted; 3 tabs add 6.
            pending += homeTabBeen.size() * 2;
            for (int i = 0; i < homeTabBeen.size(); i++) {
                UpdateResultBean.UpdateResult.HomeTabBean homeTabBean = homeTabBeen.get(i);
                // imgIndex grows by one per file, so tab i's normal picture gets the prefix 2i and
                // its checked picture 2i+1; tab 1 gives 2 and 3.
                String butNor = ContactUtils.TAB_IMG_DIR   + imgIndex + Tools.getNameFromUrl(homeTabBean.getPicture(), homeTabBean.getTitle());
                imgIndex++;
                String butSel = ContactUtils.TAB_IMG_DIR + imgIndex  + Tools.getNameFromUrl(homeTabBean.getCheckedPicture(), homeTabBean.getTitle());
                imgIndex++;
                Tools.loadImg(this, Tools.getPngUrl(homeTabBean.getPicture()), new ByteTarget(butNor));
                Tools.loadImg(this, Tools.getPngUrl(homeTabBean.getCheckedPicture()), new ByteTarget(butSel));
            }
        }
        // Also covers a null intent or an empty list, where no callback would ever reach loaded.
        if (pending == 0) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * savePath is the file path the bitmap is written to, once Glide delivers it.
     */
    private class ByteTarget extends SimpleTarget<Bitmap> {

        String savePath;

        ByteTarget(String savePath) {
            this.savePath = savePath;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            Tools.savaBitmap(resource, savePath);
            loaded();
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // A failed load counts as finished too, so one bad URL cannot keep the service alive.
            loaded();
        }
    }

    /**
     * Called once per finished load, from either callback.
     */
    private void loaded() {
        if (--pending == 0) {
            stopSelf();
        }
    }
}
