/*
 * Feeds an ExpandableListView from a list of chapters, using Android's stock one-line layouts for
 * both levels. Group calls index the chapter list. Child calls index the chosen chapter's
 * getChild() list. addParents appends chapters and addChilds appends outlines to one chapter, and
 * each then calls notifyDataSetChanged so the view redraws. Group and child ids are plain
 * positions.
 */
package com.dorvelio.teacherclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorvelio.teacherclient.vo.ChapterVo;
import com.dorvelio.teacherclient.vo.OutlineVo;

import java.util.List;

/**
 * Chapters as groups, each with its outlines as children. The outlines live in the chapter's own
 * child list.
 */
public class SelectChapterAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The caller's list, kept by reference. addParents adds to it, so the caller sees the same
     * changes.
     */
    private List<ChapterVo> data;

    public SelectChapterAdapter(Context context, List<ChapterVo> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * 添加父节点
     */
    public void addParents(List<ChapterVo> parents) {
        data.addAll(parents);
        notifyDataSetChanged();
    }

    /**
     * 给第groupPosition个父节点添加子节点
     */
    public void addChilds(int groupPosition, List<OutlineVo> childs) {
        // The chapter's child list must already be non-null (ChapterVo.setChild). getChildrenCount
        // and getChildView rely on the same list. groupPosition must be inside the chapter list.
        data.get(groupPosition).getChild().addAll(childs);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change as items are added. hasStableIds returns false to
        // match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group; the first outline of each chapter has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are inflated once per recycled slot and refilled every call. Both stock
            // layouts carry their TextView as android.R.id.text1.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(groupPosition).getChapterName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        OutlineVo outline = data.get(groupPosition).getChild().get(childPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(outline.getOutlineText());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every outline row can be selected, so child clicks are delivered to the list's listener.
        return true;
    }
}
