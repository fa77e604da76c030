/*
 * Hosts the app's tabbed main screen: a row of tab labels selects which page fragment fills the
 * content area. On setup it prepares local folders, resumes the chat login if a user is already
 * logged in, and shows the home page. Each tab click first restyles the labels, then fetches or
 * creates that tab's fragment from a cache keyed by the label's view id, and finally hides the
 * current page and shows the new one. lastFragment is the shared record of the visible page and is
 * read and updated by both switching methods. It also hooks push-service pause and resume and a
 * chat connection listener into the lifecycle, and asks for a second back press before exiting.
 */
package com.dorvelio.teacherclient.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.utils.InitUtil;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.TeachApplication;
import com.dorvelio.teacherclient.activity.chatui.fragment.GoodTalkFragment;
import com.dorvelio.teacherclient.activity.youxueyuan.YouXueYuanActivity;
import com.dorvelio.teacherclient.constant.Const;
import com.dorvelio.teacherclient.fragment.HomeFragment;
import com.dorvelio.teacherclient.fragment.MsgFragment;
import com.dorvelio.teacherclient.fragment.MyselfFragment;
import com.dorvelio.teacherclient.fragment.TeachFragment;
import com.dorvelio.teacherclient.utils.HxHelper;

public class MainActivity extends BaseActivity {

	@ViewInject(R.id.tv_home)
	private TextView tv_home;
	@ViewInject(R.id.tv_teach)
	private TextView tv_teach;
	@ViewInject(R.id.tv_class)
	private TextView tv_class;
	@ViewInject(R.id.tv_discover)
	private TextView tv_discover;
	@ViewInject(R.id.tv_myself)
	private TextView tv_myself;
	
	/**
	 * Time in milliseconds of the last back press that showed the exit prompt; 0 until the first
	 * press.
	 */
	private long exitTime;
	/**
	 * The fragment currently shown in fl_content; switchContent hides it and compares against it
	 * to skip redundant switches.
	 */
	private static Fragment lastFragment;
	/**
	 * Caches one fragment per tab, keyed by the tab label's view id, so each page is built once
	 * and later only hidden or shown.
	 */
	private SparseArray<Fragment> fragContainer = new SparseArray<Fragment>();

	/**
	 * Seeds lastFragment and the cache with the same HomeFragment, so the first tab switch has a
	 * fragment to hide, and going back to home reuses it instead of building a second one.
	 */
	public void doBusiness() {
		initBaseFolder();
		checkAutoLogin();
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		Fragment fragHome = new HomeFragment();
		lastFragment = fragHome;
		// Uses replace rather than add; later switches add into and hide within this same
		// container.
		fragmentTransaction.replace(R.id.fl_content, fragHome);
		fragContainer.put(R.id.tv_home, fragHome);
		fragmentTransaction.commit();
	}

	/**
	 * When the app reports a logged-in user, starts the chat login with a null argument.
	 */
	void checkAutoLogin(){
		if(TeachApplication.getInstance().isLogin()){
			TeachApplication.getInstance().hxLogin(null);
		}
	}
	
	@OnClick(R.id.tv_home)
	void home(View view) {
		switchFragment(R.id.tv_home);
	}
	
	@OnClick(R.id.tv_teach)
	void teach(View view){
		switchFragment(R.id.tv_teach);
	}
	
	@OnClick(R.id.tv_class)
	void courses(View view){
		switchFragment(R.id.tv_class);
	}
	
	@OnClick(R.id.tv_discover)
	void discover(View view){
		switchFragment(R.id.tv_discover);
	}
	
	@OnClick(R.id.tv_myself)
	void myself(View view){
		switchFragment(R.id.tv_myself);
	}
	
	@OnClick(R.id.tv_msg)
	void msg(View view){
		switchFragment(R.id.tv_msg);
	}
	
	public void initBaseFolder() {
		InitUtil.createDbFolder(activity, Const.DB_FOLDER_NAME);
		InitUtil.createImageCacheFolder(activity, Const.IMAGE_CACHE_FOLDER_NAME);
	}
	
	@Override
	protected int setLayoutResID() {
		return R.layout.activity_main;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Unknown ids leave toFragment null before switchContent is called. Example: the first tap on
	 * tv_teach finds no cached entry, creates a TeachFragment and stores it, while a second tap
	 * gets that same instance back.
	 */
	public void switchFragment(int resId) {
		changeTextStatus(resId);
		Fragment toFragment = null;
		switch (resId) {
		//主页面
		case R.id.tv_home:
			toFragment = fragContainer.get(resId);// 用于判断fragment是否已经被初始化过
			if (toFragment == null) {
				toFragment = new HomeFragment();
				fragContainer.put(resId, toFragment);
			}
			break;
		//教务
		case R.id.tv_teach:
			toFragment = fragContainer.get(resId);// 用于判断fragment是否已经被初始化过
			if (toFragment == null) {
				toFragment = new TeachFragment();
				fragContainer.put(resId, toFragment);
			}
			break;
		//课程
		case R.id.tv_class:
			toFragment = fragContainer.get(resId);// 用于判断fragment是否已经被初始化过
			if (toFragment == null) {
				toFragment = new GoodTalkFragment();
				fragContainer.put(resId, toFragment);
			}
			break;
		//发现
		case R.id.tv_discover:
			toFragment = fragContainer.get(resId);// 用于判断fragment是否已经被初始化过
			if (toFragment == null) {
				toFragment = new YouXueYuanActivity();
				fragContainer.put(resId, toFragment);
			}
			break;
		//我的
		case R.id.tv_myself:
			toFragment = fragContainer.get(resId);// 用于判断fragment是否已经被初始化过
			if (toFragment == null) {
				toFragment = new MyselfFragment();
				fragContainer.put(resId, toFragment);
			}
			break;
		case R.id.tv_msg:
			toFragment = fragContainer.get(resId);// 用于判断fragment是否已经被初始化过
			if (toFragment == null) {
				toFragment = new MsgFragment();
				fragContainer.put(resId, toFragment);
			}
			break;

		default:
			break;
		}
		// Passes the visible page as "from"; switchContent decides between adding and showing.
		switchContent(lastFragment, toFragment);
	}

	/**
	 * Does nothing when "to" is already the visible page, so repeated taps on the active tab start
	 * no transaction. Otherwise "from" is only hidden, not removed, so its views and state remain
	 * for the next time that tab is shown.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (lastFragment != to) {
			lastFragment = to;
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// A fragment can be added only once. Its first display adds it to fl_content, and
			// every later display just shows it.
			if (!to.isAdded()) {// 如果to fragment没有被添加过则隐藏当前的from fragment，并添加to fragment到界面
				transaction.hide(from).add(R.id.fl_content, to).commit();
			} else {// 该fragment已经存在直接hide掉原有fragment显示要显示的fragment即可
				transaction.hide(from).show(to).commit();
			}
		}
	}

	/**
	 * Highlights the chosen tab with the orange text colour and its pressed icon, and resets the
	 * other four to the grey text and normal icons. For any other id, including tv_msg, no label
	 * is changed.
	 */
	private void changeTextStatus(int id) {
		if (id == R.id.tv_home) {
			tv_home.setTextColor(Color.parseColor("#F68720"));
			tv_class.setTextColor(Color.parseColor("#585c68"));
			tv_discover.setTextColor(Color.parseColor("#585c68"));
			tv_teach.setTextColor(Color.parseColor("#585c68"));
			tv_myself.setTextColor(Color.parseColor("#585c68"));
			tv_home.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_home_pressed),null, null);
			tv_teach.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_teach),null, null);
			tv_class.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.youliao_gray), null, null);
			tv_discover.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_discover),null, null);
			tv_myself.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_myself),null, null);
		} else if(id == R.id.tv_teach){
			tv_teach.setTextColor(Color.parseColor("#F68720"));
			tv_home.setTextColor(Color.parseColor("#585c68"));
			tv_discover.setTextColor(Color.parseColor("#585c68"));
			tv_class.setTextColor(Color.parseColor("#585c68"));
			tv_myself.setTextColor(Color.parseColor("#585c68"));
			tv_home.setCompoundDrawablesWithIntrinsicBounds(null,getDrawableRes(R.drawable.icon_home), null, null);
			tv_teach.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_teach_pressed),null, null);
			tv_class.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.youliao_gray), null, null);
			tv_discover.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_discover), null, null);
			tv_myself.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_myself), null, null);
		} else if(id == R.id.tv_class){
			tv_class.setTextColor(Color.parseColor("#F68720"));
			tv_home.setTextColor(Color.parseColor("#585c68"));
			tv_discover.setTextColor(Color.parseColor("#585c68"));
			tv_teach.setTextColor(Color.parseColor("#585c68"));
			tv_myself.setTextColor(Color.parseColor("#585c68"));
			tv_home.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_home), null, null);
			tv_teach.setCompoundDrawablesWithIntrinsicBounds(null,getDrawableRes(R.drawable.icon_teach), null, null);
			tv_class.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.youliao), null, null);
			tv_discover.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_discover), null, null);
			tv_myself.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_myself), null, null);
		} else if (id == R.id.tv_discover) {
			tv_discover.setTextColor(Color.parseColor("#F68720"));
			tv_home.setTextColor(Color.parseColor("#585c68"));
			tv_teach.setTextColor(Color.parseColor("#585c68"));
			tv_class.setTextColor(Color.parseColor("#585c68"));
			tv_myself.setTextColor(Color.parseColor("#585c68"));
			tv_home.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_home), null, null);
			tv_teach.setCompoundDrawablesWithIntrinsicBounds(null,getDrawableRes(R.drawable.icon_teach), null, null);
			tv_class.setCompoundDrawablesWithIntrinsicBounds(null,getDrawableRes(R.drawable.youliao_gray), null, null);
			tv_discover.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_discover_pressed),null, null);
			tv_myself.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_myself), null, null);
		} else if (id == R.id.tv_myself) {
			tv_myself.setTextColor(Color.parseColor("#F68720"));
			tv_home.setTextColor(Color.parseColor("#585c68"));
			tv_teach.setTextColor(Color.parseColor("#585c68"));
			tv_class.setTextColor(Color.parseColor("#585c68"));
			tv_discover.setTextColor(Color.parseColor("#585c68"));
			tv_home.setCompoundDrawablesWithIntrinsicBounds(null,getDrawableRes(R.drawable.icon_home), null, null);
			tv_teach.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_teach), null, null);
			tv_class.setCompoundDrawablesWithIntrinsicBounds(null,getDrawableRes(R.drawable.youliao_gray), null, null);
			tv_discover.setCompoundDrawablesWithIntrinsicBounds(null, getDrawableRes(R.drawable.icon_discover), null, null);
			tv_myself.setCompoundDrawablesWithIntrinsicBounds(null,getDrawableRes(R.drawable.icon_myself_pressed), null, null);
		} 
	}

	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// Registers this activity with the chat helper each time it returns to the foreground;
		// onDestroy removes the listener.
		HxHelper.getInstance().addConnectListener(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	/**
	 * Consumes the back key. Example: with exitTime 0, a press at 10000 ms differs by more than
	 * 2000, so the prompt shows and exitTime becomes 10000. A press at 11500 is only 1500 later
	 * and finishes the activity. A press at 12500 would show the prompt again.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				toast("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Removes the listener before the superclass teardown.
		HxHelper.getInstance().removeConnectListener();
		super.onDestroy();
	}
}
