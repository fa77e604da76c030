/*
 * Lets the teacher attach a photo for the after-class evaluation and then move on to assigning
 * work. Tapping the add area or the current image toggles a popup that offers camera capture or a
 * gallery pick; either result becomes a file path that is passed, with the value 9, to
 * ShowPhotoActivity. The final bitmap arrives as a getBitEvent on EventBus, so the activity
 * registers in doBusiness and unregisters in onDestroy.
 */
package com.dorvelio.teacherclient.activity.course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.CropFileUtils;
import com.dorvelio.commonjar.utils.InitUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.portal.ShowPhotoActivity;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.constant.Const;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ClassCommentActivity extends BaseActivity {


    @ViewInject(R.id.ll_add_plan)
    private LinearLayout ll_add_plan;
    @ViewInject(R.id.iv_plan_pic)
    private ImageView iv_plan_pic;
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Target file for camera capture. The name temp.png is fixed, so each capture overwrites the
     * previous one in the image cache folder.
     */
    private File mCurrentPhotoFile;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_class_comment;
    }

    @Override
    public void doBusiness() {

        EventBus.getDefault().register(this);

        new TitleBar(activity).back().setTitle("课后教学评价").showRight("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No students extra is passed, so AssignWorkActivity loads its page without
                // teacher or student parameters.
                skip(AssignWorkActivity.class);
            }
        });
    }


    @OnClick(R.id.ll_add_plan)
    void addPhoto(View view) {
        showWindow();
    }

    @OnClick(R.id.iv_plan_pic)
    void addPhotoImage(View view) {
        showWindow();
    }

    private void showWindow() {
        Utils.hideKeyboard(activity);
        // The popup and its listeners are built once, on first use, and reused afterwards.
        if (null == popupView) {
            popupView = makeView(R.layout.window_select_photo);
            // The popup spans the full screen height so that its outer ll_window can act as a
            // backdrop that dismisses on tap.
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.getHeight(activity));

            LinearLayout window = (LinearLayout) popupView.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupView.findViewById(R.id.ll_content);
            TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
            TextView tv_photo = (TextView) popupView.findViewById(R.id.tv_photo);
            TextView tv_select = (TextView) popupView.findViewById(R.id.tv_select);


            tv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentPhotoFile = new File(InitUtil.getImageCachePath(activity, Const.IMAGE_CACHE_FOLDER_NAME), "temp.png");

                    Intent it_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image into mCurrentPhotoFile,
                    // and onActivityResult later takes the path from that file rather than from
                    // the result intent.
                    it_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));

                    startActivityForResult(it_camera, Const.REQUEST_CODE_IMAGE_CAPTURE);
                }
            });

            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it_photo = new Intent(
                            Intent.ACTION_PICK, null);
                    it_photo.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(it_photo, Const.REQUEST_CODE_IMAGE_SELECTE);
                }
            });


            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            window.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // This empty listener consumes taps on the panel itself, which would otherwise reach
            // ll_window and dismiss the popup.
            content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }


        // A second tap while the popup is shown closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * EventBus 2 delivers to this method by its name on the main thread. The bitmap is also kept
     * as the view's tag, the add button is hidden, and the popup is closed if it was created.
     */
    public void onEventMainThread(getBitEvent event) {
        iv_plan_pic.setImageBitmap(event.getBitmap());
        iv_plan_pic.setTag(event.getBitmap());
        ll_add_plan.setVisibility(View.GONE);
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public static class getBitEvent {
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch requires RESULT_OK because its output goes to a file. The gallery
        // branch instead requires a returned data URI and treats a missing URI as no selection.
        if (requestCode == Const.REQUEST_CODE_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (mCurrentPhotoFile != null)
                skip(ShowPhotoActivity.class, CropFileUtils.getPath(activity, Uri.fromFile(mCurrentPhotoFile)), 9);

        } else if (requestCode == Const.REQUEST_CODE_IMAGE_SELECTE && data != null && data.getData() != null) {
            skip(ShowPhotoActivity.class, CropFileUtils.getPath(activity, data.getData()), 9);

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops event delivery to an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
