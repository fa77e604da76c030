/*
 * Shows one study-center record passed in by the previous screen: text fields are filled from the
 * XueTangVo, and the seat-selection button works only when the usable-seat count is not "0". For
 * each image URL it inflates a banner page, loaded through a Volley ImageLoader backed by
 * BFImageCache, and adds a matching dot to ll_dot_wrapper. Pages and dots go into two lists at the
 * same index. A page-change listener highlights the dot whose index matches the selected page.
 */
package com.dorvelio.teacherclient.activity.xuetang;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.BFImageCache;
import com.dorvelio.commonjar.network.SingleRequestQueue;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.XueTangBannerAdapter;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.vo.XueTangVo;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity {

    /**
     * The record read with key "0" in doBusiness. It is shown here and forwarded unchanged to
     * SelectSeatActivity.
     */
    private XueTangVo currXueTang;
    @ViewInject(R.id.tv_xt_address)
    private TextView tv_xt_address;
    @ViewInject(R.id.tv_xt_desc)
    private TextView tv_xt_desc;
    @ViewInject(R.id.tv_xt_name)
    private TextView tv_xt_name;
    @ViewInject(R.id.tv_xt_phone)
    private TextView tv_xt_phone;
    @ViewInject(R.id.ll_dot_wrapper)
    LinearLayout ll_dot_wrapper;
    @ViewInject(R.id.vp_banner)
    ViewPager vp_banner;
    @ViewInject(R.id.tv_xt_usableSeat)
    private TextView tv_xt_usableSeat;
    @ViewInject(R.id.tv_xt_placetype)
    private TextView tv_xt_placetype;
    @ViewInject(R.id.tv_xt_course_type)
    private TextView tv_xt_course_type;
    @ViewInject(R.id.tv_xt_selectSeat)
    private TextView tv_xt_selectSeat;



    /**
     * One inflated page per image URL, in URL order, handed to the banner adapter.
     */
    private List<View> listBannerViews=new ArrayList();
    /**
     * Dots in the same order as listBannerViews, so index i of both lists refers to the same
     * image; onPageSelected relies on this pairing.
     */
    private List<ImageView> listDotViews=new ArrayList<>();
    @Override
    protected int setLayoutResID() {
        return R.layout.activity_xuetang_detail;
    }

    @Override
    public void doBusiness() {
        currXueTang=(XueTangVo) getVo("0");
        new TitleBar(activity).setTitle(currXueTang.getCenterName()).back();
        tv_xt_name.setText(currXueTang.getCenterName());
        tv_xt_usableSeat.setText("空余空位数："+currXueTang.getUsableSeat());
        tv_xt_placetype.setText(currXueTang.getPlaceType());
        tv_xt_phone.setText(currXueTang.getPhone());
        tv_xt_address.setText(currXueTang.getCenterAddr());
        tv_xt_desc.setText(currXueTang.getCenterDesc());
        // Course type "1" selects the first label; any other value, null included, selects the
        // second, because "1".equals(null) is false.
        tv_xt_course_type.setText("1".equals(currXueTang.getCourse_type())?"班组":"一对一");
        // This is a string comparison, so only the exact text "0" greys the button out. In that
        // branch no click listener is attached, so tapping it does nothing.
        if(currXueTang.getUsableSeat().equals("0")){
            tv_xt_selectSeat.setBackgroundResource(R.drawable.item_study_cancel_bg);
            tv_xt_selectSeat.setTextColor(Color.parseColor("#999999"));
        }else{
            tv_xt_selectSeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the same record to the seat screen, which reads it back in its own
                    // doBusiness.
                    skip(SelectSeatActivity.class,currXueTang);
                }
            });
        }

        // The banner is built only when there is at least one URL. With an empty list the pager
        // gets no adapter and the dot row stays empty.
        if(currXueTang.getCenterImgUrlList().size()>0) {
            RequestQueue mQueue = SingleRequestQueue.getRequestQueue(activity);
            // The cache is initialized before the ImageLoader wraps it, so every page loads
            // through the same cache.
            BFImageCache.getInstance().initialize(activity);
            ImageLoader imageLoader = new ImageLoader(mQueue, BFImageCache.getInstance());
            for (int i = 0; i < currXueTang.getCenterImgUrlList().size(); i++) {//画图，动态添加
                View inflate = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.item_xuetang_banner, null);
                NetworkImageView imgview = (NetworkImageView) inflate.findViewById(R.id.ni_xuetang_banner);
                imgview.setImageUrl(currXueTang.getCenterImgUrlList().get(i), imageLoader);//图片
                listBannerViews.add(inflate);
                //动态添加小圆点
                ImageView dotView = new ImageView(activity.getBaseContext());//建立底部圆点
                dotView.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置图片显示模式
                // 15 by 15 here is raw pixels, not density-scaled units; the 5-pixel margins below
                // are also raw pixels.
                dotView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
                //设置小圆点图片透明区域的背景
                if (i == 0) {
                    dotView.setBackgroundResource(R.drawable.blue_point);
                } else {
                    dotView.setBackgroundResource(R.drawable.light_blue_point);
                }
                listDotViews.add(dotView);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                ll_dot_wrapper.addView(dotView, layoutParams);
            }

            vp_banner.setAdapter(new XueTangBannerAdapter(activity.getBaseContext(), listBannerViews));
            //设置页面监听
            vp_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override//页面滚动事件
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override//页面选中
                public void onPageSelected(int position) {
                    // The modulo keeps the index within the dot range; with 3 dots, position 4
                    // maps to dot 1. The list is never empty here, because this listener is
                    // attached only after at least one dot was added.
                    int selectItems = position % listDotViews.size();
                    for (int i = 0; i < listDotViews.size(); i++) {
                        if (i == selectItems) {
                            listDotViews.get(i).setBackgroundResource(R.drawable.blue_point);
                        } else {
                            listDotViews.get(i).setBackgroundResource(R.drawable.light_blue_point);
                        }
                    }
                }

                @Override//滚动状态改变
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Explicitly shows the first page so the pager and the highlighted dot start in
            // agreement.
            vp_banner.setCurrentItem(0);
        }

    }
}
