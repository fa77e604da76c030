/*
 * Builds the Discover tab: it sets the title through a TitleBar bound to the fragment's root view,
 * then makes the xuetang row open ListActivity and the talk row open GoodTalkActivity through the
 * host activity's skip.
 */
package com.dorvelio.teacherclient.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.activity.chatui.GoodTalkActivity;
import com.dorvelio.teacherclient.activity.xuetang.ListActivity;
import com.dorvelio.teacherclient.component.TitleBar;

public class DiscoverFragment extends BaseFragment  {


    @ViewInject(R.id.ll_child_container)
    private LinearLayout ll_child_container;
    @ViewInject(R.id.rl_xuetang)
    private RelativeLayout rl_xuetang;
    @ViewInject(R.id.rl_talk)
    private RelativeLayout rl_talk;
    @ViewInject(R.id.rl_xueyuan)
    private RelativeLayout rl_xueyuan;


    @Override
    protected int setLayoutResID() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void setListener() {
        // The view-scoped constructor is needed because the title views live in this fragment's
        // layout, not in the activity's content; rootView must already be inflated when this runs.
        new TitleBar(activity, rootView).setTitle("发现");
        // Each handler casts activity to MainActivity, so hosting this fragment in any other
        // activity makes a tap throw ClassCastException.
        rl_xuetang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) activity).skip(ListActivity.class);

            }
        });

        rl_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity) activity).skip(GoodTalkActivity.class);

            }
        });

        rl_xueyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

}
