/*
 * Shows knowledge-point conditions as rows with a name and an optional next arrow, and joins the
 * rows' key/value pairs into one condition string.
 */
package com.dorvelio.teacherclient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.adapter.ListViewCommonAdapter;
import com.dorvelio.commonjar.utils.Utils;
import com.dorvelio.teacherclient.R;
import com.dorvelio.teacherclient.vo.ListenZhiShiDianVo;

import java.util.List;

public class ListenZhiShiDianAdapter extends ListViewCommonAdapter<ListenZhiShiDianVo>{

	
	public ListenZhiShiDianAdapter(BaseActivity activity, List<ListenZhiShiDianVo> list) {
		super(list, activity, R.layout.item_zhishidian_condition, ViewHolder.class,R.id.class);
	}

	@Override
	public void doExtra(View convertView, ListenZhiShiDianVo item,
			int position) {
		
		ViewHolder h =(ViewHolder) holder;
		
		// The arrow is shown only for items whose isShowNext flag is set.
		if (item.isShowNext()) {
			h.iv_next.setVisibility(View.VISIBLE);
		}else {
			h.iv_next.setVisibility(View.GONE);
		}
		
		h.tv_name.setText(item.getName());	
	}
	
	/**
	 * @return 获取list中的条件
	 */
	public String getCondition(){
		
		StringBuilder sb=new StringBuilder();
		
		// Items with an empty key are skipped, and the rest become "key=value" pairs joined with
		// "&". E.g. keys a and c with values 1 and 3, and a keyless item between them, give
		// "a=1&c=3"; a list with no keys gives "".
		for (int i = 0; i < getCount(); i++) {
			
			ListenZhiShiDianVo vo=getItem(i);
			if (!Utils.isEmpty(vo.getKey())) {
				if (Utils.isEmpty(sb.toString())) {
					sb.append(vo.getKey()+"="+vo.getValue());
				}else {
					sb.append("&"+vo.getKey()+"="+vo.getValue());
				}
			}
		}
		
		return sb.toString();
	}
	/**
	 * @ClassName: ViewHolder
	 * @Description: 知识点条件列表条目
	 * 
	 */
	public static class ViewHolder {
		TextView tv_name;
		ImageView iv_next;
	}
	
	
}
