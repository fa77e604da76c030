/*
 * Hosts three child pages for lessons, timetable and homework in a swipeable pager, with three
 * header tabs above it. Tapping a tab moves the pager, and every page change, whether from a swipe
 * or a tap, runs changeBtn to restyle the tabs. The page order in setListener must match the
 * indices used by the tab handlers and by changeBtn.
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

/**
 * 教学
 */
public class TeachFragment extends BaseFragment {

    @ViewInject(R.id.tv_study)
    private TextView tv_study;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.tv_homework)
    private TextView tv_homework;


    @ViewInject(R.id.pager)
    private ViewPager vp_pager;

    /**
     * Pages are added in order 0, 1, 2; the tab click methods and changeBtn rely on that order.
     */
    @Override
    protected void setListener() {
        ArrayList<FragmentVo> pageVo = new ArrayList<>();
        pageVo.add(new FragmentVo(new StudyFragment(), "教学"));
        pageVo.add(new FragmentVo(new TimeFragment(), "课表"));
        pageVo.add(new FragmentVo(new HomeWorkFragment(), "作业"));


        // Uses the child fragment manager because the pages are fragments nested inside this
        // fragment.
        FragPagerAdapter adapter = new FragPagerAdapter(getChildFragmentManager(), pageVo);
        vp_pager.setAdapter(adapter);
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Also runs when a tab click calls setCurrentItem, so tab styling is handled only
                // here.
                changeBtn(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Styles the tabs for page 0 directly, because the starting page does not trigger
        // onPageSelected.
        changeBtn(0);

    }

    @OnClick(R.id.tv_study)
    void study(View view) {
        vp_pager.setCurrentItem(0);
    }

    @OnClick(R.id.tv_time)
    void time(View view) {
        vp_pager.setCurrentItem(1);
    }

    @OnClick(R.id.tv_homework)
    void homework(View view) {
        vp_pager.setCurrentItem(2);
    }

    /**
     * Gives the selected tab orange text on white. Each other tab gets white text on either plain
     * orange or a drawable: the left-edge drawable for the first tab and the right-edge one for
     * the last. Any position other than 0 or 1 is treated as the homework tab.
     */
    private void changeBtn(int position) {
        if (position == 0) {
            tv_study.setTextColor(Color.parseColor("#F68720"));
            tv_study.setBackgroundColor(Color.parseColor("#ffffff"));


            tv_time.setTextColor(Color.parseColor("#ffffff"));
            tv_time.setBackgroundColor(Color.parseColor("#F68720"));

            tv_homework.setTextColor(Color.parseColor("#ffffff"));
            tv_homework.setBackgroundDrawable(activity.getDrawableRes(R.drawable.msg_title_right));

        } else if (position == 1) {

            tv_study.setTextColor(Color.parseColor("#ffffff"));
            tv_study.setBackgroundDrawable(activity.getDrawableRes(R.drawable.msg_title_left));


            tv_homework.setTextColor(Color.parseColor("#ffffff"));
            tv_homework.setBackgroundDrawable(activity.getDrawableRes(R.drawable.msg_title_right));


            tv_time.setTextColor(Color.parseColor("#F68720"));
            tv_time.setBackgroundColor(Color.parseColor("#ffffff"));

        } else {


            tv_homework.setTextColor(Color.parseColor("#F68720"));
            tv_homework.setBackgroundColor(Color.parseColor("#ffffff"));


            tv_time.setTextColor(Color.parseColor("#ffffff"));
            tv_time.setBackgroundColor(Color.parseColor("#F68720"));


            tv_study.setTextColor(Color.parseColor("#ffffff"));
            tv_study.setBackgroundDrawable(activity.getDrawableRes(R.drawable.msg_title_left));

        }
    }

    /**
     * Supplies the layout that BaseFragment inflates; it must contain the three tabs and the
     * pager.
     */
    @Override
    protected int setLayoutResID() {
        return R.layout.frgment_teach;
    }
}
