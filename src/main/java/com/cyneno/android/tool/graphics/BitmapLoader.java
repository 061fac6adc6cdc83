/*
 * Loads an image from a URL through a CacheObject, decodes the received stream into a Bitmap and
 * hands it to one listener. The loader registers itself as the CacheObject's connection callback,
 * so results arrive through onConnected or onConnectFailed. The finish flag is set only after a
 * successful connection, and while it is set load() does nothing until load(true) clears it.
 */
package com.cyneno.android.tool.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyneno.android.tool.cache.CacheObject;
import com.cyneno.android.tool.connection.Connection;

import java.io.InputStream;

public class BitmapLoader implements Connection.ConnectionListener {

    private BitmapDownloaderListener listener;
    private CacheObject cacheObject;
    private boolean isFinish;
    private int timeout;

    public interface BitmapDownloaderListener {

        void onBitmapLoaded(Bitmap bitmap);
    }

    public BitmapLoader(Context context, String url, BitmapDownloaderListener listener) {
        this.isFinish = false;
        this.timeout = 30000;

        this.listener = listener;
        this.cacheObject = new CacheObject(context, url, this);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void load() {
        load(false);
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void load(boolean needReload) {
        if (needReload) {
            isFinish = false;
        }
        if (!isFinish) {
            // Applied on every load, so setTimeout affects only loads started after it.
            cacheObject.setTimeout(timeout);
            cacheObject.load();
        }
    }

    public void stopLoad() {
        cacheObject.stopLoadAll();
    }

    @Override
    public void onConnected(InputStream in) {
        isFinish = true;
        listener.onBitmapLoaded(BitmapFactory.decodeStream(in));
    }

    @Override
    public void onConnectFailed(int statusCode, String error) {
        listener.onBitmapLoaded(null);
    }
}
