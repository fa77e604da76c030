/*
 * Displays and edits the signed-in teacher's profile. doBusiness registers the screen with
 * EventBus, adds a save action to the title bar and calls loadProfile, which fills the form from
 * the server using the uid kept in shared preferences. Rows for address, experience, grade and
 * subject open other screens, and their choices come back through onEventMainThread, which writes
 * text and id tags onto the form views that the save request later reads. An avatar goes from the
 * photo popup through the camera or the gallery to ShowPhotoActivity, then returns as a bitmap
 * event that uploadPhoto sends before reloading the profile.
 */
package com.dorvelio.teacherclient.activity.portal;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.BFImageCache;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.network.SingleRequestQueue;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.CropFileUtils;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.InitUtil;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.widget.CircleImageView;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.course.AddGradeActivity;
import com.dorvelio.teacherclient.activity.course.AddSubjectActivity;
import com.dorvelio.teacherclient.activity.course.AddressListActivity;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.GradeVo;
import com.dorvelio.teacherclient.vo.HomeTeacherVo;
import com.dorvelio.teacherclient.vo.LoginRespVo;
import com.dorvelio.teacherclient.vo.SubjectVo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Profile screen for the signed-in teacher: loads the profile on start, saves edited fields, and
 * takes avatar, address, experience, grade and subject back from other screens as startUploadEvent
 * posts.
 */
public class MyInfoActivity extends BaseActivity {


    /**
     * The register call here is paired with the unregister in onDestroy, so events reach
     * onEventMainThread only while this screen exists.
     */
    @Override
    public void doBusiness() {

        // 在需要使用EventBus的地方注册
        EventBus.getDefault().register(this);
        // The image cache has to be set up before loadProfile hands it to the ImageLoader for the
        // avatar.
        BFImageCache.getInstance().initialize(activity);

        // The right-hand title button saves the form; every field is read at click time, so blank
        // fields are sent as empty strings rather than left out.
        new TitleBar(activity).setTitle("我的资料").back().showRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                PostParams params = new PostParams();
                // The uid comes from the same preference file and key as in loadProfile, so both
                // requests name the same teacher.
                params.put("uid", new SpUtil(activity, "teacher_client_sp").getStringValue("teacher_client_uid"));
                params.put("name", et_name.getText().toString());
                params.put("telphone", et_phone.getText().toString());
                params.put("education", tv_edu.getText().toString());
                params.put("academy", et_school.getText().toString());
                params.put("year_of_teaching", et_teach_age.getText().toString());
                params.put("major", et_skill.getText().toString());

                params.put("introduction", et_intro.getText().toString());
                params.put("qq_number", et_qq.getText().toString());
                params.put("email", et_email.getText().toString());
                // tv_grade gets a tag only when a grade event arrives, because loadProfile sets no
                // tags, so gradeID is sent only after a grade has been picked while this screen is
                // open.
                if(tv_grade.getTag()!=null){
                    params.put("gradeID",tv_grade.getTag().toString());
                }
                // The same rule holds for areaID: the tag is set only when an address event
                // supplies an area id.
                if(tv_address.getTag()!=null){
                    params.put("areaID",tv_address.getTag().toString());
                }
                HttpUtils.update_teacher(activity, params, new RespListener(activity) {
                    @Override
                    public void getResp(JSONObject obj) {
                        System.out.println("obj cheng= " + obj);
                        // Only an rst of exactly "false" counts as rejected; "true", any other
                        // value or a missing rst all show the success toast.
                        LoginRespVo respVo = GsonTools.getVo(obj.toString(), LoginRespVo.class);
                        if ("false".equals(respVo.getRst())) {
                            toast("上传的数据有误");
                        } else {
                            toast("保存成功");
                        }
                    }

                    @Override
                    public void doFailed() {
                        System.out.println("obj faild ");
                        toast("保存失败");
                    }
                });

            }
        });

        // Called last, after the title bar is built, so the form is filled from the server each
        // time the screen starts.
        loadProfile();

    }


    /**
     * Fetches the home info for the stored uid and copies the teacher's fields into the form. It
     * also saves the portrait path in the same preference file, and uploadPhoto calls it again
     * after a successful upload to refresh both.
     */
    void loadProfile() {
        activity.showDialog();
        PostParams params = new PostParams();
        SpUtil sp = new SpUtil(activity, "teacher_client_sp");
        params.put("uid", sp.getStringValue("teacher_client_uid"));
        HttpUtils.getHomeInfo(activity, params, new RespListener(activity) {
            @Override
            public void getResp(JSONObject obj) {
                HomeTeacherVo respVo = GsonTools.getVo(obj.toString(), HomeTeacherVo.class);
                // The server returns a relative portrait path, so Const.DOMAIN is put in front of
                // it to make the full image URL.
                ci_header.setImageUrl(Const.DOMAIN + respVo.getTeacher().getPortrait_url(), new ImageLoader(SingleRequestQueue.getRequestQueue(activity), BFImageCache.getInstance()));
                // The path is stored without the domain under the key "teacher_avator", exactly as
                // the server returned it.
                sp.setValue("teacher_avator",respVo.getTeacher().getPortrait_url());
                et_phone.setText(respVo.getTeacher().getTelphone());
                et_name.setText(respVo.getTeacher().getName());

                // An empty gender shows "男", "1" shows "男" and any other value shows "女"; for
                // example, "2" shows "女".
                if(Utils.isEmpty(respVo.getTeacher().getGender())){
                    tv_sex.setText("男");
                }else{
                    tv_sex.setText("1".equals(respVo.getTeacher().getGender()) ? "男" : "女");
                }
                et_qq.setText(respVo.getTeacher().getQq_number());
                et_email.setText(respVo.getTeacher().getEmail());
                et_intro.setText(respVo.getTeacher().getIntroduction());
                tv_edu.setText( respVo.getTeacher().getEducation());
                et_school.setText(respVo.getTeacher().getAcademy());
                et_skill.setText(respVo.getTeacher().getMajor());
                et_teach_age.setText(respVo.getTeacher().getYear_of_teaching());
            }
            @Override
            public void doFailed() {
                // The form stays as it was laid out; no fields are cleared or filled.
                toast("获取用户信息失败");
            }
        });

    }

    /**
     * The fields below are bound by their ViewInject ids to views in the activity_my_info layout.
     */
    @ViewInject(R.id.ci_header)
    private CircleImageView ci_header;

    @ViewInject(R.id.et_name)
    private TextView et_name;

    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;


    @ViewInject(R.id.et_qq)
    private EditText et_qq;

    @ViewInject(R.id.et_email)
    private EditText et_email;

    @ViewInject(R.id.et_intro)
    private EditText et_intro;

    @ViewInject(R.id.tv_edu)
    private EditText tv_edu;//学历

    @ViewInject(R.id.et_school)
    private EditText et_school;

    /**
     * Its tag holds the gradeID from a grade event and is read by the save request.
     */
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;

    /**
     * Its tag holds the subject id from a subject event.
     */
    @ViewInject(R.id.tv_subject)
    private TextView tv_subject;


    @ViewInject(R.id.et_teach_age)
    private EditText et_teach_age;

    @ViewInject(R.id.et_skill)
    private EditText et_skill;

    @ViewInject(R.id.tv_exp)
    private TextView tv_exp;

    /**
     * Its tag holds the area id from an address event and is read by the save request as areaID.
     */
    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    /**
     * pickDate sets both its text and its tag to the chosen date in year-month-day form.
     */
    @ViewInject(R.id.tv_date)
    private TextView tv_date;

    @ViewInject(R.id.et_phone)
    private TextView et_phone;

    /**
     * Tapping the avatar opens the photo popup, and tapping it again while the popup is open
     * closes it.
     */
    @OnClick(R.id.ci_header)
    void uploadAvatar(View v) {
        showWindow();
    }


    @OnClick(R.id.tv_address)
    void manageAddress(View v) {
        skip(AddressListActivity.class);
    }

    @OnClick(R.id.ll_exp)
    void addExp(View v) {
        skip(ExpListActivity.class);
    }

    @OnClick(R.id.ll_gender)
    void selectGender(View v) {
    }

    @OnClick(R.id.ll_date)
    void selectDate(View v) {
        pickDate(tv_date);
    }


    /**
     * Opens a date dialog set to today. The constructor gets a null listener, so only the custom
     * "完成" button reads the picker. DatePicker months start at zero, so one is added; picking 5
     * January 2024 gives "2024-1-5", with no zero padding. The "取消" button does nothing beyond
     * closing the dialog.
     */
    public void pickDate(final TextView textView) {
        Calendar cal = Calendar.getInstance();
        final DatePickerDialog mDialog = new DatePickerDialog(activity, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        mDialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = mDialog.getDatePicker();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        textView.setText(year + "-" + (month + 1) + "-" + day);
                        textView.setTag(year + "-" + (month + 1) + "-" + day);
                    }

                });

        mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });


        mDialog.show();


    }

    /**
     * Both are created on the first showWindow call and reused afterwards; uploadPhoto also closes
     * popupWindow once the upload finishes.
     */
    private PopupWindow popupWindow;
    private View popupView;

    /**
     * 显示window
     */
    private void showWindow() {
        // Hides the soft keyboard before the photo popup appears.
        Utils.hideKeyboard(activity);
        // The popup is built only once, so its listeners are attached on the first call only.
        if (popupView == null) {
            popupView = makeView(R.layout.window_select_photo);
            // The popup is full width and as tall as AppUtils.getHeight reports, so it covers the
            // screen and ll_window acts as the backdrop.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, AppUtils.getHeight(activity));
            LinearLayout window = (LinearLayout) popupView.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupView.findViewById(R.id.ll_content);
            TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
            TextView tv_photo = (TextView) popupView.findViewById(R.id.tv_photo);
            TextView tv_select = (TextView) popupView.findViewById(R.id.tv_select);
            // 照相
            tv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every capture goes to the same temp.png in the image cache folder, replacing
                    // the last one. The file is kept in mCurrentPhotoFile so onActivityResult can
                    // find it.
                    mCurrentPhotoFile = new File(InitUtil.getImageCachePath(activity, Const.IMAGE_CACHE_FOLDER_NAME), "temp.png");
                    Intent it_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    it_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                    startActivityForResult(it_camera, Const.REQUEST_CODE_IMAGE_CAPTURE);
                }
            });
            // 从手机相册选择
            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the gallery for any image; the chosen URI comes back in
                    // onActivityResult under REQUEST_CODE_IMAGE_SELECTE.
                    Intent it_photo = new Intent(Intent.ACTION_PICK, null);
                    it_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(it_photo, Const.REQUEST_CODE_IMAGE_SELECTE);
                }
            });
            // 取消
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // 隐藏选择相册窗口
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // The empty listener makes the content area clickable, so taps inside it are consumed
            // and do not reach ll_window, which would close the popup.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Toggles the popup: a call while it is showing closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 当前拍照图片文件
     */
    private File mCurrentPhotoFile;
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_my_info;
    }

    /**
     * Carries one result back from another screen. onEventMainThread checks the bitmap, then the
     * address, experience, grade and subject, and acts only on the first one set; an event with
     * both an address and a grade updates only the address.
     */
    public static class startUploadEvent {
        private Bitmap bitmap;

        private String address;

        private String exp;

        /**
         * Sent together with address and stored as the tag of tv_address.
         */
        private String areaId;

        private GradeVo grade;
        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }
        public GradeVo getGrade() {
            return grade;
        }
        public void setGrade(GradeVo grade) {
            this.grade = grade;
        }
        public SubjectVo getSubject() {
            return subject;
        }

        public void setSubject(SubjectVo subject) {
            this.subject = subject;
        }

        private SubjectVo subject;

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

    }

    /**
     * EventBus calls this method on the main thread because of its name, so it can update the
     * views directly.
     */
    public void onEventMainThread(startUploadEvent event) {
        if (event.getBitmap() != null) {
            // 执行上传
            uploadPhoto(event.getBitmap());
        } else if (!Utils.isEmpty(event.getAddress())) {
            tv_address.setText(event.getAddress());
            tv_address.setTag(event.getAreaId());
        } else if (!Utils.isEmpty(event.getExp())) {
            tv_exp.setText(event.getExp());
        } else if(event.getGrade()!=null){
            tv_grade.setText(event.getGrade().getGradeName());
            tv_grade.setTag(event.getGrade().getGradeID());
        } else if(event.getSubject()!=null){
            tv_subject.setText(event.getSubject().getSubjectName());
            tv_subject.setTag(event.getSubject().getSubjectID());

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result counts only when RESULT_OK; a gallery result counts whenever a data URI
        // is returned. Both go to ShowPhotoActivity, which is expected to post the bitmap back as
        // a startUploadEvent.
        if (requestCode == Const.REQUEST_CODE_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // mCurrentPhotoFile is set only when the camera option is tapped; this check skips the
            // preview if it was never set.
            if (mCurrentPhotoFile != null) {
                skip(ShowPhotoActivity.class, CropFileUtils.getPath(activity, Uri.fromFile(mCurrentPhotoFile)), 1);
            }
        } else if (requestCode == Const.REQUEST_CODE_IMAGE_SELECTE && data != null && data.getData() != null) {
            skip(ShowPhotoActivity.class, CropFileUtils.getPath(activity, data.getData()), 1);
        }
    }

    /**
     * Saves the bitmap as a file in the image cache folder and posts it as "portrait". On rst
     * "true" the new image is shown at once and loadProfile refreshes the URL and the stored path.
     * Any other rst shows a toast, and a null response only closes the popup.
     */
    private void uploadPhoto(final Bitmap bitmap) {
        showDialog();
        PostParams params = new PostParams();
        params.put("portrait", Utils.saveBitmapFile(activity, bitmap, Const.IMAGE_CACHE_FOLDER_NAME));
        HttpUtils.uploadAvatar(activity, params, new RespListener(activity) {
            @Override
            public void getResp(JSONObject obj) {
                // The popup is closed in every outcome because the upload starts from it.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (obj != null) {
                    LoginRespVo respVo = GsonTools.getVo(obj.toString(), LoginRespVo.class);
                    if ("true".equals(respVo.getRst())) {
                        ci_header.setImageBitmap(bitmap);
                        loadProfile();
                    } else {
                        toast("上传头像失败");
                    }
                }
            }

            @Override
            public void doFailed() {
                // A failed request only closes the popup and shows no message.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * The chosen grade comes back as a startUploadEvent, not through onActivityResult.
     */
    @OnClick(R.id.ll_grade)
    void showGrade(View v){
        skip(AddGradeActivity.class,0);
    }

    @OnClick(R.id.ll_subject)
    void showSubject(View v){
        skip(AddSubjectActivity.class,0);
    }

    @Override
    protected void onDestroy() {
        // 在不需要EventBus的时候，应该反注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
