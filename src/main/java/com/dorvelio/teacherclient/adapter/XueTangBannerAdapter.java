package com.dorvelio.teacherclient.adapter;

import android.content.Context;
import android.view.View;

import com.dorvelio.commonjar.adapter.SimplePageAdapter;

import java.util.List;

/**
 * Pages of the study center banner, one ready-made view per image.
 */
public class XueTangBannerAdapter extends SimplePageAdapter {

    /**
     * context is not used. The views are handed to SimplePageAdapter as given.
     */
    public XueTangBannerAdapter(Context context, List<View> views) {
        super(views);
    }
}
