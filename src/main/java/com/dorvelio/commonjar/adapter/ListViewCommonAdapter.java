package com.dorvelio.commonjar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.utils.RUtils;
import com.dorvelio.commonjar.utils.Utils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 使用ListView 构建适用各种holder的adapter
 *
 * @param <E>
 */
public abstract class ListViewCommonAdapter<E> extends BaseAdapter {
    /**
     * Also the context used to inflate rows.
     */
    protected BaseActivity activity; // 请求网络用的context
    private List<E> data; // 资源数据
    private int resId; // holder layout id
    private Class<?> holderClass; // holder class资源
    private Class<?> rCls; // Rclass资源去Id
    /**
     * Overwritten on every getView, so it only holds the current row inside doExtra.
     */
    protected Object holder; // 当前绑定行的holder

    /**
     * @param data        总数据
     * @param activity    activity
     * @param resId       layout id
     * @param holderClass holder class
     * @param rCls        R class
     */
    public ListViewCommonAdapter(List<E> data, BaseActivity activity, int resId, Class<?> holderClass,
                                 Class<?> rCls) {
        this.data = data;
        this.activity = activity;
        this.resId = resId;
        this.holderClass = holderClass;
        this.rCls = rCls;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public E getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(resId, parent, false);
            // Holders are built once per new row view and reused from the tag when the row view is
            // recycled.
            convertView.setTag(buildHolder(convertView));
        }
        // The holder of the row being bound is set before doExtra, which reads it.
        holder = convertView.getTag();
        doExtra(convertView, getItem(position), position);
        return convertView;
    }

    /**
     * 绑定一行的数据, holder字段为这一行的holder
     *
     * @param convertView 行view
     * @param item        数据
     * @param position    位置
     */
    public abstract void doExtra(View convertView, E item, int position);

    private Object buildHolder(View convertView) {
        try {
            // The holder class needs a no-argument constructor; each declared field name must be a
            // view id in rCls.
            Object h = holderClass.newInstance();
            // Only fields declared on the holder class itself are filled. A field whose id is not
            // in this row layout is set to null.
            for (Field f : holderClass.getDeclaredFields()) {
                f.setAccessible(true);
                f.set(h, convertView.findViewById(RUtils.getId(f.getName(), rCls)));
            }
            return h;
        } catch (Exception e) {
            // This also covers a field name with no matching id, because getId throws for unknown
            // names.
            throw new RuntimeException("holder初始化出错    " + e);
        }
    }

    /**
     * @return 总数据(不是拷贝)
     */
    public List<E> getDataSource() {
        return data;
    }

    /**
     * 添加数据到总数据后面
     */
    public void addItems(List<E> extras) {
        // A null or empty list changes nothing and does not refresh.
        if (!Utils.isEmpty(extras)) {
            data.addAll(extras);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据到指定位置
     */
    public void addItem(E extra, int local) {
        // local must be from 0 to size, or List.add throws IndexOutOfBoundsException.
        data.add(local, extra);
        notifyDataSetChanged();
    }

    /**
     * 换成新数据, newData成为总数据
     */
    public void reload(List<E> newData) {
        // The list itself is taken over (not copied), so reloading with getDataSource() works.
        data = newData;
        notifyDataSetChanged();
    }

    /**
     * 替换item
     */
    public void replace(E e, int position) {
        // Remove and then add at the same index keeps the size and the order of the other items.
        data.remove(position);
        data.add(position, e);
        notifyDataSetChanged();
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 移除所有数据
     */
    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }
}
