/*
 * Shows four full-screen guide images in a ViewPager, decoded from the local drawables p1 to p4.
 * Only the fourth image is clickable: tapping it stores the installed versionCode under
 * "apk_version" in the "teacher_client_sp" preferences, opens LoginActivity and finishes this
 * activity, so the guide is removed from the back stack.
 */
package com.dorvelio.teacherclient.activity.portal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.SimplePageAdapter;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.widget.CustomNetworkImageView;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @ViewInject(R.id.vp_pager)
    private ViewPager vp_pager;

    @Override
    public void doBusiness() {
        initViews();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_guid;
    }

    private void initViews() {

        List<View> views = new ArrayList<View>();

        // One LayoutParams instance is shared by all four image views, so changing it affects
        // every page.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        CustomNetworkImageView image = new CustomNetworkImageView(activity);
        image.setScaleType(ScaleType.FIT_XY);
        image.setLayoutParams(lp);
        image.setLocalImageBitmap(readBitMap(R.drawable.p1));
        views.add(image);

        CustomNetworkImageView image2 = new CustomNetworkImageView(activity);
        image2.setScaleType(ScaleType.FIT_XY);
        image2.setLayoutParams(lp);
        image2.setLocalImageBitmap(readBitMap(R.drawable.p2));
        views.add(image2);

        CustomNetworkImageView image3 = new CustomNetworkImageView(activity);
        image3.setScaleType(ScaleType.FIT_XY);
        image3.setLayoutParams(lp);
        image3.setLocalImageBitmap(readBitMap(R.drawable.p3));
        views.add(image3);

        CustomNetworkImageView image4 = new CustomNetworkImageView(activity);
        image4.setScaleType(ScaleType.FIT_XY);
        image4.setLayoutParams(lp);
        image4.setLocalImageBitmap(readBitMap(R.drawable.p4));
        views.add(image4);

        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtil sp = new SpUtil(activity, "teacher_client_sp");
                // The versionCode is recorded when the guide is completed, not when it is shown,
                // so leaving before the last page stores nothing.
                sp.setValue("apk_version", AppUtils.getPackageInfo(activity).versionCode);
                skip(LoginActivity.class);
                finish();
            }
        });

        SimplePageAdapter viewPagerAdapter = new SimplePageAdapter(views);
        vp_pager.setAdapter(viewPagerAdapter);
    }

    public Bitmap readBitMap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 keeps 2 bytes per pixel with no alpha instead of 4. A 1080×1920 image therefore
        // needs about 4.1 MB rather than 8.3 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // inPurgeable and inInputShareable let older Android versions discard and re-decode the
        // pixels under memory pressure. Newer versions ignore both.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // Returns null if the stream cannot be decoded. The stream is closed once decoded.
        try (InputStream is = activity.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (IOException e) {
            return null;
        }
    }

}
