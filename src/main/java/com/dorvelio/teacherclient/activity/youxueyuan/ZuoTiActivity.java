/*
 * Runs a teacher qualification exam for the relation id passed in as vo "0". It loads the paper's
 * question list, then fetches and shows each question's detail: a stem with four options for type
 * 1, or a photo-answer area for any other type. Answers come from the radio group as a letter, or
 * as a bitmap delivered through an EventBus getBitEvent and kept as the ImageView's tag. Each
 * answer is posted on its own, and once the answer at maxIndex succeeds the whole paper is
 * submitted. The fields index, maxIndex, data, choiceDaAn and the iv_image tag are shared across
 * these steps. EventBus registration in doBusiness must come before any photo event, and it is
 * undone in onDestroy.
 */
package com.dorvelio.teacherclient.activity.youxueyuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.CropFileUtils;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.InitUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.portal.ShowPhotoActivity;
import com.dorvelio.teacherclient.component.TitleBar;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.view.WorkHorizontalSrollView;
import com.dorvelio.teacherclient.vo.MessageVo;
import com.dorvelio.teacherclient.vo.ShiTiDetailXuanZe;
import com.dorvelio.teacherclient.vo.ShiTiXinXiVo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作用：作题
 */

public class ZuoTiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Camera output target, set when the camera option is chosen and read back in
     * onActivityResult. The camera app writes the photo here, so the result intent carries no
     * data.
     */
    private File mCurrentPhotoFile;
    /**
     * Position in data of the question on screen. Only the next button advances it, and only after
     * that question's answer request has been started.
     */
    private int index = 0;
    private int maxIndex = 0;
    /**
     * Question list for the paper. The list-query callback replaces it wholesale, so it starts
     * empty until the server answers.
     */
    private List<ShiTiXinXiVo> data = new ArrayList<>();
    private Map<String, Integer> selectCache = new HashMap<>();
    /**
     * Relation id sent with every list, answer and submit request; nothing is fetched when it is
     * null or empty.
     */
    private String guanXiId;
    @ViewInject(R.id.linear_layout1)
    private LinearLayout linear_layout1;
    @ViewInject(R.id.tv_question)
    private TextView tv_question;
    @ViewInject(R.id.tv_answer1)
    private TextView tv_answer1;
    @ViewInject(R.id.tv_answer2)
    private TextView tv_answer2;
    @ViewInject(R.id.tv_answer3)
    private TextView tv_answer3;
    @ViewInject(R.id.tv_answer4)
    private TextView tv_answer4;
    @ViewInject(R.id.task_hor)
    private WorkHorizontalSrollView taskHor;
    @ViewInject(R.id.tv_next)
    private TextView tv_next;
    @ViewInject(R.id.show_photo)
    private RelativeLayout show_photo;
    @ViewInject(R.id.layout_takephoto)
    private RelativeLayout layout_takephoto;
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    @ViewInject(R.id.iv_image)
    private ImageView iv_image;
    @ViewInject(R.id.rb_a)
    private RadioButton rb_a;
    @ViewInject(R.id.rb_b)
    private RadioButton rb_b;
    @ViewInject(R.id.rb_c)
    private RadioButton rb_c;
    @ViewInject(R.id.rb_d)
    private RadioButton rb_d;
    @ViewInject(R.id.rb_group)
    private RadioGroup rb_group;
    private PopupWindow popupWindow;
    private View popupView;
    private TitleBar mTitleBar;

    private boolean isChecked;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_zuo_ti;
    }

    @Override
    public void doBusiness() {
        mTitleBar = new TitleBar(activity).setTitle("教师从业资格考试").back();
        EventBus.getDefault().register(this);
        guanXiId = (String) getVo("0");
        Log.e("uu", String.valueOf(guanXiId));
        if (guanXiId != null && !guanXiId.equals("")) {
            showDialog();
            queryShiTiXinXi(true);
        }

    }

    /**
     * Fetches the question list. On success it sizes the progress strip, works out maxIndex and
     * loads the first question's detail. An empty list only shows a toast, and data stays empty,
     * so the next button then does nothing.
     */
    private void queryShiTiXinXi(final boolean isFirst) {
        if (isFirst) {
            activity.showDialog();
        }
        PostParams params = new PostParams();
        params.put("guanxi_id", guanXiId);
        HttpUtils.queryShiTiXinXi(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                data = GsonTools.getList(obj, ShiTiXinXiVo.class);
                if (!Utils.isEmpty(data)) {
                    taskHor.setNum(data.size());
                    // maxIndex is the last valid position in data, e.g. 5 questions give 4; the
                    // next button is shown only when there is more than one question, and a
                    // single question is answered through the title bar's submit action at once.
                    maxIndex = data.size() - 1;
                    if (maxIndex != 0 && maxIndex > 0) {
                        tv_next.setVisibility(View.VISIBLE);
                    } else {
                        mTitleBar.showRight("提交试卷", submitAction);
                    }
                    // The type comes from the list entry, not from the detail, and is passed along
                    // so setAnswer can choose the layout.
                    queryShiTiXiangqing(data.get(0).getT_teacher_shiti_id() + "", data.get(0).getShiti_type() + "");

                } else {
                    activity.toast("暂无试卷相关信息");
                }
            }

            @Override
            public void doFailed() {
                activity.toast("获取试卷失败");
            }
        });
    }

    /**
     * Loads one question's detail. Only the first element of the response is used, for both the
     * stem and the options. A failed request changes nothing on screen, so the previous question
     * stays visible.
     */
    private void queryShiTiXiangqing(String exid, final String type) {
        PostParams params = new PostParams();
        params.put("shiti_id", exid);
        HttpUtils.queryShiTiDetail(activity, params, new RespJSONArrayListener(activity) {
            @Override
            public void getResp(JSONArray obj) {
                List<ShiTiDetailXuanZe> data = GsonTools.getList(obj, ShiTiDetailXuanZe.class);
                if (Utils.isEmpty(data)) {
                    toast("此题未提供选项");
                } else {
                    tv_question.setText(data.get(0).getShiti_tigan());
                    setAnswer(0, data, type);
                }
            }

            @Override
            public void doFailed() {
            }
        });
    }


    /**
     * Submits the whole paper by relation id. Success is the rst field equal to the string "true";
     * anything else, or a failed request, only shows the failure toast.
     */
    public void submitShiJuan() {

        PostParams params = new PostParams();
        params.put("guanxi_id", guanXiId);
        HttpUtils.submitShiJuan(activity, params, new RespListener(activity) {
            @Override
            public void getResp(JSONObject obj) {
                MessageVo msg = GsonTools.getVo(obj.toString(), MessageVo.class);
                if (msg.getRst().equals("true")) {
                    toast("提交试卷成功");
                } else {
                    toast("提交试卷失败");
                }
            }

            @Override
            public void doFailed() {
                toast("提交试卷失败");
            }
        });
    }

    /**
     * Sends one answer. For type "1" the letter goes in xuanze_daan. For any other type the bitmap
     * held in iv_image's tag is saved to a file and uploaded as daanPic. The index parameter is
     * final and captured, so the callback compares the position that was answered rather than the
     * field, which onClick has already incremented by then.
     */
    private void daTiShiJuan(String exid, String type, String choice, final int index) {
        PostParams params = new PostParams();
        params.put("shiti_id", exid);
        params.put("guanxi_id", guanXiId);
        if (type.equals("1")) {
            params.put("xuanze_daan", choice);
            HttpUtils.daTi(activity, params, new RespListener(activity) {
                @Override
                public void getResp(JSONObject obj) {
                    MessageVo msg = GsonTools.getVo(obj.toString(), MessageVo.class);
                    if (msg.getRst().equals("true")) {
                        if (index == maxIndex) {
                            submitShiJuan();
                        }
                    }
                }

                @Override
                public void doFailed() {
                    toast("答题失败");
                }
            });

        } else {
            PostParams fileParams = new PostParams();

            // The tag, not the drawable, holds the answer bitmap; onEventMainThread sets both, and
            // onClick clears both.
            fileParams.put("daanPic", Utils.saveBitmapFile(activity, (Bitmap) iv_image.getTag(), Const.IMAGE_CACHE_FOLDER_NAME));
            HttpUtils.daTiOther(activity, params, fileParams, new RespListener(activity) {
                @Override
                public void getResp(JSONObject obj) {
                    MessageVo msg = GsonTools.getVo(obj.toString(), MessageVo.class);
                    if (msg.getRst().equals("true")) {
                        if (index == maxIndex) {
                            submitShiJuan();
                        }
                    }
                }

                @Override
                public void doFailed() {
                    toast("答题失败");
                }
            });

        }
    }

    /**
     * Each loop pass applies the same settings from the first element, so the result depends only
     * on type, and an empty list leaves the views as they were. Choice questions show the first
     * four radio group children beside the four option texts.
     */
    private void setAnswer(int selectPosition, List<ShiTiDetailXuanZe> data, String type) {

        for (int i = 0; i < data.size(); i++) {
            if (type.equals("1")) {
                show_photo.setVisibility(View.GONE);
                layout_takephoto.setVisibility(View.GONE);
                linear_layout1.setVisibility(View.VISIBLE);
                tv_answer1.setVisibility(View.VISIBLE);
                rb_group.getChildAt(0).setVisibility(View.VISIBLE);
                tv_answer1.setText(data.get(0).getOption_a());
                tv_answer2.setVisibility(View.VISIBLE);
                rb_group.getChildAt(1).setVisibility(View.VISIBLE);
                tv_answer2.setText(data.get(0).getOption_b());
                tv_answer3.setVisibility(View.VISIBLE);
                rb_group.getChildAt(2).setVisibility(View.VISIBLE);
                tv_answer3.setText(data.get(0).getOption_c());
                tv_answer4.setVisibility(View.VISIBLE);
                rb_group.getChildAt(3).setVisibility(View.VISIBLE);
                tv_answer4.setText(data.get(0).getOption_d());
            } else {
                // A photo question hides the whole option block and shows the photo preview and
                // the take-photo button instead.
                linear_layout1.setVisibility(View.GONE);
                show_photo.setVisibility(View.VISIBLE);
                layout_takephoto.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Letter "a" to "d" for the current choice, or empty when nothing is chosen; onClick resets it
     * for each new question.
     */
    private String choiceDaAn = "";

    /**
     * The title bar's submit action for the last question. It reads index and choiceDaAn at click
     * time, after the increment in onClick, so it sends the last question with whatever choice is
     * set when the title button is pressed; with index equal to maxIndex the success callback then
     * calls submitShiJuan. A photo question has nothing to upload until a photo is picked.
     */
    private final View.OnClickListener submitAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The photo check applies only to non-choice questions; a choice question is sent with
            // whatever choiceDaAn holds.
            if (data.get(index).getShiti_type() != 1 && iv_image.getTag() == null) {
                toast("请答题");
                return;
            }
            daTiShiJuan(data.get(index).getT_teacher_shiti_id() + "", data.get(index).getShiti_type() + "", choiceDaAn, index);
        }
    };

    @Override
    @OnClick({R.id.tv_next, R.id.layout_takephoto, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_takephoto:
                showWindow();
                break;

            case R.id.tv_next://下一题

                if (!Utils.isEmpty(data)) {
                    // A choice question is answered by a letter and any other type by a photo;
                    // only an answered question is sent and left for the next one.
                    if (data.get(index).getShiti_type() == 1 ? choiceDaAn.equals("") : iv_image.getTag() == null) {
                        toast("请答题");
                    } else {
                        daTiShiJuan(data.get(index).getT_teacher_shiti_id() + "", data.get(index).getShiti_type() + "", choiceDaAn, index);
                        // Logs the first radio button's state before and after the reset below.
                        Log.e("vvv", rb_a.isChecked() + "+====");
                        // Each radio button is unchecked by itself, so the next question shows no
                        // choice from the previous one.
                        rb_a.setChecked(false);
                        rb_b.setChecked(false);
                        rb_c.setChecked(false);
                        rb_d.setChecked(false);
                        Log.e("vvv222", rb_a.isChecked() + "+====");
                        // The move is onto the last question, so next is hidden and submit is
                        // offered. For example, with 3 questions maxIndex is 2, and answering
                        // index 1 hides next.
                        if (index + 1 == maxIndex) {
                            tv_next.setVisibility(View.INVISIBLE);
                            mTitleBar.showRight("提交试卷", submitAction);
                        }
                        // 加载下一题
                        int nextIndex = Math.min(index + 1, maxIndex);
                        // Math.min keeps the lookup inside data even if index were already at
                        // maxIndex.
                        queryShiTiXiangqing(data.get(nextIndex).getT_teacher_shiti_id() + "", data.get(nextIndex).getShiti_type() + "");
                        // Advances the progress strip by one, matching the index++ below.
                        taskHor.setAddQuestions();
                        // The choice and photo are cleared before index moves on so the next
                        // question starts unanswered; the radio buttons were unchecked above for
                        // the same reason.
                        choiceDaAn = "";
                        iv_image.setImageBitmap(null);
                        iv_image.setTag(null);
                        // Incremented only after the request is started; the callback relies on
                        // its captured copy.
                        index++;
                    }
                }

        }
    }

    @OnRadioGroupCheckedChange(R.id.rb_group)
    void checkedChoice(RadioGroup group, int checkedId) {
        Log.e("jilu", "jilu");
        if (checkedId == R.id.rb_a) {
            choiceDaAn = "a";
            Log.e("vvv333", rb_a.isChecked() + "+====");
        } else if (checkedId == R.id.rb_b) {
            choiceDaAn = "b";
        } else if (checkedId == R.id.rb_c) {
            choiceDaAn = "c";
            Log.e("ccc", "c");
        } else {
            choiceDaAn = "d";
        }
    }


    /**
     * The popup is built on the first call and reused after that; later calls only toggle it. It
     * fills the width and the screen height and is anchored to the bottom of ll_main.
     */
    private void showWindow() {
        Utils.hideKeyboard(activity);
        if (popupView == null) {
            popupView = makeView(R.layout.window_select_photo);
            popupWindow = new PopupWindow(popupView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getHeight(activity));
            LinearLayout window = (LinearLayout) popupView.findViewById(R.id.ll_window);
            LinearLayout content = (LinearLayout) popupView.findViewById(R.id.ll_content);
            TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
            TextView tv_photo = (TextView) popupView.findViewById(R.id.tv_photo);
            TextView tv_select = (TextView) popupView.findViewById(R.id.tv_select);

            tv_photo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 辅助类 存储图片
                    mCurrentPhotoFile = new File(InitUtil.getImageCachePath(activity,
                            Const.IMAGE_CACHE_FOLDER_NAME), "temp.png");
                    Intent it_camera = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    it_camera.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(mCurrentPhotoFile));
                    startActivityForResult(it_camera, Const.REQUEST_CODE_IMAGE_CAPTURE);
                }
            });


            tv_select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The gallery pick returns a content URI in the result intent, which
                    // onActivityResult turns into a path.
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

            // Tapping the dimmed area outside the content closes the popup.
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // The empty listener makes the content area clickable, so taps inside it are consumed
            // and do not reach the outer dismiss handler.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // A second tap on the take-photo button closes an open popup instead of showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(ll_main,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * Event object carrying the answer bitmap; onEventMainThread receives it on the main thread.
     */
    public static class getBitEvent {
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * Invoked by EventBus on the main thread after registration. The bitmap is stored both for
     * display and as the tag that answer checks and uploads read. The popup is closed if it was
     * ever built.
     */
    public void onEventMainThread(getBitEvent event) {
        iv_image.setImageBitmap(event.getBitmap());
        iv_image.setTag(event.getBitmap());
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Both routes resolve the image to a file path and open ShowPhotoActivity with request code
     * 11. The chosen bitmap then comes back as a getBitEvent rather than through this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        switch (requestCode) {
            // 拍照获取图片
            case Const.REQUEST_CODE_IMAGE_CAPTURE:
                // The capture result is checked for RESULT_OK, since a cancelled capture leaves
                // the file unwritten.
                if (resultCode == RESULT_OK) {
                    if (mCurrentPhotoFile != null) {
                        skip(ShowPhotoActivity.class, CropFileUtils.getPath(activity, Uri
                                .fromFile(mCurrentPhotoFile)), 11);
                    }
                }
                break;
            // 从相册中取图片
            case Const.REQUEST_CODE_IMAGE_SELECTE:
                // A cancelled pick gives a null intent or URI, which the checks skip.
                if (data != null && data.getData() != null) {
                    skip(ShowPhotoActivity.class, CropFileUtils.getPath(activity, data.getData()), 11);
                }
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters so the destroyed activity no longer receives bitmap events, pairing with the
        // register in doBusiness.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
