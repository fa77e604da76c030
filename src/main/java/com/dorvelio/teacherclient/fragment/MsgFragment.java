/*
 * Shows a two-tab message screen: a ViewPager holds a user-message page and a system-message page,
 * and two header text views act as its tabs. Tapping a header moves the pager, and a page change
 * runs changeBtn so the header styling follows the current page. setListener builds the pages,
 * attaches the listener after the adapter, and ends by styling the headers for page 0 directly.
 */
package com.dorvelio.teacherclient.fragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorvelio.commonjar.adapter.FragPagerAdapter;
import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.fragment.FragmentVo;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;

import java.util.ArrayList;

public class MsgFragment extends BaseFragment {
    @ViewInject(R.id.vp_pager)
    private ViewPager vp_pager;

    @ViewInject(R.id.tv_user_msg)
    private TextView tv_user_msg;

    @ViewInject(R.id.tv_system_msg)
    private TextView tv_system_msg;

    @Override
    protected void setListener() {
        // The order of these pages fixes the indexes used elsewhere: 0 is the user page and 1 the
        // system page, matching left(), right() and changeBtn.
        ArrayList<FragmentVo> pageVo = new ArrayList<FragmentVo>();
        pageVo.add(new FragmentVo(new UserMsgFragment(), "用户信息"));
        pageVo.add(new FragmentVo(new SystemMsgFragment(), "系统信息"));
        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragPagerAdapter adapter = new FragPagerAdapter(getChildFragmentManager(), pageVo);

        vp_pager.setAdapter(adapter);

        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header styling in step when the user swipes as well as when a header
                // is tapped.
                changeBtn(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        changeBtn(0);
    }

    @OnClick(R.id.tv_user_msg)
    void left(View view) {
        // When the page actually changes, setCurrentItem fires onPageSelected, which restyles the
        // headers.
        vp_pager.setCurrentItem(0);
    }

    @OnClick(R.id.tv_system_msg)
    void right(View view) {
        vp_pager.setCurrentItem(1);
    }

    /**
     * 切换切换头
     */
    private void changeBtn(int position) {
        if (position == 0) {
            tv_user_msg.setTextColor(Color.parseColor("#F68720"));
            tv_user_msg.setBackgroundColor(Color.parseColor("#ffffff"));

            tv_system_msg.setTextColor(Color.parseColor("#ffffff"));
            tv_system_msg.setBackgroundDrawable(activity.getDrawableRes(R.drawable.msg_title_right));
        } else {
            tv_user_msg.setTextColor(Color.parseColor("#ffffff"));
            tv_user_msg.setBackgroundDrawable(activity.getDrawableRes(R.drawable.msg_title_left));

            tv_system_msg.setTextColor(Color.parseColor("#F68720"));
            tv_system_msg.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.frgment_msg;
    }
}
