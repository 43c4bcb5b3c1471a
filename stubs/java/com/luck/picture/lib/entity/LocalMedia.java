package com.luck.picture.lib.entity;

/**
 * Stand-in for LuckSiege PictureSelector 2.x's LocalMedia (not served by any registry): one picked file,
 * with the library's property names for what the app copies (path, compressPath).
 */
public class LocalMedia {
    private String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
