/*
 * Lists students in a recycler list with an avatar and a name, and a tap on a row opens the
 * homework detail screen for that student. onBindViewHolder fills each row from a StudentVo and
 * sets the tap handler. The image options are built once per adapter and shared by every row.
 */
package com.dorvelio.teacherclient.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.commonjar.widget.CircleImageView;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.homework.HomeDetailActivity;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.vo.StudentVo;

import java.util.List;

public class MyStudentAdapter extends
        UltimatCommonAdapter<StudentVo, CommentAdapter.ViewHolder> {

    /**
     * Loading and failure both show the default icon, and decoded bitmaps use RGB_565 and are
     * cached in memory and on disk.
     */
    private DisplayImageOptions mImageLoaderOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_my_info)
            .showImageOnFail(R.drawable.icon_my_info).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public MyStudentAdapter(BaseActivity activity, List<StudentVo> list) {
        super(activity, ViewHolder.class, R.id.class, list,
                R.layout.item_zydt_student);

    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder,
                                 final int position) {

        if (holder instanceof ViewHolder) {

            ViewHolder h = (ViewHolder) holder;
            final StudentVo item = getItem(position);
            // Falls back to the user name when the nickname is null or empty.
            if (item.getNickName() != null && !item.getNickName().equals("")) {
                h.tv_name.setText(item.getNickName());
            } else {
                h.tv_name.setText(item.getUserName());
            }
            // Logs the portrait on every bind under the tag "kk"; a null portrait prints as
            // "null".
            Log.e("kk", String.valueOf(item.getPortrait()));
            // An empty or null portrait shows the default icon, as loading and failure do; the
            // recycled view's pending load is cancelled so it cannot bring back another student.
            if (item.getPortrait() != null && !item.getPortrait().equals("")) {
                // The portrait path is appended to Const.DOMAIN to form the image URL.
                ImageLoader.getInstance().displayImage(
                        Const.DOMAIN + item.getPortrait(), h.iv_head,
                        mImageLoaderOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(h.iv_head);
                h.iv_head.setImageResource(R.drawable.icon_my_info);
            }
            // The listener is set on each bind and captures this bind's item, so a recycled row
            // opens the student it now shows.
            h.adapter_relative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the student to activity.skip with HomeDetailActivity as the target
                    // screen.
                    activity.skip(HomeDetailActivity.class, item);
                }
            });

        }
    }

    public static class ViewHolder extends UltimateRecyclerviewViewHolder {
        CircleImageView iv_head;
        TextView tv_name;
        RelativeLayout adapter_relative;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
