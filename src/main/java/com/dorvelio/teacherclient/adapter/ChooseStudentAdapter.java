/*
 * Shows students in a recycler list, each row with an avatar, a name and a selection box, and
 * keeps every row's tick in a map from position to Boolean. The constructor builds the image
 * options and seeds the map with false for each position. onBindViewHolder fills the row and
 * writes box changes back into the map, and callers read the ticks through getIsSelected. The map
 * is static, so all instances share it, and it is replaced whenever a new adapter is built or
 * setIsSelected is called.
 */
package com.dorvelio.teacherclient.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.commonjar.widget.CircleImageView;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.vo.ChooseStudentVo;

import java.util.HashMap;
import java.util.List;

public class ChooseStudentAdapter extends
        UltimatCommonAdapter<ChooseStudentVo, CommentAdapter.ViewHolder> {

    /**
     * Keys are row positions, not student ids, so a tick belongs to a position rather than to a
     * student.
     */
    private static HashMap<Integer, Boolean> isSelected;

    private DisplayImageOptions mImageLoaderOptions;

    public ChooseStudentAdapter(BaseActivity activity,
                                List<ChooseStudentVo> list) {
        super(activity, ViewHolder.class, R.id.class, list,
                R.layout.item_choose_student);

        isSelected = new HashMap<Integer, Boolean>();

        // Loading and failure both show the default icon, and decoded bitmaps use RGB_565 and are
        // cached in memory and on disk.
        mImageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_my_info)
                .showImageOnFail(R.drawable.icon_my_info).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Runs after super because it sizes the map from the data list the base holds.
        initData();
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder,
                                 final int position) {

        if (holder instanceof ViewHolder) {

            ViewHolder h = (ViewHolder) holder;
            final ChooseStudentVo item = getItem(position);
            // The nickname is shown when it is non-empty; otherwise the user name is shown as it
            // is.
            if (item.getNickName() != null && !item.getNickName().equals("")) {
                h.tv_name.setText(item.getNickName());
            } else {
                h.tv_name.setText(item.getUserName());
            }
            // With an empty or null portrait no image is requested and the default icon is shown.
            if (item.getPortrait() != null && !item.getPortrait().equals("")) {
                // The portrait is a path appended to Const.DOMAIN to form the image URL.
                ImageLoader.getInstance().displayImage(
                        Const.DOMAIN + item.getPortrait(), h.iv_head,
                        mImageLoaderOptions);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(h.iv_head);
                h.iv_head.setImageResource(R.drawable.icon_my_info);
            }
            // The listener is replaced on each bind and captures this bind's position, so a
            // recycled box writes into the map slot of the row it now shows.
            h.cb_student.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        getIsSelected().put(position, true);
                    } else {
                        getIsSelected().put(position, false);
                    }

                }
            });
            // The listener is already set, so setting the box stores the same value in the map
            // again; a position without an entry leaves the box as the recycled view had it.
            if (getIsSelected().get(position) != null
                    && !getIsSelected().get(position).equals("null")) {
                h.cb_student.setChecked(getIsSelected().get(position));
            }
        }
    }

    // 初始化isSelected的数据
    private void initData() {
        // Uses the base data list and writes one false entry per position, e.g. three students
        // give {0=false, 1=false, 2=false}.
        for (int i = 0; i < data.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ChooseStudentAdapter.isSelected = isSelected;
    }

    public static class ViewHolder extends UltimateRecyclerviewViewHolder {
        CircleImageView iv_head;
        TextView tv_name;
        CheckBox cb_student;
        RelativeLayout adapter_relative;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
