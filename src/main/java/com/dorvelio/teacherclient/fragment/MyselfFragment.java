/*
 * Builds the teacher's profile screen. onResume fills the income, name and avatar from the
 * "teacher_client_sp" preference file, and setListener builds a menu of nine rows from one item
 * layout, each with its own icon, label and click target. Most rows open an activity through
 * activity.skip, while the invite row opens a share panel through the static showShare helper.
 * Because the values are read on every resume, anything saved to that preference file while
 * another screen was open shows here when this one returns.
 */
package com.dorvelio.teacherclient.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorvelio.commonjar.fragment.BaseFragment;
import com.dorvelio.commonjar.utils.SpUtil;
import com.dorvelio.commonjar.widget.CircleImageView;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.MainActivity;
import com.dorvelio.teacherclient.activity.course.AuthActivity;
import com.dorvelio.teacherclient.activity.msg.MessageActivity;
import com.dorvelio.teacherclient.activity.order.ListActivity;
import com.dorvelio.teacherclient.activity.portal.CommentActivity;
import com.dorvelio.teacherclient.activity.portal.MyInfoActivity;
import com.dorvelio.teacherclient.activity.portal.SettingsActivity;
import com.dorvelio.teacherclient.constant.Const;

public class MyselfFragment extends BaseFragment {
    @ViewInject(R.id.ll_child_container)
    private LinearLayout ll_child_container;
    @ViewInject(R.id.tv_income)
    private TextView tv_income;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.ci_hedaer)
    private CircleImageView ci_hedaer;
    /**
     * Rebuilt on every onResume; used only for the avatar request.
     */
    private DisplayImageOptions mImageLoaderOptions;
    private ImageLoader mImageLoader;

    @Override
    public void onResume() {
        super.onResume();
        // The loader is initialised before displayImage is called, because Universal Image Loader
        // needs a configuration before it can display anything.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // Shows a default placeholder while loading and on failure, caches in memory and on disk,
        // and decodes as RGB_565, which takes two bytes per pixel instead of four and drops alpha.
        mImageLoaderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaultpicturebackground)
                .showImageOnFail(R.drawable.defaultpicturebackground)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        SpUtil sp = new SpUtil(activity, "teacher_client_sp");
        // The stored income string is shown after the label "总收入:" (total income).
        tv_income.setText("总收入:" + sp.getStringValue("teacher_income"));
        tv_name.setText(sp.getStringValue("teacher_name"));
        // The stored avatar value is appended to Const.DOMAIN to form the image address, so it has
        // to be a path relative to that domain.
        mImageLoader.displayImage(Const.DOMAIN + sp.getStringValue("teacher_avator"), ci_hedaer, mImageLoaderOptions);
    }

    @Override
    protected void setListener() {
        // The loop bound must match the switch cases 0 to 8. Rows are added in index order, so a
        // case number is also the row's position in the menu.
        for (int i = 0; i < 9; i++) {
            View child = activity.makeView(R.layout.item_my_self);
            ImageView iv_header = (ImageView) child.findViewById(R.id.iv_header);
            TextView tv_content = (TextView) child.findViewById(R.id.tv_content);
            // Each case sets the row's icon and label and a click listener bound to its target.
            switch (i) {
                case 0:
                    iv_header.setImageResource(R.drawable.icon_my_info);
                    tv_content.setText("我的资料");
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.skip(MyInfoActivity.class);
                        }
                    });
                    break;
                case 1:
                    iv_header.setImageResource(R.drawable.icon_my_renzheng);
                    tv_content.setText("认证设置");
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.skip(AuthActivity.class);
                        }
                    });
                    break;
                case 2:
                    iv_header.setImageResource(R.drawable.icon_my_conment);
                    tv_content.setText("我的评价");

                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.skip(CommentActivity.class);
                        }
                    });
                    break;
                case 3:
                    iv_header.setImageResource(R.drawable.icon_my_course);
                    tv_content.setText("课程管理");
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ClassFragment is an activity (课程设置), declared in the manifest.
                            activity.skip(ClassFragment.class);
                        }
                    });
                    break;
                case 4:
                    iv_header.setImageResource(R.drawable.icon_my_invite);
                    tv_content.setText("邀请好友");
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passing null and false means no single platform is preselected, and
                            // silent mode is set to !false, which is true, so no content editor is
                            // shown.
                            showShare(activity, null, false);
                        }
                    });
                    break;
                case 5:
                    iv_header.setImageResource(R.drawable.icon_my_order);
                    tv_content.setText("我的订单");
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.skip(ListActivity.class);
                        }
                    });
                    break;
                case 6:
                    iv_header.setImageResource(R.drawable.icon_my_msg);
                    tv_content.setText("消息管理");
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.skip(MessageActivity.class);
                        }
                    });
                    break;
                case 7:
                    // This row reuses the message icon from case 6.
                    iv_header.setImageResource(R.drawable.icon_my_msg);
                    tv_content.setText("优学堂");
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((MainActivity) activity).skip(com.dorvelio.teacherclient.activity.xuetang.ListActivity.class);
                        }
                    });
                    break;
                case 8:
                    iv_header.setImageResource(R.drawable.icon_my_settings);
                    tv_content.setText("系统设置");

                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.skip(SettingsActivity.class);
                        }
                    });
                    break;
            }
            // Each pass of the loop appends one row, so each call to setListener adds nine.
            ll_child_container.addView(child);
        }
    }

    /**
     * Builds a one-key share panel with fixed title, text, image and links, then shows it on the
     * given context. A non-null platformToShare restricts the share to that platform.
     * showContentEdit is inverted into silent mode: true shows the editor, and false shares
     * without it.
     */
    public static void showShare(Context context, String platformToShare, boolean showContentEdit) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        //hide platforms
        oks.addHiddenPlatform("");

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("最优秀的老师，尽在优学霸");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(Const.HOST + "/share-teacher/index.html");
        //text是分享文本，所有平台都需要这个字段
        oks.setText("最优秀的老师，尽在优学霸");
        //网络图片的url
        oks.setImageUrl("http://99touxiang.com/public/upload/nvsheng/125/27-011820_433.jpg");
        //所有平台都支持
        oks.setUrl(Const.HOST + "/share-teacher/index.html");
        // 评论，豆瓣等平台使用
        oks.setComment("分享");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("优秀学霸");
        //站点网址，仅在QQ空间使用
        oks.setSiteUrl(Const.HOST + "/share-teacher/index.html");
        oks.setVenueName("优学霸");
        oks.setVenueDescription("最优秀的老师，尽在优学霸");
        oks.setShareFromQQAuthSupport(false);
        //弹出分享列表
        oks.show(context);
    }

    @Override
    protected int setLayoutResID() {
        // Supplies the layout that holds ll_child_container, tv_income, tv_name and ci_hedaer.
        return R.layout.frgment_myself;
    }
}
