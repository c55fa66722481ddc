/*
 * Download callback for one native ad image: it decodes the HTTP body into a bitmap and applies
 * the result to the target view at the binder's requested size. A decoded bitmap is shown and
 * cached on the ad under its URL. A failed AD image makes the binder fall back, while a failed
 * logo is dropped from the binder's counts so validation can still finish. Results are ignored
 * once the binder's current download task is cancelled. Static helpers also read boolean and
 * string values from the application's manifest meta-data.
 */
package net.nend.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;

import org.apache.http.HttpEntity;

public class NativeImageLoadCallback implements DownloadTask.Callback {
    private String requestUrl;
    private NendAdNativeImageView imageView;
    private NativeAdViewBinder owner;
    private int width;
    private int height;

    NativeImageLoadCallback(NativeAdViewBinder owner, String requestUrl, NendAdNativeImageView imageView, int width, int height) {
        this.owner = owner;
        this.requestUrl = requestUrl;
        this.imageView = imageView;
        this.width = width;
        this.height = height;
    }

    public NativeImageLoadCallback() {
    }

    @Override
    public final Object makeResponse(HttpEntity httpEntity) {
        return decodeBitmap(httpEntity);
    }

    @Override
    public final void onDownload(Object object) {
        onBitmapLoaded((Bitmap) object);
    }

    @Override
    public final String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Returns null for a null entity, for a body that cannot be decoded, or when reading fails.
     * Decoding holds the shared bitmapLock, so decodes from all binders run one at a time. On
     * OutOfMemoryError a collection is requested, the error is logged and null is returned.
     */
    private static Bitmap decodeBitmap(HttpEntity httpEntity) {
        if (httpEntity != null) {
            try {
                synchronized (NativeAdViewBinder.bitmapLock) {
                    return BitmapFactory.decodeStream(httpEntity.getContent());
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                NativeAdHolder.log(ErrorCode.ERR_HTTP_REQUEST, e);
            } catch (IllegalStateException e) {
                NativeAdHolder.log(ErrorCode.ERR_HTTP_REQUEST, e);
            } catch (IOException e) {
                NativeAdHolder.log(ErrorCode.ERR_HTTP_REQUEST, e);
            }
        }

        return null;
    }

    private void onBitmapLoaded(Bitmap bitmap) {
        // Does nothing once the binder's current image task has been cancelled, as fallback does.
        if (!owner.imageTask.isCancelled()) {
            if (bitmap != null) {
                imageView.setAdBitmap(bitmap, width, height);
                owner.nativeAd.putCachedBitmap(getRequestUrl(), bitmap);
            } else if (imageView.getImageType() == NativeAdViewValidator.ImageAdType.AD) {
                owner.fallback();
                NativeAdHolder.log(ErrorCode.ERR_VALIDATION_FAILED_TO_LOAD_IMAGE);
            } else {
                owner.boundViews.remove(imageView);
                owner.holder.removeView(imageView);
                owner.checkAllLoaded();
            }
        }
    }

    /**
     * Returns def when the manifest has no meta-data or the lookup fails.
     */
    public static boolean getMetaBoolean(Context context, String key, boolean def) {
        Bundle metaData = readMetaData(context);
        return metaData != null ? metaData.getBoolean(key, def) : def;
    }

    public static String getMetaString(Context context, String key, String def) {
        Bundle metaData = readMetaData(context);
        // A missing key or a value that is not a string gives def.
        if (metaData == null || metaData.getString(key) == null) {
            return def;
        } else {
            return metaData.getString(key);
        }
    }

    /**
     * Returns null, after logging, if the package cannot be found, and also null when the
     * application declares no meta-data.
     */
    private static Bundle readMetaData(Context context) {
        Bundle bundle = null;
        try {
            bundle = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            NativeAdHolder.log(ErrorCode.ERR_UNEXPECTED, e);
        }
        return bundle;
    }
}
