/*
 * Homework tab: taps on the check row or its label open MyStudentActivity, and taps on the assign
 * row or its label open ChooseStudentActivity, with all four views routed through one onClick.
 */
package com.dorvelio.teacherclient.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.homework.ChooseStudentActivity;
import com.dorvelio.teacherclient.activity.homework.MyStudentActivity;

public class HomeWorkFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.chakan)
    private RelativeLayout chakan;
    @ViewInject(R.id.tv_chakan)
    private TextView mTv_chakan;
    @ViewInject(R.id.buzhi)
    private RelativeLayout buzhi;
    @ViewInject(R.id.tv_buzhi)
    private TextView mTv_buzhi;



    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_home_work;
    }

    @Override
    protected void setListener() {

    }




    /**
     * The annotation binds exactly these four ids; a view whose id is not handled in the switch
     * does nothing.
     */
    @OnClick({R.id.chakan, R.id.tv_chakan, R.id.buzhi, R.id.tv_buzhi})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.chakan:
                activity.skip(MyStudentActivity.class);
                break;
            case R.id.tv_chakan:
                activity.skip(MyStudentActivity.class);
                break;
            case R.id.buzhi:
                activity.skip(ChooseStudentActivity.class);
                break;
            case R.id.tv_buzhi:
                activity.skip(ChooseStudentActivity.class);
                break;
        }
    }
}
