/*
 * Drives the teacher home tab: setting up its view starts a Baidu location client and requests the
 * teacher's home info, which fills the stats views and caches name, income, score and avatar path
 * under SP_NAME. Each location fix the listener receives is posted to the server as the teacher's
 * position, and onDestroyView unregisters the listener and stops the client. onResume configures
 * the image loader and shows the cached avatar, and a response with a non-empty portrait path
 * replaces both the cache and the image. The sp field, assigned in setListener, is also read by
 * the auth click handler.
 */
package com.dorvelio.teacherclient.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.widget.CircleImageView;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.chatui.GoodTalkActivity;
import com.dorvelio.teacherclient.activity.course.AuthActivity;
import com.dorvelio.teacherclient.activity.portal.MyInfoActivity;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.HomeTeacherVo;

import org.json.JSONObject;

//老师首页
public class HomeFragment extends BaseFragment {
    @ViewInject(R.id.ci_hedaer)
    private CircleImageView ci_header;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_desc)
    private TextView tv_desc;
    @ViewInject(R.id.tv_income)
    private TextView tv_income;
    @ViewInject(R.id.tv_student_num)
    private TextView tv_student_num;
    @ViewInject(R.id.tv_fans)
    private TextView tv_fans;
    @ViewInject(R.id.tv_long)
    private TextView tv_long;
    @ViewInject(R.id.tv_buy_num)
    private TextView tv_buy_num;
    @ViewInject(R.id.tv_comment_num)
    private TextView tv_comment_num;
    @ViewInject(R.id.rl_contanct)
    private RelativeLayout rl_contanct;


    /**
     * Assigned only in onResume; the home-info callback uses both fields to show a new portrait,
     * so it relies on onResume having run before a response arrives.
     */
    private ImageLoader mImageLoader;
    private DisplayImageOptions mImageLoaderOptions;


    //定位相关
    LocationClient mLocClient;
    /**
     * A single listener instance, so the same object that setListener registers is the one
     * onDestroyView unregisters.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    @Override
    public void onResume() {
        super.onResume();
        mImageLoader = ImageLoader.getInstance();
        // init runs on the shared ImageLoader on every resume; universal-image-loader keeps its
        // first configuration and ignores later inits.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        mImageLoaderOptions = new DisplayImageOptions.Builder() // 设置图片在加载期间显示的图片
                .showImageOnLoading(R.drawable.defaultpicturebackground) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.defaultpicturebackground) // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true) // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)// 保存的时候转化为RGB565
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        SpUtil sp = new SpUtil(activity, Const.SP_NAME);
        // The cached avatar is a path relative to DOMAIN, so a stored "upload/a.jpg" is fetched
        // from DOMAIN + "upload/a.jpg"; a failed load shows defaultpicturebackground.
        mImageLoader.displayImage(Const.DOMAIN + sp.getStringValue(Const.TEACHER_AVATAR), ci_header, mImageLoaderOptions);

    }

    /**
     * The location client started with this view is stopped with it, so no fix reaches a fragment
     * without a view.
     */
    @Override
    public void onDestroyView() {
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        super.onDestroyView();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.frgment_home;
    }

    @Override
    protected void setListener() {

        // A new client is made each time the view is set up, and onDestroyView stops it, so each
        // view lifetime owns one client.
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll asks Baidu for its own latitude/longitude system, and those coordinates are what
        // the position update sends.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span asks for a fix about once a second while the client runs, and every
        // non-null fix triggers an upload, so the server can receive up to one position per
        // second.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Default header image, replaced once a portrait loads.
        ci_header.setImageResource(R.drawable.icon_default_header);

        activity.showDialog();
        PostParams params = new PostParams();
        // Assigns the field rather than a local because auth() later reads TEACHER_ID through this
        // same sp.
        sp = new SpUtil(activity, Const.SP_NAME);
        params.put("uid", sp.getStringValue(Const.UID));
        HttpUtils.getHomeInfo(activity, params, new RespListener(activity) {
            @Override
            public void doFailed() {


            }

            @Override
            public void getResp(JSONObject obj) {
                HomeTeacherVo respVo = GsonTools.getVo(obj.toString(), HomeTeacherVo.class);
                // A response that parses to null or has no teacher leaves the views and the cached
                // values untouched.
                if (respVo != null && respVo.getTeacher() != null) {
                    tv_name.setText(respVo.getTeacher().getName());
                    tv_desc.setText(respVo.getTeacher().getIntroduction());
                    tv_income.setText(respVo.getTeacher().getSum_income());
                    tv_student_num.setText(respVo.getTeacher().getSum_student_num());
                    tv_comment_num.setText(respVo.getTeacher().getSum_score());
                    tv_fans.setText(respVo.getTeacher().getSum_be_collected());
                    tv_long.setText(respVo.getTeacher().getSum_buy_num());
                    tv_buy_num.setText(respVo.getTeacher().getSum_intention_num());

                    // Only a non-empty portrait path replaces the cached avatar and the shown
                    // image; an empty path keeps whatever onResume displayed.
                    if (!Utils.isEmpty(respVo.getTeacher().getPortrait_url())) {
                        sp.setValue(Const.TEACHER_AVATAR, respVo.getTeacher().getPortrait_url());
                        mImageLoader.displayImage(Const.DOMAIN + respVo.getTeacher().getPortrait_url(), ci_header, mImageLoaderOptions);
                    }


                    sp.setValue(Const.TEACHER_NAME, respVo.getTeacher().getName());
                    sp.setValue(Const.TEACHER_INCOME, respVo.getTeacher().getSum_income());
                    sp.setValue(Const.BEVA_NUM, respVo.getTeacher().getSum_beva_num());
                    sp.setValue(Const.SUM_SCORE, respVo.getTeacher().getSum_score());

                }
            }
        });


    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Null fixes are dropped before anything is built or sent.
            if (location == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            if (location != null) {
                getLocationInfo(location);
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    private void getLocationInfo(BDLocation location) {
        if (location != null) {

            // Latitude and longitude are passed in that order and become the lat and lng
            // parameters.
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            to_update_teacher_position(lat, lng);
        } else {
            Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();
        }
    }

    //更新老师坐标位置
    void to_update_teacher_position(double lat, double lng) {
        PostParams params = new PostParams();
        params.put("uid", new SpUtil(activity, Const.SP_NAME).getStringValue(Const.UID));
        // Coordinates are sent as Double.toString text, e.g. 116.404 becomes "116.404".
        params.put("lng", lng + "");
        params.put("lat", lat + "");
        HttpUtils.update_teacher_position(activity, params, new RespListener(activity) {
            @Override
            public void doFailed() {

            }

            @Override
            public void getResp(JSONObject obj) {
                System.out.print("update_teacher_position :" + obj);
            }
        });
    }

    @OnClick(R.id.rl_info)
    void showInfo(View v) {
        activity.skip(MyInfoActivity.class);
    }

    private SpUtil sp;//跳转认证需要判断是否已经完善资料

    @OnClick(R.id.lly_auth)
    void auth(View v) {

        // No code in this class writes TEACHER_ID, so the check sees whatever was stored earlier;
        // an empty value shows a toast instead of opening AuthActivity.
        if (Utils.isEmpty(sp.getStringValue(Const.TEACHER_ID))) {

            activity.toast("请先认证个人资料");
        } else {
            activity.skip(AuthActivity.class);
        }
    }

    @Override
    public void doExtra() {
        // The platform-contact row is hidden here, so its click handler runs only if the row is
        // made visible again.
        rl_contanct.setVisibility(View.GONE);

    }
    //与平台沟通
    @OnClick(R.id.rl_contanct)
    void rl_contanct(View v){
        Intent intent = new Intent(getActivity(), GoodTalkActivity.class);
        startActivity(intent);
    }

    //课程设置
    @OnClick(R.id.tv_authCourse)
    void authCourse(View v){
        // ClassFragment extends BaseActivity, so it is started as an activity with an Intent
        // rather than attached as a fragment.
        Intent intent = new Intent(getActivity(), ClassFragment.class);
        startActivity(intent);
    }
}
