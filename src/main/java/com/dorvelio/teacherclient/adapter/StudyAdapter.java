/*
 * Binds courses into RecyclerView rows from item_study and handles their actions. Each row shows
 * course type, name and buyer count, and the numeric state id picks the status text and which of
 * the manage and cancel buttons appear and what they do. Rows in state 5 or 6 show a lesson area
 * that the tips label toggles, adding one lesson row per lesson. Those lessons come from the item
 * when it already holds them, or else from a lessons request whose result is then stored on the
 * item. The teaching-plan button calls queryCoursePlan, which fetches plans and opens the first
 * one.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.UltimatCommonAdapter;
import com.dorvelio.commonjar.network.PostParams;
import com.dorvelio.commonjar.network.RespJSONArrayListener;
import com.dorvelio.commonjar.utils.GsonTools;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.commonjar.widget.CustomNetworkImageView;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.activity.course.ClassDetailActivity;
import com.dorvelio.teacherclient.activity.course.ClassReviewActivity;
import com.dorvelio.teacherclient.activity.course.CoursePlanActivity;
import com.dorvelio.teacherclient.activity.course.ManageCourseActivity;
import com.dorvelio.teacherclient.utils.HttpUtils;
import com.dorvelio.teacherclient.vo.CoursePlanVo;
import com.dorvelio.teacherclient.vo.LessonVo;
import com.dorvelio.teacherclient.vo.StudyVo;

import java.util.List;

import org.json.JSONArray;

public class StudyAdapter extends UltimatCommonAdapter<StudyVo, StudyAdapter.ViewHolder> {

	public StudyAdapter(BaseActivity activity, List<StudyVo> list) {
		super(activity, ViewHolder.class, R.id.class, list, R.layout.item_study);
	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
		if (holder instanceof ViewHolder) {
			final ViewHolder h = (ViewHolder) holder;
			final StudyVo item = getItem(position);
			// Only states 5 and 6 show the lesson area; a state 6 row also falls to the final else
			// below, so it gets an empty status and no buttons.
			if (item.getState_id() == 6 || item.getState_id() == 5) {
				h.ll_more.setVisibility(View.VISIBLE);
			} else {
				h.ll_more.setVisibility(View.GONE);
			}
			h.tv_type.setText(item.getCourse_type_name());
			h.tv_course.setText(item.getCourse_name());
			// A buyer count of 12 shows 12人.
			h.tv_info.setText(item.getSum_buyer() + "人");
			// 移除上次展开留下的课节视图
			if (h.ll_more.getChildCount() > 2) {
				// The first two children of ll_more stay as the fixed part of the row; removing
				// from the last index down keeps the remaining indices valid, e.g. five children
				// lose indices 4, 3 and 2.
				for (int i = h.ll_more.getChildCount() - 1; i > 1; i--) {
					h.ll_more.removeViewAt(i);
				}
			}
			// States 3, 4, 5 and 7 set the status and buttons; any other state gets the layout's
			// empty status and no buttons, so nothing of a recycled row's course is left.
			if (item.getState_id() == 3) {
				h.tv_status.setText("待上课");
				h.tv_manage.setVisibility(View.VISIBLE);
				h.tv_manage.setText("课前管理");
				// The listener is set again on every bind, so it navigates with this bind's item;
				// the type passed on is the text just set in tv_type.
				h.tv_manage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						activity.skip(ManageCourseActivity.class, item.getCourse_name(), h.tv_type.getText().toString(),item);
					}
				});
				// Cancel only shows a toast here; states 3 and 4 both get it.
				h.tv_cancel.setVisibility(View.VISIBLE);
				h.tv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						activity.toast("取消课程");
					}
				});
			} else if (item.getState_id() == 4) {
				h.tv_status.setText("进行中");
				h.tv_manage.setVisibility(View.GONE);
				h.tv_cancel.setVisibility(View.VISIBLE);
				h.tv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						activity.toast("取消课程");
					}
				});
			} else if (item.getState_id() == 5) {
				h.tv_status.setText("已完成");
				h.tv_cancel.setVisibility(View.GONE);
				h.tv_manage.setVisibility(View.VISIBLE);
				h.tv_manage.setText("教学计划");
				h.tv_manage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The course id becomes the plan query id as text, e.g. 42 becomes "42".
						queryCoursePlan(item.getId() + "",item);
					}
				});
			} else if (item.getState_id() == 7) {
				h.tv_status.setText("已取消");
				h.tv_cancel.setVisibility(View.GONE);
				h.tv_manage.setVisibility(View.VISIBLE);
				h.tv_manage.setText("教学计划");
				h.tv_manage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						queryCoursePlan(item.getId() + "",item);
					}
				});
			} else {
				h.tv_status.setText("");
				h.tv_manage.setVisibility(View.GONE);
				h.tv_cancel.setVisibility(View.GONE);
			}
			// Resetting the label to 展开课节 on each bind matches the lesson rows removed above, so a
			// recycled row always starts collapsed; the toggle below reads this text to know its
			// state.
			h.tv_tips.setText("展开课节");

			// Setting even an empty listener makes ll_more clickable, so taps on the lesson area
			// are consumed and do nothing.
			h.ll_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});
			h.tv_tips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The label text is the only record of whether the list is open: 收起课节 means
					// expanded, so this branch collapses by removing the added lesson rows.
					if (h.tv_tips.getText().toString().equals("收起课节")) {
						h.tv_tips.setText("展开课节");
						if (h.ll_more.getChildCount() > 2) {
							for (int i = h.ll_more.getChildCount() - 1; i > 1; i--) {
								h.ll_more.removeViewAt(i);
							}
						}
					} else {
						h.tv_tips.setText("收起课节");
						// Lessons already stored on the item are used without a request; otherwise
						// they are fetched below.
						if (!Utils.isEmpty(item.getLessons())) {
							List<LessonVo> data = item.getLessons();
							for (LessonVo vo : data) {
								// Each lesson inflates item_lesson: surplus number 2 gives 课节2,
								// lessons 1 and 4 give 1~4课时, and the status text is the lesson's
								// state string as is.
								View child = activity.makeView(R.layout.item_lesson);
								TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
								tv_name.setText("课节" + vo.getSurplus_num());
								TextView tv_lesstion = (TextView) child.findViewById(R.id.tv_lesstion);
								tv_lesstion.setText(vo.getCourse_name());
								TextView tv_time = (TextView) child.findViewById(R.id.tv_time);
								tv_time.setText(vo.getStart_lesson_num() + "~" + vo.getEnd_lesson_num() + "课时");
								TextView tv_status = (TextView) child.findViewById(R.id.tv_status);
								tv_status.setText(vo.getState());
								TextView tv_manage = (TextView) child.findViewById(R.id.tv_manage);
								// The state string picks the action: 未完成 opens ClassReviewActivity
								// with no data, 已完成 opens ClassDetailActivity with the lesson, and
								// any other state leaves the button's layout text and no listener.
								if ("未完成".equals(vo.getState())) {
									tv_manage.setText("课后管理");
									tv_manage.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											activity.skip(ClassReviewActivity.class);
										}
									});
								} else if ("已完成".equals(vo.getState())) {
									tv_manage.setText("课堂详情");
									tv_manage.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											activity.skip(ClassDetailActivity.class, vo);
										}
									});
								}
								h.ll_more.addView(child);
							}
						} else {
							// The dialog is shown, then the lessons of this course are requested
							// with its id sent as order_id.
							activity.showDialog();
							PostParams params = new PostParams();
							params.put("order_id", item.getId() + "");
							HttpUtils.queryLessons(activity, params, new RespJSONArrayListener(activity) {
								@Override
								public void getResp(JSONArray obj) {
									List<LessonVo> data = GsonTools.getList(obj, LessonVo.class);
									// An empty result only shows a toast; no rows are added.
									if (Utils.isEmpty(data)) {
										activity.toast("没有课节信息");
									} else {
										for (final LessonVo vo : data) {
											View child = activity.makeView(R.layout.item_lesson);
											TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
											tv_name.setText("课节" + vo.getSurplus_num());
											TextView tv_lesstion = (TextView) child.findViewById(R.id.tv_lesstion);
											tv_lesstion.setText(vo.getCourse_name());
											TextView tv_time = (TextView) child.findViewById(R.id.tv_time);
											tv_time.setText(vo.getStart_lesson_num() + "~" + vo.getEnd_lesson_num() + "课时");
											TextView tv_status = (TextView) child.findViewById(R.id.tv_status);
											tv_status.setText(vo.getState());
											TextView tv_manage = (TextView) child.findViewById(R.id.tv_manage);
											if ("未完成".equals(vo.getState())) {
												tv_manage.setText("课后管理");
												tv_manage.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View view) {
														activity.skip(ClassReviewActivity.class);
													}
												});
											} else if ("已完成".equals(vo.getState())) {
												tv_manage.setText("课堂详情");
												tv_manage.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View view) {
														activity.skip(ClassDetailActivity.class, vo);
													}
												});
											}
											h.ll_more.addView(child);
										}
										// Writes the fetched lessons back to the item, so the next
										// expansion uses the cache instead of the network.
										item.setLessons(data);
									}
								}

								@Override
								public void doFailed() {
									activity.toast("查询课节失败");
								}
							});
						}
					}
				}
			});
		}
	}

	/**
	 * Sends planId as id and, on a non-empty result, opens CoursePlanActivity with the course and
	 * only the first plan, e.g. two returned plans pass data.get(0); an empty result shows 无教学计划
	 * and a failed request 查询失败.
	 */
	private void queryCoursePlan(String planId, final StudyVo item) {
		activity.showDialog();
		PostParams params = new PostParams();
		params.put("id", planId);
		HttpUtils.queryCoursePlan(activity, params, new RespJSONArrayListener(activity) {
			@Override
			public void getResp(JSONArray obj) {
				List<CoursePlanVo> data = GsonTools.getList(obj, CoursePlanVo.class);
				if (Utils.isEmpty(data)) {
					activity.toast("无教学计划");
				} else {
					activity.skip(CoursePlanActivity.class, item, data.get(0));
				}
			}

			@Override
			public void doFailed() {
				activity.toast("查询失败");
			}
		});
	}

	public static class ViewHolder extends UltimateRecyclerviewViewHolder {
		CustomNetworkImageView ni_header;
		TextView tv_course,tv_type, tv_info, tv_status, tv_manage, tv_cancel, tv_tips;
		RelativeLayout rl_item;
		/**
		 * ll_more holds two fixed children followed by any lesson rows added on expansion.
		 */
		LinearLayout ll_more;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
