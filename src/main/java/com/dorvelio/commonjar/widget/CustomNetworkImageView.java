package com.dorvelio.commonjar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 既可以加载网络图片, 也可以直接显示本地图片的NetworkImageView
 */
public class CustomNetworkImageView extends NetworkImageView {

    public CustomNetworkImageView(Context context) {
        super(context);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示本地图片
     */
    public void setLocalImageBitmap(Bitmap bitmap) {
        // The bitmap stays only while no url is set, because onLayout then skips the network load.
        setImageBitmap(bitmap);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Without an url NetworkImageView would clear the image on layout, which would drop a
        // local bitmap or an image set by another loader.
        if (getImageURL() != null) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }
}
