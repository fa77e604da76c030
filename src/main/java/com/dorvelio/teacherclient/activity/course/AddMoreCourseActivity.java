/*
 * Collects the fields of a group course (course_type_id "2") and posts them, with one optional
 * picture, to the server. Area, subject, grade, version and the three photo previews arrive as
 * selectEvent objects on the EventBus, and each is stored as a view tag (an id or a Bitmap).
 * addCourse later reads these tags. Photos start from a reusable bottom popup offering the camera
 * or the gallery. The resulting path, along with currentClick, is passed to ShowPhotoActivity. On
 * success the new course_id is handed to CourseTimeSettingActivity.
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
import com.dorvelio.teacherclient.utils.SimpleUtils;
import com.dorvelio.teacherclient.utils.TimePickerCallBack;
import com.dorvelio.teacherclient.vo.AreaVo;
import com.dorvelio.teacherclient.vo.GradeVo;
import com.dorvelio.teacherclient.vo.LoginRespVo;
import com.dorvelio.teacherclient.vo.SubjectVo;
import com.dorvelio.teacherclient.vo.VersionVo;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

/**
 * 班组课
 */
public class AddMoreCourseActivity extends BaseActivity {

    @ViewInject(R.id.et_course_name)
    private EditText et_course_name;

    @ViewInject(R.id.et_student_num)
    private EditText et_student_num;

    @ViewInject(R.id.et_type)
    private EditText et_type;

    @ViewInject(R.id.rg_group)
    private RadioGroup rg_group;


    @ViewInject(R.id.et_most_num)
    private EditText et_most_num;

    @ViewInject(R.id.et_address)
    private EditText et_address;

    @ViewInject(R.id.et_price)
    private EditText et_price;

    @ViewInject(R.id.tv_area)
    private TextView tv_area;

    @ViewInject(R.id.tv_subject)
    private TextView tv_subject;

    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;

    @ViewInject(R.id.tv_version)
    private TextView tv_version;

    @ViewInject(R.id.et_intro)
    private EditText et_intro;


    @ViewInject(R.id.tv_start)
    private TextView tv_start;

    @ViewInject(R.id.tv_end)
    private TextView tv_end;

    @ViewInject(R.id.et_long)
    private EditText et_long;

    @ViewInject(R.id.iv_image1)
    private ImageView iv_image1;

    @ViewInject(R.id.iv_image2)
    private ImageView iv_image2;

    @ViewInject(R.id.iv_image3)
    private ImageView iv_image3;

    @ViewInject(R.id.rg_real)
    private RadioGroup rg_real;

    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;


    /**
     * The file the camera writes to; onActivityResult reads it back when the capture returns
     * RESULT_OK.
     */
    private File mCurrentPhotoFile;

    /**
     * Which photo slot was tapped last (6, 7 or 8 for the three slots); it is passed on to
     * ShowPhotoActivity with the image path.
     */
    private int currentClick = 6;

    /**
     * Built on the first showWindow call and reused afterwards, so the listeners are attached only
     * once.
     */
    private View popupView;

    private PopupWindow popupWindow;

    @Override
    public void doBusiness() {
        EventBus.getDefault().register(this);
        // Both dates default to today as yyyy-MM-dd; addCourse reads them back from the labels'
        // text.
        tv_start.setText(Utils.formatTime(System.currentTimeMillis() + "", "yyyy-MM-dd"));
        tv_end.setText(Utils.formatTime(System.currentTimeMillis() + "", "yyyy-MM-dd"));
        new SpUtil(activity, "teacher_client_sp");
        new TitleBar(activity).back().setTitle("班组").showRight("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCourse();
            }
        });
    }

    @OnClick(R.id.tv_area)
    void showArea(View view) {
        skip(AreaSelectActivity.class, "地区选择", 3);
    }

    @OnClick(R.id.tv_subject)
    void showSubject(View view) {
        skip(AddSubjectActivity.class, 2);
    }

    @OnClick(R.id.tv_grade)
    void showGrade(View view) {
        // AddGradeActivity posts this class's selectEvent when its getVo("0") value is 2.
        skip(AddGradeActivity.class, 2);
    }

    @OnClick(R.id.tv_version)
    void showVersion(View view) {
        skip(VersionListActivity.class, 1);
    }

    @OnClick(R.id.tv_start)
    void startTime(View view) {
        SimpleUtils.pickDate(activity, tv_start, new TimePickerCallBack() {
            @Override
            public void onDialogDismiss() {

            }
        });
    }

    @OnClick(R.id.tv_end)
    void endTime(View view) {
        SimpleUtils.pickDate(activity, tv_end, new TimePickerCallBack() {
            @Override
            public void onDialogDismiss() {

            }
        });
    }

    @OnClick(R.id.ll_photo1)
    void takePic1(View view) {
        // Only the slot number is set here; the bitmap reaches its ImageView later through
        // selectEvent.
        currentClick = 6;
        showWindow();
    }

    @OnClick(R.id.ll_photo2)
    void takePic2(View view) {
        currentClick = 7;
        showWindow();
    }

    @OnClick(R.id.ll_photo3)
    void takePic3(View view) {
        currentClick = 8;
        showWindow();
    }


    /**
     * Hides the keyboard, then shows the photo-source popup at the bottom of ll_main, or closes it
     * if it is already showing.
     */
    private void showWindow() {
        Utils.hideKeyboard(activity);
        if (popupView == null) {
            popupView = makeView(R.layout.window_select_photo);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getHeight(activity));
            LinearLayout window = (LinearLayout) popupView.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupView.findViewById(R.id.ll_content);
            TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
            TextView tv_photo = (TextView) popupView.findViewById(R.id.tv_photo);
            TextView tv_select = (TextView) popupView.findViewById(R.id.tv_select);
            //拍照
            tv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every capture uses the same temp.png in the image cache folder, so each new
                    // photo overwrites the previous one.
                    mCurrentPhotoFile = new File(InitUtil.getImageCachePath(
                            activity, Const.IMAGE_CACHE_FOLDER_NAME),
                            "temp.png");
                    Intent it_camera = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    it_camera.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(mCurrentPhotoFile));
                    startActivityForResult(it_camera, Const.REQUEST_CODE_IMAGE_CAPTURE);
                }
            });
            //从相册选择
            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it_photo = new Intent(Intent.ACTION_PICK, null);
                    it_photo.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(it_photo, Const.REQUEST_CODE_IMAGE_SELECTE);
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            // Tapping the outer area of the popup closes it.
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            // This empty listener takes clicks on the content panel, so they do not reach the
            // outer area's listener and close the popup.
            content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                }
            });
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * Each pick screen and ShowPhotoActivity reports back here; the popup is dismissed first,
     * since a photo flow may have left it open.
     */
    public void onEventMainThread(selectEvent event) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Only the first non-null field in this order is applied, so an event is expected to carry
        // a single choice; the tag keeps the id (or bitmap) that addCourse checks and sends.
        if (event.getGrade() != null) {
            tv_grade.setText(event.getGrade().getGradeName());
            tv_grade.setTag(event.getGrade().getGradeID());
        } else if (event.getSubject() != null) {
            tv_subject.setText(event.getSubject().getSubjectName());
            tv_subject.setTag(event.getSubject().getSubjectID());
        } else if (event.getArea() != null) {
            tv_area.setText(event.getArea().getText());
            tv_area.setTag(event.getArea().getId());
        } else if (event.getVersion() != null) {
            tv_version.setText(event.getVersion().getVersionName());
            tv_version.setTag(event.getVersion().getVersionID());
        } else if (event.getBitmap1() != null) {
            iv_image1.setImageBitmap(event.getBitmap1());
            iv_image1.setTag(event.getBitmap1());
        } else if (event.getBitmap2() != null) {
            iv_image2.setImageBitmap(event.getBitmap2());
            iv_image2.setTag(event.getBitmap2());
        } else if (event.getBitmap3() != null) {
            iv_image3.setImageBitmap(event.getBitmap3());
            iv_image3.setTag(event.getBitmap3());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // A capture counts only with RESULT_OK and a known target file, whose path is then
        // resolved and sent for preview.
        if (requestCode == Const.REQUEST_CODE_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (mCurrentPhotoFile != null) {
                uri = Uri.fromFile(mCurrentPhotoFile);
                String path = CropFileUtils.getPath(activity, uri);
                skip(ShowPhotoActivity.class, path, currentClick);
            }
        } else if (requestCode == Const.REQUEST_CODE_IMAGE_SELECTE) {
            // A cancelled gallery pick returns no data or no Uri, so nothing is opened.
            if (data != null && data.getData() != null) {
                uri = data.getData();
                String path = CropFileUtils.getPath(activity, uri);
                skip(ShowPhotoActivity.class, path, currentClick);
            }
        }
    }

    /**
     * Requires area, subject, grade and version tags in that order and shows a toast for the first
     * one missing. The remaining text fields are sent as typed, without checks.
     */
    private void addCourse() {
        if (tv_area.getTag() == null) {
            toast("请设置地区");
        } else if (tv_subject.getTag() == null) {
            toast("请设置科目");
        } else if (tv_grade.getTag() == null) {
            toast("请设置年级");
        } else if (tv_version.getTag() == null) {
            toast("请设置版本");
        } else {
            SpUtil sp = new SpUtil(activity, "teacher_client_sp");
            PostParams params = new PostParams();
            params.put("user_id", sp.getStringValue("teacher_client_uid"));
            params.put("course_name", et_course_name.getText().toString());
            params.put("course_type_id", "2");//班组课
            params.put("student_num", et_student_num.getText().toString());
            params.put("student_group", et_type.getText().toString());
            params.put("sum_buyer", "1");
            params.put("sum_course", et_long.getText().toString());
            // With rb_3 checked, isNoSumLower is "1" and sum_lower is forced to "0"; otherwise
            // sum_lower comes from et_most_num and isNoSumLower is "0".
            if (rg_real.getCheckedRadioButtonId() == R.id.rb_3) {
                params.put("isNoSumLower", "1");
                params.put("sum_lower", "0");
            } else {
                params.put("sum_lower", et_most_num.getText().toString());
                params.put("isNoSumLower", "0");
            }

            params.put("course_location", et_address.getText().toString());
            params.put("discount", "0");
            // create_time is today's date at send time, in the same yyyy-MM-dd form as the start
            // and end labels.
            params.put("create_time", Utils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"));
            // The tags set in onEventMainThread are sent as ids; the validation above guarantees
            // they are non-null, so toString cannot fail here.
            params.put("version_id", tv_version.getTag().toString());
            params.put("area_id", tv_area.getTag().toString());
            params.put("subject_id", tv_subject.getTag().toString());
            params.put("grade_id", tv_grade.getTag().toString());
            params.put("cost", et_price.getText().toString());
            params.put("introduction", et_intro.getText().toString());
            // With rb_1 checked, the course has fixed dates (isAnyTime "0" plus start and end);
            // otherwise isAnyTime is "1" and no dates are sent.
            if (rg_group.getCheckedRadioButtonId() == R.id.rb_1) {
                params.put("isAnyTime", "0");
                params.put("start_time", tv_start.getText().toString());
                params.put("end_time", tv_end.getText().toString());
            } else {
                params.put("isAnyTime", "1");
            }
            PostParams fileParams = new PostParams();
            // Only iv_image1's bitmap is written to a file and attached, as coursePic; with no
            // first image, fileParams stays empty.
            if (iv_image1.getTag() != null) {
                fileParams.put("coursePic", Utils.saveBitmapFile(activity, (Bitmap) iv_image1.getTag(), Const.IMAGE_CACHE_FOLDER_NAME));
            }
            HttpUtils.addMoreCourse(activity, fileParams, params, new RespListener(activity) {
                @Override
                public void getResp(JSONObject obj) {
                    LoginRespVo resp = GsonTools.getVo(obj.toString(), LoginRespVo.class);
                    if (resp.isSuccess()) {
                        toast("添加课程成功");
                        // The id for the next screen is read from the raw reply with optString,
                        // which gives an empty string if course_id is absent.
                        skip(CourseTimeSettingActivity.class, obj.optString("course_id"));
                        finish();
                    } else {
                        toast("添加课程失败");
                    }
                }

                @Override
                public void doFailed() {
                    toast("添加课程失败");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_add_more_course;
    }

    /**
     * Bus message for one pick: the handler checks grade, subject, area, version, then bitmaps 1
     * to 3, and uses the first non-null one.
     */
    public static class selectEvent {
        private AreaVo area;

        private SubjectVo subject;

        private GradeVo grade;

        private VersionVo version;

        private Bitmap bitmap1;
        private Bitmap bitmap2;
        private Bitmap bitmap3;

        public Bitmap getBitmap1() {
            return bitmap1;
        }

        public void setBitmap1(Bitmap bitmap1) {
            this.bitmap1 = bitmap1;
        }

        public Bitmap getBitmap2() {
            return bitmap2;
        }

        public void setBitmap2(Bitmap bitmap2) {
            this.bitmap2 = bitmap2;
        }

        public Bitmap getBitmap3() {
            return bitmap3;
        }

        public void setBitmap3(Bitmap bitmap3) {
            this.bitmap3 = bitmap3;
        }

        public AreaVo getArea() {
            return area;
        }

        public void setArea(AreaVo area) {
            this.area = area;
        }

        public SubjectVo getSubject() {
            return subject;
        }

        public void setSubject(SubjectVo subject) {
            this.subject = subject;
        }

        public GradeVo getGrade() {
            return grade;
        }

        public void setGrade(GradeVo grade) {
            this.grade = grade;
        }

        public VersionVo getVersion() {
            return version;
        }

        public void setVersion(VersionVo version) {
            this.version = version;
        }
    }
}
