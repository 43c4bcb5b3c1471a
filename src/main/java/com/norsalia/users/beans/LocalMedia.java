package com.norsalia.users.beans;

/**
 * A picked picture. Copied from PictureSelector's LocalMedia by a JSON round trip, so the property
 * names are the picker's (path, compressPath); cloudUrl is the URL the upload answered.
 */
public class LocalMedia {
    private String path;
    private String compressPath;
    private String cloudUrl;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }
}
