/*
 * Stand-in for the ad SDK's native ad, an ad service that is not rebuilt here: the ad's texts and
 * images as the ad server would give them, a bitmap cache by URL, and what the binder reports.
 */
package net.nend.android;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

public class NendAdNative {
    String titleText;
    String contentText;
    String promotionUrlText;
    String promotionNameText;
    String actionButtonText;
    String adImageUrl;
    int adImageWidth;
    int adImageHeight;
    String logoImageUrl;
    int logoImageWidth;
    int logoImageHeight;

    /** The last validation result reported, with the number of reports and of all-shown calls. */
    Boolean validated;
    int validatedCount;
    int allViewsShownCount;

    private final HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    String getTitleText() {
        return titleText;
    }

    String getContentText() {
        return contentText;
    }

    String getPromotionUrlText() {
        return promotionUrlText;
    }

    String getPromotionNameText() {
        return promotionNameText;
    }

    String getActionButtonText() {
        return actionButtonText;
    }

    String getAdImageUrl() {
        return adImageUrl;
    }

    int getAdImageWidth() {
        return adImageWidth;
    }

    int getAdImageHeight() {
        return adImageHeight;
    }

    String getLogoImageUrl() {
        return logoImageUrl;
    }

    int getLogoImageWidth() {
        return logoImageWidth;
    }

    int getLogoImageHeight() {
        return logoImageHeight;
    }

    boolean hasNoAdImage() {
        return TextUtils.isEmpty(adImageUrl);
    }

    Bitmap getCachedBitmap(String url) {
        return bitmapCache.get(url);
    }

    void putCachedBitmap(String url, Bitmap bitmap) {
        bitmapCache.put(url, bitmap);
    }

    void onValidated(Boolean valid, View adView) {
        validated = valid;
        validatedCount++;
    }

    void onAllViewsShown() {
        allViewsShownCount++;
    }
}
