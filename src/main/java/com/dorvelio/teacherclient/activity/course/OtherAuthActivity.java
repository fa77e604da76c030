/*
 * Uploads one photo as proof for an authentication type, using the same upload call as the
 * identity screen. The screen title and a type id come in through getVo, and the type id both
 * selects the hint text and is sent as type_id. A bottom popup offers the camera or the gallery,
 * the chosen image's path goes to ShowPhotoActivity, and the Bitmap arrives as a getBitEvent over
 * EventBus. That event stores the Bitmap as the ImageView's tag, which submit reads, so a photo
 * must be picked before anything is sent.
 */
package com.dorvelio.teacherclient.activity.course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.CropFileUtils;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.InitUtil;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.portal.ShowPhotoActivity;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.LoginRespVo;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

public class OtherAuthActivity extends BaseActivity {


    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;

    @ViewInject(R.id.iv_image)
    private ImageView iv_image;


    @ViewInject(R.id.anth_title_text)
    private TextView anth_title_text;

    /**
     * Camera target file, kept so onActivityResult can find the capture, since the camera result
     * carries no data.
     */
    private File mCurrentPhotoFile;

    private View popupView;
    private PopupWindow popupWindow;

    @Override
    public void doBusiness() {
        // Key "0" holds the screen title and key "1" the authentication type id.
        String title = (String) getVo("0");

        // toString lets the comparison match whether the value under "1" is a String or a number;
        // type "5" shows the exam-result hint, every other type the default one.
        if ("5".equals(getVo("1").toString())) {
            anth_title_text.setText("请在就近校区进行认证考试，并将考试结果拍照上传审核");
        } else {
            anth_title_text.setText("只有通过身份认证，才能让学生搜到~~");
        }

        new TitleBar(activity).back().setTitle(title);
        // Registration lets onEventMainThread receive getBitEvent; undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.tv_other_submit)
    void submit(View v) {
        // A null tag means no getBitEvent has arrived, so the only check is that a photo exists.
        if (iv_image.getTag() == null) {
            toast("请选择照片");
        } else {
            showDialog();
            PostParams fileParams = new PostParams();
            PostParams params = new PostParams();
            // The type id is forwarded as type_id, while identify_id and name are sent as fixed
            // "1" values, so type_id is the only field that varies between uses of this screen.
            params.put("type_id", getVo("1").toString());
            params.put("identify_id", "1");
            params.put("name", "1");
            params.put("teacher_id", new SpUtil(activity, "teacher_client_sp").getStringValue("teacher_id"));
            if (iv_image.getTag() != null) {
                // The tagged Bitmap is saved to a file in the image cache folder and sent as the
                // multipart "pic" field.
                fileParams.put("pic", Utils.saveBitmapFile(activity, (Bitmap) iv_image.getTag(), Const.IMAGE_CACHE_FOLDER_NAME));
            }
            HttpUtils.authIDCard(activity, fileParams, params, new RespListener(activity) {
                @Override
                public void getResp(JSONObject obj) {
                    LoginRespVo vo = GsonTools.getVo(obj.toString(), LoginRespVo.class);

                    // Unlike IdentityAuthActivity, a non-success reply shows the server's message
                    // from getMsg; a network failure shows a fixed failure toast.
                    if (vo.isSuccess()) {
                        toast("认证成功");
                        finish();
                    } else {
                        toast(vo.getMsg());
                    }
                }

                @Override
                public void doFailed() {
                    toast("认证失败");
                }
            });
        }
    }

    @OnClick(R.id.ll_other_photo)
    void add(View v) {
        showWindow();
    }

    //显示照片选择窗口
    private void showWindow() {
        Utils.hideKeyboard(activity);
        // The popup and its listeners are created on first use and reused, so later calls only
        // toggle it.
        if (popupView == null) {
            popupView = makeView(R.layout.window_select_photo);

            // As tall as AppUtils.getHeight reports, so ll_window fills the screen as a backdrop
            // that closes the popup on tap.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getHeight(activity));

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
                    // EXTRA_OUTPUT makes the camera app write the image into mCurrentPhotoFile;
                    // the name temp.png is reused, so each capture overwrites the previous one.
                    it_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                    startActivityForResult(it_camera, Const.REQUEST_CODE_IMAGE_CAPTURE);
                }
            });

            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it_photo = new Intent(Intent.ACTION_PICK, null);
                    it_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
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

            // The empty listener consumes taps on the content panel so they do not reach the
            // backdrop's dismiss listener.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


        // Another tap on the photo area while the popup is showing closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    //其他认证

    public static class getBitEvent {
        /**
         * The picked image, delivered to onEventMainThread by type; the class must match that
         * parameter for EventBus to route the event here.
         */
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public void onEventMainThread(getBitEvent event) {
        iv_image.setImageBitmap(event.getBitmap());
        // Kept as the tag because submit reads the tag, not the displayed drawable.
        iv_image.setTag(event.getBitmap());
        // The null check covers an event arriving before showWindow has built the popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri;
        // A capture counts only on RESULT_OK and is found through the saved file, while a gallery
        // pick needs a non-null intent and URI. Either path resolves the URI to a file path and
        // passes it with the value 2 to ShowPhotoActivity.
        if (requestCode == Const.REQUEST_CODE_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (mCurrentPhotoFile != null) {
                uri = Uri.fromFile(mCurrentPhotoFile);
                String path = CropFileUtils.getPath(activity, uri);
                skip(ShowPhotoActivity.class, path, 2);
            }
        } else if (requestCode == Const.REQUEST_CODE_IMAGE_SELECTE && data != null && data.getData() != null) {
            uri = data.getData();
            String path = CropFileUtils.getPath(activity, uri);

            skip(ShowPhotoActivity.class, path, 2);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from holding this activity or
        // delivering events to its destroyed views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_other_auth;
    }
}
