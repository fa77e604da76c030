/*
 * Wraps the back, title and right-hand TextViews of a title bar, found by id either in the
 * activity's content or in a given view, and configures them through chained calls that each
 * return the same instance. back() shows the back view and finishes the owning activity when it is
 * tapped, while showRight sets the right view's text, shows it and attaches the caller's listener.
 */
package com.dorvelio.teacherclient.component;

import android.view.View;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.teacherclient.R;

public class TitleBar {
    private TextView back, title, right;

    private BaseActivity activity;

    public TitleBar(BaseActivity activity) {
        this.activity = activity;
        back = (TextView) activity.findViewById(R.id.tv_back);
        title = (TextView) activity.findViewById(R.id.tv_title);
        right = (TextView) activity.findViewById(R.id.tv_right);
    }

    /**
     * Use this when the bar sits inside an inflated view, such as a fragment's root, rather than
     * the activity's content; the activity is still kept so back() can finish it.
     */
    public TitleBar(BaseActivity activity, View v) {
        this.activity = activity;
        back = (TextView) v.findViewById(R.id.tv_back);
        title = (TextView) v.findViewById(R.id.tv_title);
        right = (TextView) v.findViewById(R.id.tv_right);

    }

    public TitleBar back() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return this;
    }

    public TitleBar showRight(String text, View.OnClickListener listener) {
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
        return this;
    }

    public TitleBar setTitle(String text) {
        title.setText(text);
        return this;
    }


}
