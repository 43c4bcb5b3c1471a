package com.luck.picture.lib.config;

/**
 * Stand-in for LuckSiege PictureSelector 2.x's PictureConfig (not served by any registry): the request
 * codes and option values the app uses, with the library's values.
 */
public final class PictureConfig {
    public static final int TYPE_IMAGE = 1;

    public static final int MULTIPLE = 2;

    public static final int CHOOSE_REQUEST = 188;
    public static final int REQUEST_CAMERA = 909;

    private PictureConfig() {
    }
}
