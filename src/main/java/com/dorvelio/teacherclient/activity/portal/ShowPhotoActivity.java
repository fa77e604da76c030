/*
 * Previews a local photo and hands the bitmap back to the screen that opened it. doBusiness reads
 * the file path from getVo("0"), decodes it with CropFileUtils and rotates it when CropFileUtils
 * reports a non-zero degree. It then sizes the view to the screen width and caps its height at the
 * screen height. The bitmap shown is also kept as the view's tag. On confirm, sure reads that tag
 * and, based on the number in getVo("1"), wraps it in one of several EventBus event types before
 * closing.
 */
package com.dorvelio.teacherclient.activity.portal;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.utils.AppUtils;
import com.dorvelio.commonjar.utils.CropFileUtils;
import com.dorvelio.commonjar.widget.CustomNetworkImageView;
import com.dorvelio.commonjar.xutils.view.annotation.ViewInject;
import com.dorvelio.commonjar.xutils.view.annotation.event.OnClick;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.course.AddMoreCourseActivity;
import com.dorvelio.teacherclient.activity.course.AddSingleCourseActivity;
import com.dorvelio.teacherclient.activity.course.ClassCommentActivity;
import com.dorvelio.teacherclient.activity.course.IdentityAuthActivity;
import com.dorvelio.teacherclient.activity.course.OtherAuthActivity;
import com.dorvelio.teacherclient.activity.youxueyuan.ZuoTiActivity;

import de.greenrobot.event.EventBus;

public class ShowPhotoActivity extends BaseActivity {
	@ViewInject(R.id.iv_photo)
	private CustomNetworkImageView iv_photo;
	@Override
	protected int setLayoutResID() {
		return R.layout.activity_show_photo;
	}

	@Override
	public void doBusiness() {
		String photourl=(String) getVo("0");
		// A degree of 0 takes the else branch, where the decoded bitmap is used as is.
		int degree=CropFileUtils.readPictureDegree(photourl);
		Bitmap bitmap=CropFileUtils.getBitmap(activity, photourl, 1024);
		int maxHeight=AppUtils.getHeight(activity);
		if(degree!=0){
			Bitmap newbitmap=CropFileUtils.rotateBitmap(degree, bitmap);
			iv_photo.setLocalImageBitmap(newbitmap);
			// The rotated copy goes into the tag, so sure posts the bitmap as displayed, not the
			// unrotated decode.
			iv_photo.setTag(newbitmap);
			int height=newbitmap.getHeight();
			int width=newbitmap.getWidth();
			// Wider than the screen: the view takes the screen width and the height in proportion,
			// e.g. a 1024 x 768 image on a 720-wide screen gets a 720 x 540 view.
			if(AppUtils.getWidth(activity)<width){//宽度全屏，高度按比例缩放
				height=height*AppUtils.getWidth(activity)/width;
				width=AppUtils.getWidth(activity);
				iv_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}else{//否则按照原比例显示
				iv_photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			// Only the height is capped, not the width. For example, a 1024 x 2048 image on a 720
			// x 1280 screen becomes 720 x 1440, then 720 x 1280, and CENTER_CROP trims the excess.
			if(height>maxHeight){
				height=maxHeight;
			}
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, height);
			iv_photo.setLayoutParams(params);
		}else{
			int height=bitmap.getHeight();
			int width=bitmap.getWidth();
			// Same width fit as the rotated branch. When the image is not wider than the screen,
			// this branch leaves the scale type as it was.
			if(AppUtils.getWidth(activity)<width){//宽度全屏，高度按比例缩放
				height=height*AppUtils.getWidth(activity)/width;
				width=AppUtils.getWidth(activity);
				iv_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			iv_photo.setLocalImageBitmap(bitmap);
			iv_photo.setTag(bitmap);
			if(height>maxHeight){
				height=maxHeight;
			}
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, height);
			iv_photo.setLayoutParams(params);
		} 
	}
	@OnClick({R.id.btn_sure})
	void sure(View view){
		// Disabling the button first keeps a second tap from posting a second event before finish
		// runs.
		view.setClickable(false);
		int num=(Integer) getVo("1");
		Bitmap bit=(Bitmap) iv_photo.getTag();
		// The caller's code picks the event class and setter. Codes 3–5 and 6–8 fill the first,
		// second or third image slot of the same event type. Code 0, or any value outside 1–11,
		// posts nothing and just closes the screen.
		if(num==0){
			
		}else if(num==1){//头像
			MyInfoActivity.startUploadEvent event=new MyInfoActivity.startUploadEvent();
			event.setBitmap(bit);
			EventBus.getDefault().post(event);
		}else if(num==2){//单位
			OtherAuthActivity.getBitEvent event=new OtherAuthActivity.getBitEvent();
			event.setBitmap(bit);
			EventBus.getDefault().post(event);
		}else if(num==3){//单题第一张
			AddSingleCourseActivity.selectEvent event=new AddSingleCourseActivity.selectEvent();
			event.setBitmap1(bit);
			EventBus.getDefault().post(event);
		}else if(num==4){//单题第二张
			AddSingleCourseActivity.selectEvent event=new AddSingleCourseActivity.selectEvent();
			event.setBitmap2(bit);
			EventBus.getDefault().post(event);
		}else if(num==5){//单题第三张
			AddSingleCourseActivity.selectEvent event=new AddSingleCourseActivity.selectEvent();
			event.setBitmap3(bit);
			EventBus.getDefault().post(event);
		}else if(num==6){//多题第一张
			AddMoreCourseActivity.selectEvent event=new AddMoreCourseActivity.selectEvent();
			event.setBitmap1(bit);
			EventBus.getDefault().post(event);
		}else if(num==7){//多题第二张
			AddMoreCourseActivity.selectEvent event=new AddMoreCourseActivity.selectEvent();
			event.setBitmap2(bit);
			EventBus.getDefault().post(event);
		}else if(num==8){//多题第三张
			AddMoreCourseActivity.selectEvent event=new AddMoreCourseActivity.selectEvent();
			event.setBitmap3(bit);
			EventBus.getDefault().post(event);
		}else if(num==9){//评价
			ClassCommentActivity.getBitEvent event=new ClassCommentActivity.getBitEvent();
			event.setBitmap(bit);
			EventBus.getDefault().post(event);
		}else if(num==10){//身份证
			IdentityAuthActivity.selectEvent event=new IdentityAuthActivity.selectEvent();
			event.setBit(bit);
			EventBus.getDefault().post(event);
		}else if(num==11){//学员作题
			ZuoTiActivity.getBitEvent event=new ZuoTiActivity.getBitEvent();
			event.setBitmap(bit);
			EventBus.getDefault().post(event);
		}
		// Runs for every code, so the screen always closes after confirm.
		finish();
	}
	@OnClick({R.id.btn_back})
	void back(View view){
		finish();
	}
}
