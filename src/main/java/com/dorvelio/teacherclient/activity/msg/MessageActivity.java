/*
 * Shows a two-page message centre: user messages on page 0 and system messages on page 1, in a
 * ViewPager. The two header labels switch pages when clicked. A page-change listener restyles the
 * labels through changeBtn so the highlight follows swipes as well as clicks.
 */
package com.dorvelio.teacherclient.activity.msg;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.FragPagerAdapter;
import com.dorvelio.commonjar.fragment.FragmentVo;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.fragment.SystemMsgFragment;
import com.dorvelio.teacherclient.fragment.UserMsgFragment;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {

    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    @ViewInject(R.id.vp_pager)
    private ViewPager vp_pager;

    @OnClick(R.id.tv_back)
    void back(View v) {
        // Closes this screen.
        this.finish();
    }

    @ViewInject(R.id.tv_user_msg)
    private TextView tv_user_msg;

    @OnClick(R.id.tv_user_msg)
    void left(View v) {
        // Page 0 holds the user-message fragment.
        vp_pager.setCurrentItem(0);
    }

    @ViewInject(R.id.tv_system_msg)
    private TextView tv_system_msg;

    @OnClick(R.id.tv_system_msg)
    void right(View v) {
        // Page 1 holds the system-message fragment.
        vp_pager.setCurrentItem(1);
    }


    @Override
    protected int setLayoutResID() {
        return R.layout.activity_message;
    }

    @Override
    public void doBusiness() {


        ArrayList<FragmentVo> pageVo = new ArrayList<FragmentVo>();

        // The insertion order fixes the page indexes that left, right and changeBtn rely on: user
        // messages 0, system messages 1.
        pageVo.add(new FragmentVo(new UserMsgFragment(), "用户消息"));
        pageVo.add(new FragmentVo(new SystemMsgFragment(), "系统消息"));

        FragPagerAdapter adapter = new FragPagerAdapter(activity.getSupportFragmentManager(), pageVo);
        vp_pager.setAdapter(adapter);

        // Swipes reach changeBtn through onPageSelected; the other two callbacks do nothing.
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeBtn(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener is not called for the page shown at start, so the first label is styled
        // here.
        changeBtn(0);
    }


    /**
     * 改变按钮状态
     */
    private void changeBtn(int position) {

        // The selected label gets orange text on white, and the other gets white text on its edge
        // drawable; any position other than 0 counts as the system page.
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
}
