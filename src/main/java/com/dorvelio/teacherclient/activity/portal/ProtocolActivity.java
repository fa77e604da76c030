/*
 * Displays the activity_protocol layout under a title bar that shows the agreement title and a
 * back button.
 */
package com.dorvelio.teacherclient.activity.portal;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.component.TitleBar;

public class ProtocolActivity extends BaseActivity {
    @Override
    public void doBusiness() {
        new TitleBar(activity).setTitle("环球优学用户服务协议").back();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_protocol;
    }
}
