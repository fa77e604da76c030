/*
 * Fills a screen with three course sections of up to two course cards each, plus a score ranking
 * list. setListener sets up the shared image loader and its display options, then sends four
 * independent requests. Each reply replaces one of the four data lists and fills that section's
 * views. The click handler reads the same lists to open the detail screen for the tapped card, so
 * a card tap only navigates once its list holds an item at that position. The image loader must be
 * ready before any reply arrives, because every course callback uses it for card pictures.
 */
package com.dorvelio.teacherclient.activity.youxueyuan;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.adapter.XueYuanTopAdapter;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.view.MyListView;
import com.dorvelio.teacherclient.vo.TopPaiHangVo;
import com.dorvelio.teacherclient.vo.XueYuanCourseVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Fragment whose injected views are filled from request callbacks; `activity` from the base class
 * supplies the dialog, toasts, navigation and the context for each request.
 */
public class YouXueYuanActivity extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.tv_right)
    private LinearLayout tv_right;
    @ViewInject(R.id.top_list)
    private MyListView top_list;
    @ViewInject(R.id.tv_bixiucourse_more)
    private TextView tv_bixiucourse_more;
    @ViewInject(R.id.tv_xuanxiucourse_more)
    private TextView tv_xuanxiucourse_more;
    @ViewInject(R.id.tv_kaohecourse_more)
    private TextView tv_kaohecourse_more;
    /**
     * Each *_all container wraps one card and is a click target in onClick; a reply sets it
     * VISIBLE only when it holds an item for that slot.
     */
    @ViewInject(R.id.bixiu_courseoneall)
    private LinearLayout bixiu_courseoneall;
    @ViewInject(R.id.bixiu_courseoneimg)
    private ImageView bixiu_courseoneimg;
    @ViewInject(R.id.bixiu_courseonetitle)
    private TextView bixiu_courseonetitle;
    @ViewInject(R.id.bixiu_teacherone)
    private TextView bixiu_teacherone;
    @ViewInject(R.id.bixiu_coursetwoall)
    private LinearLayout bixiu_coursetwoall;
    @ViewInject(R.id.bixiu_coursetwoimg)
    private ImageView bixiu_coursetwoimg;
    @ViewInject(R.id.bixiu_coursetwotitle)
    private TextView bixiu_coursetwotitle;
    @ViewInject(R.id.bixiu_teachertwo)
    private TextView bixiu_teachertwo;
    @ViewInject(R.id.xuanxiu_courseoneall)
    private LinearLayout xuanxiu_courseoneall;
    @ViewInject(R.id.xuanxiu_courseoneimg)
    private ImageView xuanxiu_courseoneimg;
    @ViewInject(R.id.xuanxiu_courseonetitle)
    private TextView xuanxiu_courseonetitle;
    @ViewInject(R.id.xuanxiu_teacherone)
    private TextView xuanxiu_teacherone;
    @ViewInject(R.id.xuanxiu_coursetwoall)
    private LinearLayout xuanxiu_coursetwoall;
    @ViewInject(R.id.xuanxiu_coursetwoimg)
    private ImageView xuanxiu_coursetwoimg;
    @ViewInject(R.id.xuanxiu_coursetwotitle)
    private TextView xuanxiu_coursetwotitle;
    @ViewInject(R.id.xuanxiu_teachertwo)
    private TextView xuanxiu_teachertwo;
    @ViewInject(R.id.kaohe_courseoneall)
    private LinearLayout kaohe_courseoneall;
    @ViewInject(R.id.kaohe_courseoneimg)
    private ImageView kaohe_courseoneimg;
    @ViewInject(R.id.kaohe_courseonetitle)
    private TextView kaohe_courseonetitle;
    @ViewInject(R.id.kaohe_teacherone)
    private TextView kaohe_teacherone;
    @ViewInject(R.id.kaohe_coursetwoall)
    private LinearLayout kaohe_coursetwoall;
    @ViewInject(R.id.kaohe_coursetwoimg)
    private ImageView kaohe_coursetwoimg;
    @ViewInject(R.id.kaohe_coursetwotitle)
    private TextView kaohe_coursetwotitle;
    @ViewInject(R.id.kaohe_teachertwo)
    private TextView kaohe_teachertwo;
    @ViewInject(R.id.scroll_view)
    private ScrollView scroll_view;
    private XueYuanTopAdapter xueYuanTopAdapter;
    /**
     * These start as empty lists, so a card tap before any reply finds size 0 and does nothing.
     * Each reply swaps in a new parsed list instead of adding to this one.
     */
    private List<XueYuanCourseVo> bixiudata=new ArrayList<>();
    private List<XueYuanCourseVo> xuanxiudata=new ArrayList<>();
    private List<XueYuanCourseVo> kaohedata=new ArrayList<>();
    /**
     * Holds the parsed ranking rows handed to the adapter for top_list.
     */
    private List<TopPaiHangVo> toppaihang=new ArrayList<>();
    // 图片框架
    private DisplayImageOptions mImageLoaderOptions;
    /**
     * Used by all three course callbacks and null until setListener runs, so setListener must
     * assign it before it sends the requests.
     */
    private ImageLoader mImageLoader;
    @Override
    protected int setLayoutResID() {
        return R.layout.activity_you_xue_yuan;
    }

    @Override
    public void setListener() {

        // ImageLoader is a process-wide singleton, and its default configuration is built from the
        // application context rather than from the screen's context.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        // 设置图片缓存等配置
        mImageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_jiaoan)
                .showImageOnFail(R.drawable.icon_jiaoan).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Only the first query passes true, so one loading dialog covers all four requests. The
        // other three ignore their flag.
        queryBiXiuCourseData(true);
        queryXuanXiuCourseData(false);
        queryKaoHeCourseData(false);
        queryPaiHang(false);
        // Resets the scroll view to its top right away, before any reply has filled the sections.
        scroll_view.smoothScrollTo(0,0);
    }
    @Override
    @OnClick({R.id.tv_right, R.id.tv_bixiucourse_more,R.id.bixiu_courseoneall,R.id.bixiu_coursetwoall,
            R.id.tv_xuanxiucourse_more,R.id.xuanxiu_courseoneall,R.id.xuanxiu_coursetwoall,
            R.id.tv_kaohecourse_more,R.id.kaohe_courseoneall,R.id.kaohe_coursetwoall})
    public void onClick(View v) {
        // The three "more" links all open the same list screen and pass no data. Each card opens
        // the detail screen with its course object: index 0 for the first card and index 1 for the
        // second.
        switch (v.getId()) {
            case R.id.tv_right:
                activity.skip(ZaiXianTestActivity.class);
                break;
            case R.id.tv_bixiucourse_more:
                activity.skip(XueYuanCourseListActivity.class);
                break;
            case R.id.bixiu_courseoneall:
                // The size guard keeps a tap inert until the reply has supplied that slot:
                // size()>0 for the first card, size()>1 for the second. The null check covers a
                // null field.
                if (bixiudata!=null&&bixiudata.size()>0){
                    XueYuanCourseVo item = bixiudata.get(0);
                    activity.skip(XueYuanCourseDetailActivity.class,item);
                }
                break;
            case R.id.bixiu_coursetwoall:
                if (bixiudata!=null&&bixiudata.size()>1){
                    XueYuanCourseVo item = bixiudata.get(1);
                    activity.skip(XueYuanCourseDetailActivity.class,item);
                }
                break;
            case R.id.tv_xuanxiucourse_more:
                activity.skip(XueYuanCourseListActivity.class);
                break;
            case R.id.xuanxiu_courseoneall:
                if (xuanxiudata!=null&&xuanxiudata.size()>0){
                    XueYuanCourseVo item = xuanxiudata.get(0);
                    activity.skip(XueYuanCourseDetailActivity.class,item);
                }
                break;
            case R.id.xuanxiu_coursetwoall:
                if (xuanxiudata!=null&&xuanxiudata.size()>1){
                    XueYuanCourseVo item = xuanxiudata.get(1);
                    activity.skip(XueYuanCourseDetailActivity.class,item);
                }
                break;
            case R.id.tv_kaohecourse_more:
                activity.skip(XueYuanCourseListActivity.class);
                break;
            case R.id.kaohe_courseoneall:
                if (kaohedata!=null&&kaohedata.size()>0){
                    XueYuanCourseVo item = kaohedata.get(0);
                    activity.skip(XueYuanCourseDetailActivity.class,item);
                }
                break;
            case R.id.kaohe_coursetwoall:
                if (kaohedata!=null&&kaohedata.size()>1){
                    XueYuanCourseVo item = kaohedata.get(1);
                    activity.skip(XueYuanCourseDetailActivity.class,item);
                }
                break;

        }
    }

    /**
     * 分页获取数据
     *
     * @param isFirst 是否是第一次启动页面,若真显示loading界面
     */
    private void queryBiXiuCourseData(final boolean isFirst) {
        // The flag only decides whether the loading dialog is shown; the request is sent either
        // way.
        if (isFirst) {
            activity.showDialog();
        }
        // Requests page 0 with a page size of 2, one item per card slot. course_type "3" marks
        // this section; the other two sections send "4" and "2".
        PostParams params = new PostParams();
        params.put("page_size", "2");
        params.put("now_page", "0");
        params.put("course_type", "3");

        HttpUtils.queryCourseYouXueYuan(activity,
                params, new RespJSONArrayListener(activity) {
                    @Override
                    public void getResp(JSONArray obj) {
                        // Replaces the field, so later card taps in onClick read this reply's
                        // items.
                        bixiudata = GsonTools
                                .getList(obj,
                                        XueYuanCourseVo.class);
                        if (!Utils.isEmpty(bixiudata)) {
                            for (int i = 0; i < bixiudata.size(); i++) {
                                // The switch maps index 0 and 1 onto the two card slots and
                                // ignores further items; a three-item reply fills both cards and
                                // drops the third.
                                switch (i) {
                                    case 0:
                                        bixiu_courseoneall.setVisibility(View.VISIBLE);
                                        bixiu_courseonetitle.setText(bixiudata.get(i).getCourse_name());
                                        // The label is the fixed prefix "主讲老师：" followed by the
                                        // speaker value as returned.
                                        bixiu_teacherone.setText("主讲老师："+bixiudata.get(i).getSpeaker());
                                        // The URL is Const.DOMAIN with pic_path appended directly
                                        // and no separator added. The placeholder from
                                        // mImageLoaderOptions shows while loading and on failure.
                                        mImageLoader.displayImage(
                                                Const.DOMAIN
                                                        + bixiudata.get(i).getPic_path(),
                                                bixiu_courseoneimg,
                                                mImageLoaderOptions);
                                        break;
                                    case 1:
                                        bixiu_coursetwoall.setVisibility(View.VISIBLE);
                                        bixiu_coursetwotitle.setText(bixiudata.get(i).getCourse_name());
                                        bixiu_teachertwo.setText("主讲老师："+bixiudata.get(i).getSpeaker());
                                        mImageLoader.displayImage(
                                                Const.DOMAIN
                                                        + bixiudata.get(i).getPic_path(),
                                                bixiu_coursetwoimg,
                                                mImageLoaderOptions);
                                        break;
                                }
                            }
                        } else {
                            // An empty reply only shows a toast; the card views keep whatever
                            // visibility and text they already had.
                            activity.toast("暂无必修课程数据");
                        }
                    }

                    @Override
                    public void doFailed() {
                        // On failure bixiudata keeps its earlier list, which is empty at start, so
                        // the cards stay inert.
                        activity.toast("获取必修课程失败");
                    }

                });

    }
    /**
     * Same flow as queryBiXiuCourseData, but with course_type "4", the elective card views and
     * xuanxiudata.
     */
    private void queryXuanXiuCourseData(final boolean isFirst) {
        PostParams params = new PostParams();
        params.put("page_size", "2");
        params.put("now_page", "0");
        params.put("course_type", "4");

        HttpUtils.queryCourseYouXueYuan(activity,
                params, new RespJSONArrayListener(activity) {
                    @Override
                    public void getResp(JSONArray obj) {
                        // Replaces xuanxiudata, so the elective card taps read this reply.
                        xuanxiudata = GsonTools
                                .getList(obj,
                                        XueYuanCourseVo.class);
                        if (!Utils.isEmpty(xuanxiudata)) {
                            // Index 0 fills the first elective card and index 1 the second; any
                            // later items are not shown.
                            for (int i = 0; i < xuanxiudata.size(); i++) {
                                switch (i) {
                                    case 0:
                                        xuanxiu_courseoneall.setVisibility(View.VISIBLE);
                                        xuanxiu_courseonetitle.setText(xuanxiudata.get(i).getCourse_name());
                                        xuanxiu_teacherone.setText("主讲老师："+xuanxiudata.get(i).getSpeaker());
                                        mImageLoader.displayImage(
                                                Const.DOMAIN
                                                        + xuanxiudata.get(i).getPic_path(),
                                                xuanxiu_courseoneimg,
                                                mImageLoaderOptions);
                                        break;
                                    case 1:
                                        xuanxiu_coursetwoall.setVisibility(View.VISIBLE);
                                        xuanxiu_coursetwotitle.setText(xuanxiudata.get(i).getCourse_name());
                                        xuanxiu_teachertwo.setText("主讲老师："+xuanxiudata.get(i).getSpeaker());
                                        mImageLoader.displayImage(
                                                Const.DOMAIN
                                                        + xuanxiudata.get(i).getPic_path(),
                                                xuanxiu_coursetwoimg,
                                                mImageLoaderOptions);
                                        break;
                                }
                            }
                        } else {
                            activity.toast("暂无选修课程数据");
                        }
                    }

                    @Override
                    public void doFailed() {
                        activity.toast("获取选修课程失败");
                    }

                });

    }
    /**
     * Same flow as the other two course queries, with course_type "2", the assessment card views
     * and kaohedata.
     */
    private void queryKaoHeCourseData(final boolean isFirst) {
        PostParams params = new PostParams();
        params.put("page_size", "2");
        params.put("now_page", "0");
        params.put("course_type", "2");

        HttpUtils.queryCourseYouXueYuan(activity,
                params, new RespJSONArrayListener(activity) {
                    @Override
                    public void getResp(JSONArray obj) {
                        // Replaces kaohedata, so the assessment card taps read this reply.
                        kaohedata = GsonTools
                                .getList(obj,
                                        XueYuanCourseVo.class);
                        if (!Utils.isEmpty(kaohedata)) {
                            // Only indexes 0 and 1 have card slots; any later items are ignored.
                            for (int i = 0; i < kaohedata.size(); i++) {
                                switch (i) {
                                    case 0:
                                        kaohe_courseoneall.setVisibility(View.VISIBLE);
                                        kaohe_courseonetitle.setText(kaohedata.get(i).getCourse_name());
                                        kaohe_teacherone.setText("主讲老师："+kaohedata.get(i).getSpeaker());
                                        mImageLoader.displayImage(
                                                Const.DOMAIN
                                                        + kaohedata.get(i).getPic_path(),
                                                kaohe_courseoneimg,
                                                mImageLoaderOptions);
                                        break;
                                    case 1:
                                        kaohe_coursetwoall.setVisibility(View.VISIBLE);
                                        kaohe_coursetwotitle.setText(kaohedata.get(i).getCourse_name());
                                        kaohe_teachertwo.setText("主讲老师："+kaohedata.get(i).getSpeaker());
                                        mImageLoader.displayImage(
                                                Const.DOMAIN
                                                        + kaohedata.get(i).getPic_path(),
                                                kaohe_coursetwoimg,
                                                mImageLoaderOptions);
                                        break;
                                }
                            }
                        } else {
                            activity.toast("暂无考核课程数据");
                        }
                    }

                    @Override
                    public void doFailed() {
                        activity.toast("获取考核课程失败");
                    }

                });

    }
    /**
     * 查询成绩排行榜
     */
    private void queryPaiHang(final boolean isFirst) {
        PostParams params = new PostParams();
        params.put("page_size", "2");
        params.put("now_page", "0");
        params.put("course_type", "4");

        // The ranking request takes only the activity and the listener.
        HttpUtils.queryTopChengJi(activity,
                 new RespJSONArrayListener(activity) {
                    @Override
                    public void getResp(JSONArray obj) {
                        toppaihang = GsonTools
                                .getList(obj,
                                        TopPaiHangVo.class);
                        if (!Utils.isEmpty(toppaihang)) {
                            // Each non-empty reply builds a new adapter over the parsed list and
                            // sets it on top_list, replacing any earlier adapter.
                            xueYuanTopAdapter=new XueYuanTopAdapter(activity,toppaihang);
                            top_list.setAdapter(xueYuanTopAdapter);
                        } else {
                            activity.toast("暂无选修课程数据");
                        }
                    }

                    @Override
                    public void doFailed() {
                        activity.toast("获取成绩排行榜失败");
                    }

                });

    }

}
