/*
 * A form screen for creating a single course. The version, area, subject and grade rows open
 * picker screens, and those pickers reply with EventBus selectEvent posts; onEventMainThread
 * writes each chosen name into a text view and keeps the chosen id as that view's tag. Each image
 * slot opens a bottom popup that offers the camera or the gallery, and the resulting file path
 * goes to ShowPhotoActivity along with the slot code held in currentClick. The title bar's next
 * button runs addCourse, which builds the request from the tags and input fields and, on success,
 * opens CourseTimeSettingActivity with the returned course id. The screen registers with EventBus
 * in doBusiness and unregisters in onDestroy.
 */
package com.dorvelio.teacherclient.activity.course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
 * 单个课程设置
 */
public class AddSingleCourseActivity extends BaseActivity {
	/**
	 * Root layout that the photo popup is anchored to at the bottom of the screen.
	 */
	@ViewInject(R.id.ll_main)
	private LinearLayout ll_main;
	// 课程名称
	@ViewInject(R.id.et_course_name)
	private EditText et_course_name;
	@ViewInject(R.id.tv_version)
	private TextView tv_version;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_subject)
	private TextView tv_subject;
	@ViewInject(R.id.tv_grade)
	private TextView tv_grade;
	// 总课时
	@ViewInject(R.id.et_long)
	private EditText et_long;
	// 课程介绍
	@ViewInject(R.id.et_intro)
	private EditText et_intro;
	// 打折
	@ViewInject(R.id.et_discount)
	private EditText et_discount;
	// 时间类型radio
	@ViewInject(R.id.rg_group)
	private RadioGroup rg_group;
	// 开始结束时间控件
	@ViewInject(R.id.tv_start)
	private TextView tv_start;
	@ViewInject(R.id.tv_end)
	private TextView tv_end;
	// 课程图片
	@ViewInject(R.id.iv_image1)
	private ImageView iv_image1;
	@ViewInject(R.id.iv_image2)
	private ImageView iv_image2;
	@ViewInject(R.id.iv_image3)
	private ImageView iv_image3;
	// 老师，学生课时费
	@ViewInject(R.id.et_teacher)
	private EditText et_teacher;
	@ViewInject(R.id.et_student)
	private EditText et_student;

	/**
	 * The popup and its view are built once, on the first showWindow call; a null popupView means
	 * they have not been built yet.
	 */
	private PopupWindow popupWindow;
	private View popupView;
	/**
	 * Slot code for the image being chosen: 3, 4 or 5 for the first, second or third image. It is
	 * set before the popup opens and is forwarded to ShowPhotoActivity with the chosen photo.
	 */
	private int currentClick = 3;
	/**
	 * Set only when the camera option is picked. It always points at the same temp.png in the
	 * image cache folder, so each new capture overwrites the last one.
	 */
	private File mCurrentPhotoFile;

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_add_course;
	}

	/**
	 * Registering first lets this screen receive the picker replies. Both date fields start at
	 * today's date in yyyy-MM-dd form, so a dated course has values even if the teacher never
	 * opens a picker.
	 */
	@Override
	public void doBusiness() {
		EventBus.getDefault().register(this);
		tv_start.setText(Utils.formatTime(System.currentTimeMillis() + "",
				"yyyy-MM-dd"));
		tv_end.setText(Utils.formatTime(System.currentTimeMillis() + "",
				"yyyy-MM-dd"));
		new TitleBar(activity).back().setTitle("课程信息设置")
				.showRight("下一步", new OnClickListener() {
					@Override
					public void onClick(View v) {
						addCourse();
					}
				});
	}

	@OnClick(R.id.ll_area)
	void showArea(View view) {
		// The last argument tells the next screen which caller to report back to;
		// AreaSelectActivity reads it as 2 for this screen.
		skip(AreaSelectActivity.class, "地区选择", 2);
	}

	@OnClick(R.id.ll_subject)
	void showSubject(View view) {
		// AddSubjectActivity reads this 1 as its from value and replies with an
		// AddSingleCourseActivity.selectEvent.
		skip(AddSubjectActivity.class, 1);
	}

	@OnClick(R.id.ll_grade)
	void showGrade(View view) {
		// The 1 tells the grade picker which caller it is replying to, in the same way as for the
		// subject picker.
		skip(AddGradeActivity.class, 1);
	}

	@OnClick(R.id.ll_version)
	void showVersion(View view) {
		skip(VersionListActivity.class, 0);
	}

	@OnClick(R.id.ll_start)
	void startTime(View view) {
		// The dismiss callback does nothing here, so any change to tv_start is left to pickDate.
		SimpleUtils.pickDate(activity, tv_start, new TimePickerCallBack() {
			@Override
			public void onDialogDismiss() {
			}
		});
	}

	@OnClick(R.id.ll_end)
	void endTime(View view) {
		SimpleUtils.pickDate(activity, tv_end, new TimePickerCallBack() {
			@Override
			public void onDialogDismiss() {
			}
		});
	}

	/**
	 * The slot code must be set before the popup opens, because onActivityResult forwards whatever
	 * value currentClick holds when the photo comes back.
	 */
	@OnClick(R.id.iv_image1)
	void takePic1(View view) {
		currentClick = 3;
		showWindow();
	}

	@OnClick(R.id.iv_image2)
	void takePic2(View view) {
		currentClick = 4;
		showWindow();
	}

	@OnClick(R.id.iv_image3)
	void takePic3(View view) {
		currentClick = 5;
		showWindow();
	}

	/**
	 * The keyboard is hidden first so it does not cover the sheet. The popup fills the full screen
	 * height, and the outer ll_window area acts as a backdrop that dismisses on tap.
	 */
	private void showWindow() {
		Utils.hideKeyboard(activity);
		if (popupView == null) {
			popupView = makeView(R.layout.window_select_photo);
			popupWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, AppUtils.getHeight(activity));
			LinearLayout window = (LinearLayout) popupView
					.findViewById(R.id.ll_window);
			LinearLayout content = (LinearLayout) popupView
					.findViewById(R.id.ll_content);
			TextView tv_cancel = (TextView) popupView
					.findViewById(R.id.tv_cancel);
			TextView tv_photo = (TextView) popupView
					.findViewById(R.id.tv_photo);
			TextView tv_select = (TextView) popupView
					.findViewById(R.id.tv_select);
			// Camera option: the capture intent is given a file Uri through EXTRA_OUTPUT, so the
			// image is written to mCurrentPhotoFile and does not come back in the result intent.
			tv_photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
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
			tv_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it_photo = new Intent(Intent.ACTION_PICK, null);
					it_photo.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(it_photo, Const.REQUEST_CODE_IMAGE_SELECTE);
				}
			});
			tv_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			window.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			// This empty listener makes the content panel clickable, so taps on the panel are
			// consumed there and do not fall through to ll_window, which would dismiss the popup.
			content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		// A call made while the popup is already showing closes it instead of showing it again.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Reply carrier for the pickers. A sender fills one field, and the receiver applies only the
	 * first non-null field in the order grade, subject, area, version, bitmap1, bitmap2, bitmap3,
	 * so any other fields that are set are ignored.
	 */
	static public class selectEvent {
		private AreaVo area;
		private SubjectVo subject;
		private GradeVo grade;
		private Bitmap bitmap1;
		private Bitmap bitmap2;
		private Bitmap bitmap3;
		private VersionVo version;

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

	/**
	 * Any reply first closes the photo popup. Example: an event whose only field is a subject
	 * shows the subject name in tv_subject and stores its id as the tag, which addCourse later
	 * sends as subject_id. Bitmaps are kept as tags so addCourse can save the first image again.
	 */
	public void onEventMainThread(selectEvent event) {
		if (popupWindow != null)
			popupWindow.dismiss();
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

	/**
	 * A camera result is used only when it is RESULT_OK and a target file exists, and the path is
	 * read from that file. A gallery result is used whenever the intent carries a Uri. In both
	 * cases the path and the current slot code go to ShowPhotoActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Const.REQUEST_CODE_IMAGE_CAPTURE && resultCode == RESULT_OK) {
			if (mCurrentPhotoFile != null) {
				skip(ShowPhotoActivity.class, CropFileUtils.getPath(
						activity, Uri.fromFile(mCurrentPhotoFile)), currentClick);
			}
		} else if (requestCode == Const.REQUEST_CODE_IMAGE_SELECTE && data != null && data.getData() != null) {
			skip(ShowPhotoActivity.class,
					CropFileUtils.getPath(activity,
							data.getData()), currentClick);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops picker replies from reaching a destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Reads the version, area, subject and grade ids from view tags, which are set only after a
	 * selection, so until all four are picked it asks for them and sends nothing.
	 */
	private void addCourse() {
		if (tv_version.getTag() == null || tv_area.getTag() == null
				|| tv_subject.getTag() == null || tv_grade.getTag() == null) {
			toast("请设置版本、地区、科目和年级");
			return;
		}
		showDialog();
		// The user id comes from the teacher_client_sp preferences under teacher_client_uid.
		SpUtil sp = new SpUtil(activity, "teacher_client_sp");
		PostParams params = new PostParams();
		params.put("user_id", sp.getStringValue("teacher_client_uid"));
		params.put("course_name", et_course_name.getText().toString());
		// The course type, counters, minimum number and location are sent as fixed values; only
		// the fields below come from the form.
		params.put("course_type_id", "1");
		params.put("sum_buyer", "0");
		params.put("student_num", "0");
		params.put("student_group", "0");
		params.put("create_time",
				Utils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"));
		params.put("sum_lower", "10");
		params.put("course_location", "1");
		params.put("version_id", tv_version.getTag().toString());
		params.put("area_id", tv_area.getTag().toString());
		params.put("subject_id", tv_subject.getTag().toString());
		params.put("grade_id", tv_grade.getTag().toString());
		params.put("sum_course", et_long.getText().toString());
		params.put("introduction", et_intro.getText().toString());
		// A blank discount is sent as "0". Every other text field is sent exactly as typed.
		params.put("discount", Utils.isEmpty(et_discount.getText().toString()) ? "0"
				: et_discount.getText().toString());
		// With rb_1 checked the course is fixed-time: isAnyTime is "0" and both dates are sent.
		// Any other choice sends isAnyTime "1" and no dates.
		if (rg_group.getCheckedRadioButtonId() == R.id.rb_1) {
			params.put("isAnyTime", "0");
			params.put("start_time", tv_start.getText().toString());
			params.put("end_time", tv_end.getText().toString());
		} else {
			params.put("isAnyTime", "1");
		}
		params.put("CostOfClassMode1", et_teacher.getText().toString());
		params.put("CostOfClassMode2", et_student.getText().toString());
		// The request attaches only the first image slot, as coursePic; the bitmap stored in its
		// tag is first written to a file in the image cache folder.
		PostParams fileParams = new PostParams();
		if (iv_image1.getTag() != null){
			
			fileParams.put("coursePic", Utils.saveBitmapFile(activity, (Bitmap) iv_image1
					.getTag(), Const.IMAGE_CACHE_FOLDER_NAME));
		}
		// A success flag in the response opens the time-setting screen with course_id. If that key
		// is missing, optString gives an empty string. finish removes this form from the back
		// stack. A false flag or a failed request shows the failure toast and leaves the form as
		// it is.
		HttpUtils.addSingleCourse(activity, fileParams, params,
				new RespListener(activity) {
					@Override
					public void getResp(JSONObject obj) {
						LoginRespVo resp = GsonTools.getVo(obj.toString(),
								LoginRespVo.class);
						if (resp.isSuccess()) {
							toast("添加课程成功");
							activity.skip(CourseTimeSettingActivity.class,
									obj.optString("course_id"));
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
