package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LuckSiege PictureSelector 2.x (not served by any registry), called members only. Instead of
 * the library's own gallery it hands on to the system picker (ACTION_GET_CONTENT, images, several at once
 * when more than one may be picked) and maps the picker's result (data and ClipData URIs) to media entries.
 * The system picker offers its own sources, so there is no camera tile. Compression is not done: the
 * picked file is also the compressed file (compressPath = path). A content: URI is copied to a file in the
 * cache directory first, as the app uploads file paths. As in the library, at most maxSelectNum files come back.
 */
public final class PictureSelector {

    private static Context appContext;
    private static int maxSelectNum = 9;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public SelectionModel openGallery(int mimeType) {
        return new SelectionModel(activity, mimeType == PictureConfig.TYPE_IMAGE ? "image/*" : "*/*");
    }

    /** The picked files of a picker result, in pick order. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        }
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }
        for (Uri uri : uris.subList(0, Math.min(uris.size(), maxSelectNum))) {
            String path = toFilePath(uri);
            if (path != null) {
                LocalMedia media = new LocalMedia(path);
                media.setCompressPath(path);
                result.add(media);
            }
        }
        return result;
    }

    private static String toFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        ContentResolver resolver = appContext.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        File file = new File(dir, Integer.toHexString(uri.toString().hashCode()) + "." + (ext == null ? "jpg" : ext));
        if (file.exists()) {
            return file.getPath();
        }
        dir.mkdirs();
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    /** The picker options; forResult starts the system picker. */
    public static final class SelectionModel {
        private final Activity activity;
        private final String mimeType;
        private int selectionMode = PictureConfig.MULTIPLE;

        SelectionModel(Activity activity, String mimeType) {
            this.activity = activity;
            this.mimeType = mimeType;
        }

        public SelectionModel maxSelectNum(int maxSelectNum) {
            PictureSelector.maxSelectNum = maxSelectNum;
            return this;
        }

        public SelectionModel selectionMode(int selectionMode) {
            this.selectionMode = selectionMode;
            return this;
        }

        /** No camera tile in the system picker (see the class comment). */
        public SelectionModel isCamera(boolean isCamera) {
            return this;
        }

        /** Nothing is compressed (see the class comment). */
        public SelectionModel compress(boolean compress) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
