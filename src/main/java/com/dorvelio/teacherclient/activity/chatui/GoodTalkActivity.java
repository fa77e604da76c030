package com.dorvelio.teacherclient.activity.chatui;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.chatui.fragment.GoodTalkFragment;

/**
 * 与平台沟通: hosts the chat fragment, whose title bar gets a back button here.
 */
public class GoodTalkActivity extends BaseActivity {

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_good_talk;
    }

    @Override
    public void doBusiness() {
        // replace, not add, so fl_talk never holds more than one chat fragment. The fragment adds
        // the back button itself when hosted here.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_talk, new GoodTalkFragment()).commit();
    }
}
