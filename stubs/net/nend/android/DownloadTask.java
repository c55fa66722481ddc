/*
 * Stand-in for the ad SDK's download task, an ad service that is not rebuilt here: it reads the
 * callback's URL, hands the body to makeResponse off the main thread, then the result to
 * onDownload on the main thread unless it was cancelled. TaskExecutor runs it.
 */
package net.nend.android;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class DownloadTask<T> implements Runnable {

    interface Callback {
        Object makeResponse(HttpEntity httpEntity);

        void onDownload(Object object);

        String getRequestUrl();
    }

    private final Callback callback;
    private volatile boolean cancelled;

    DownloadTask(Callback callback) {
        this.callback = callback;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
    }

    @Override
    public void run() {
        InputStream in = null;
        HttpEntity entity = null;
        try {
            in = new URL(callback.getRequestUrl()).openStream();
            entity = new InputStreamEntity(in);
        } catch (IOException e) {
            NativeAdHolder.log(ErrorCode.ERR_HTTP_REQUEST, e);
        }
        final Object response = cancelled ? null : callback.makeResponse(entity);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                NativeAdHolder.log(ErrorCode.ERR_HTTP_REQUEST, e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.onDownload(response);
                }
            }
        });
    }
}
