/*
 * Lets a teacher submit an identity check made of a name, a card or passport number and one photo,
 * uploaded with the stored teacher id. Tapping the photo area opens a bottom popup that offers the
 * camera or the gallery. onActivityResult passes the chosen image's path to ShowPhotoActivity, and
 * the Bitmap comes back as a selectEvent over EventBus. That event stores the Bitmap as the
 * ImageView's tag, which submit later reads, so the tag is the state shared between the photo flow
 * and the upload. Registration in doBusiness is paired with unregistration in onDestroy.
 */
package com.dorvelio.teacherclient.activity.course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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

public class IdentityAuthActivity extends BaseActivity{


    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    @ViewInject(R.id.iv_add)
    private ImageView iv_add;
    @ViewInject(R.id.rg_select)
    private RadioGroup rg_select;


    @ViewInject(R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.et_card_num)
    private EditText et_card_num;


    /**
     * Target file for the camera app, kept in a field because the capture result intent does not
     * carry it and onActivityResult needs it to find the photo.
     */
    private File mCurrentPhotoFile;

    /**
     * Built on the first showWindow call and reused afterwards, so its listeners are wired only
     * once.
     */
    private View popupView;
    private PopupWindow popupWindow;

    @Override
    public void doBusiness() {
        new TitleBar(activity).back().setTitle("身份认证");
        // Needed for onEventMainThread to receive selectEvent; undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.tv_identity_submit)
    void submit(View v) {
        // Request fields are collected before validation, but nothing is sent unless all three
        // checks below pass.
        PostParams params = new PostParams();

        // The teacher id is read from the "teacher_client_sp" preferences; OtherAuthActivity reads
        // the same key.
        params.put("teacher_id", new SpUtil(activity, "teacher_client_sp").getStringValue("teacher_id"));
        params.put("type_id", "1");

        // One text field serves both document kinds: with rb_3 checked its text goes out as
        // identify_id, with any other button as passport_id, so only one of the two keys is sent.
        if (rg_select.getCheckedRadioButtonId() == R.id.rb_3) {
            params.put("identify_id", et_card_num.getText().toString());
        } else {
            params.put("passport_id", et_card_num.getText().toString());
        }
        params.put("name", et_name.getText().toString());

        // Checks run in the order photo, name, number, and only the first failure is reported;
        // e.g. with no photo and an empty name only the photo prompt shows. A null tag means no
        // selectEvent has arrived yet.
        if (iv_add.getTag() == null) {
            toast("请添加照片");
        } else if (Utils.isEmpty(et_name.getText().toString())) {
            toast("请输入名字");
        } else if (Utils.isEmpty(et_card_num.getText().toString())) {
            toast("请输入证件号");
        } else {
            showDialog();
            PostParams fileParams = new PostParams();
            // The Bitmap held in the tag is written to a file in the image cache folder, and that
            // result is sent as the multipart "pic" field, apart from the plain params.
            fileParams.put("pic", Utils.saveBitmapFile(activity, (Bitmap) iv_add.getTag(), Const.IMAGE_CACHE_FOLDER_NAME));
            HttpUtils.authIDCard(activity, fileParams, params, new RespListener(activity) {
                @Override
                public void getResp(JSONObject obj) {
                    LoginRespVo vo = GsonTools.getVo(obj.toString(), LoginRespVo.class);

                    // Success closes the screen; a non-success reply and a network failure both
                    // show the same failure toast and leave the form open for another try.
                    if (vo.isSuccess()) {
                        toast("认证成功");
                        finish();
                    } else {
                        toast("认证失败");
                    }
                }

                @Override
                public void doFailed() {
                    toast("认证失败");
                }
            });
        }
    }

    @OnClick(R.id.ll_identity_photo)
    void selectPhoto(View v) {
        showWindow();
    }

    //认证上传事件
    public void onEventMainThread(selectEvent event) {
        // The Bitmap is both shown and kept as the tag, because submit reads the tag, not the
        // displayed image.
        iv_add.setImageBitmap(event.getBit());
        iv_add.setTag(event.getBit());
        // Closes the photo popup that started the pick, returning the user to the form.
        popupWindow.dismiss();
    }

    /**
     * 显示选择照片的窗体
     */
    private void showWindow() {
        Utils.hideKeyboard(activity);
        // Later calls skip this block and only toggle the existing popup's visibility.
        if (popupView == null) {
            popupView = makeView(R.layout.window_select_photo);

            // Full width and as tall as AppUtils.getHeight reports, so ll_window covers the screen
            // and acts as a backdrop.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getHeight(activity));

            LinearLayout window = (LinearLayout) popupView.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupView.findViewById(R.id.ll_content);

            TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
            TextView tv_photo = (TextView) popupView.findViewById(R.id.tv_photo);
            TextView tv_select = (TextView) popupView.findViewById(R.id.tv_select);

            //打开相机的点击事件
            tv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentPhotoFile = new File(InitUtil.getImageCachePath(activity, Const.IMAGE_CACHE_FOLDER_NAME), "temp.png");
                    Intent it_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera app write the picture into mCurrentPhotoFile
                    // instead of returning it in the result intent; the same name temp.png is
                    // reused, so each capture overwrites the last.
                    it_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                    startActivityForResult(it_camera, Const.REQUEST_CODE_IMAGE_CAPTURE);
                }
            });
            //选择照片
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

            // Tapping the backdrop outside the content panel closes the popup.
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // The empty listener makes the content panel consume its own taps, so they do not fall
            // through to the backdrop's dismiss listener.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


        // Calling showWindow while the popup is open closes it instead of showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri;
        // The camera returns no data, so success is judged only by RESULT_OK and the photo is
        // found through the saved file; a cancelled capture does nothing.
        if (requestCode == Const.REQUEST_CODE_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (mCurrentPhotoFile != null) {
                uri = Uri.fromFile(mCurrentPhotoFile);
                String path = CropFileUtils.getPath(activity, uri);
                // skip hands the resolved file path and the value 10 to ShowPhotoActivity;
                // OtherAuthActivity passes 2 in the same place.
                skip(ShowPhotoActivity.class, path, 10);
            }
        } else if (requestCode == Const.REQUEST_CODE_IMAGE_SELECTE && data != null && data.getData() != null) {
            uri = data.getData();
            String path = CropFileUtils.getPath(activity, uri);
            skip(ShowPhotoActivity.class, path, 10);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy makes the bus drop its reference to this activity,
        // so no event reaches the views of a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_identity_auth;
    }

    /**
     * Carries the Bitmap to show and upload; EventBus routes it here because its class matches the
     * onEventMainThread parameter type.
     */
    public static class selectEvent {
        private Bitmap bit;

        public Bitmap getBit() {
            return bit;
        }

        public void setBit(Bitmap bit) {
            this.bit = bit;
        }
    }

}
