/*
 * Shows a horizontally scrolling row of numbered question badges and moves a highlight along it.
 * init builds the inner horizontal LinearLayout and loads three background and text color pairs,
 * indexed 0, 1 and 2. setNum adds num badges, the first in state 1 and the rest in state 2.
 * setAddQuestions advances currentQuestion, puts the new badge in state 1 and the one before it in
 * state 0, then scrolls to keep it in view. setNum must run before setAddQuestions, which reads
 * the badges from mTextViewList.
 */
package com.dorvelio.teacherclient.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.teacherclient.R;

import java.util.ArrayList;
import java.util.List;

public class WorkHorizontalSrollView extends HorizontalScrollView {

    private Context context;
    private LinearLayout view;

    private LinearLayout.LayoutParams addTextParams;
    private int num = 0;
    /**
     * Index of the badge in state 1; it starts at 0, matching the badge setNum styles first.
     */
    private int currentQuestion = 0;

    /**
     * Parallel arrays indexed by state: 1 marks the current badge, 0 the ones passed, 2 the ones
     * not reached.
     */
    private int[] backgrounds = new int[3];
    private int[] textColor = new int[3];

    private List<TextView> mTextViewList = new ArrayList<>();

    public WorkHorizontalSrollView(Context context) {
        super(context);
        init(context);
    }

    public WorkHorizontalSrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public void init(Context context) {
        this.context = context;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Every badge shares these params: a square of dip2px(45) with dip2px(6) margins on all
        // four sides.
        addTextParams = new LinearLayout.LayoutParams(AppUtils.dip2px(context, 45), AppUtils.dip2px(context, 45));
        addTextParams.setMargins(AppUtils.dip2px(context, 6), AppUtils.dip2px(context, 6), AppUtils.dip2px(context, 6), AppUtils.dip2px(context, 6));


        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        view.setOrientation(LinearLayout.HORIZONTAL);
        addView(view, layoutParams);

        backgrounds[0] = R.drawable.on_a_topic;
        backgrounds[1] = R.drawable.this_tests;
        backgrounds[2] = R.drawable.next_question;

        textColor[0] = context.getResources().getColor(R.color.on_a_topic);
        textColor[1] = context.getResources().getColor(R.color.this_tests);
        textColor[2] = context.getResources().getColor(R.color.next_question);

    }

    public void setAddQuestions() {
        // Stops at the last question; with num 0, currentQuestion (0) never equals -1, so the next
        // call reads an empty list and throws.
        if (currentQuestion != num - 1) {
            currentQuestion++;
            mTextViewList.get(currentQuestion).setTextColor(textColor[1]);
            mTextViewList.get(currentQuestion).setBackgroundResource(backgrounds[1]);

            if (currentQuestion > 0) {
                mTextViewList.get(currentQuestion - 1).setTextColor(textColor[0]);
                mTextViewList.get(currentQuestion - 1).setBackgroundResource(backgrounds[0]);
            }
            // Scrolls so the current badge, at an offset estimated as currentQuestion times
            // dip2px(51), sits half a screen from the left. If dip2px(51) is 153 and the width is
            // 1080, question 4 gives 612 > 540 and scrolls to 72. context must be an Activity for
            // these casts.
            if (currentQuestion * AppUtils.dip2px(context, 45 + 6) > AppUtils.getWidth((Activity) context) / 2) {
                smoothScrollTo(currentQuestion * AppUtils.dip2px(context, 45 + 6) - AppUtils.getWidth((Activity) context) / 2, 0);
            } else {
                smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * state indexes the state arrays, so it must be 0, 1 or 2.
     */
    private void setCorrect(int index, int state) {
        mTextViewList.get(index).setTextColor(textColor[state]);
        mTextViewList.get(index).setBackgroundResource(backgrounds[state]);
    }

    /**
     * Badges are appended to any already present; num is overwritten, so it matches the list's
     * size only after the first call.
     */
    public void setNum(int num) {
        this.num = num;
        for (int i = 0; i < num; i++) {
            TextView textView = new TextView(context);
            if (i == 0) {
                textView.setBackgroundResource(backgrounds[1]);
                textView.setTextColor(textColor[1]);
            } else {
                textView.setBackgroundResource(backgrounds[2]);
                textView.setTextColor(textColor[2]);
            }
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setText((i + 1) + "");
            mTextViewList.add(textView);
            view.addView(textView, addTextParams);
        }
    }
}
