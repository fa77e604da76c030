/*
 * Adapter for UltimateRecyclerView that inflates one layout for every data row and builds its
 * holder by reflection. The holder class's first public constructor receives the inflated view,
 * then each declared field is set to the view whose id RUtils.getId returns for that field's name
 * in the given R class. The data list is shared with the caller and changed in place by the add,
 * replace and remove methods, each of which calls notifyDataSetChanged. The constructor also sets
 * up a shared Volley queue and image loader that subclasses can use while binding.
 */
package com.dorvelio.commonjar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.BFImageCache;
import com.dorvelio.commonjar.network.SingleRequestQueue;
import com.dorvelio.commonjar.utils.RUtils;
import com.dorvelio.commonjar.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用UltimateRecyclerview 构建适用各种前缀holder adapter
 *
 * @param <T>
 * @param <K>
 */
public abstract class UltimatCommonAdapter<T, K extends
        UltimateRecyclerviewViewHolder> extends
        UltimateViewAdapter<UltimateRecyclerviewViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes show up
     * here and the methods below change the caller's list.
     */
    public List<T> data; // 资源数据
    private int resId; // holder layout id
    private Class<?> rCls; // Rclass资源去Id
    private Class<?> holderCls; // holder class资源
    protected BaseActivity activity; // 请求网络用的context
    public RequestQueue mQueue;
    public ImageLoader imageLoader;

    /**
     * 构造方法
     *
     * @param activity
     * @param holderCls    自定义holder
     * @param rCls         R class
     * @param data         总数据
     * @param layId        holder layout id
     */
    public UltimatCommonAdapter(BaseActivity activity, Class holderCls, Class<?> rCls,
                                List<T> data, int layId) {
        this.activity = activity;
        this.data = data;
        this.resId = layId;
        this.holderCls = holderCls;
        this.rCls = rCls;
        mQueue = SingleRequestQueue.getRequestQueue(activity);
        // The image cache is initialized with the activity before the ImageLoader is built on top
        // of it and the shared request queue.
        BFImageCache.getInstance().initialize(activity);
        imageLoader = new ImageLoader(mQueue, BFImageCache.getInstance());
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent) {
        // The parent is passed with attachToRoot false, so the row gets the parent's layout params
        // while RecyclerView itself does the attaching.
        View view = LayoutInflater.from(activity).inflate(
                resId, parent, false);
        return buildHolder(view);
    }

    private K buildHolder(View convertView) {
        try {
            // Only the first entry of getConstructors is tried, so the holder class should expose
            // a single public constructor that takes the row View.
            K holder = (K) (holderCls.getConstructors()[0].newInstance(convertView));
            Field[] fs = holderCls.getDeclaredFields();
            // Every field declared directly on the holder class, whatever its type, is set;
            // inherited fields are not returned by getDeclaredFields. For example, a field named
            // title gets the view found by the id RUtils.getId returns for "title" and rCls.
            for (Field f : fs) {
                String name = f.getName();
                f.setAccessible(true);
                f.set(holder, convertView.findViewById(RUtils.getId(name, rCls)));
            }

            return holder;
        } catch (Exception e) {
            // Any exception from the constructor call, field access or id lookup is rethrown
            // unchecked, with the cause's text in the message, so a bad holder class fails when
            // the row is created.
            throw new RuntimeException("holder初始化出错    " + e);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        // Header and load-more views get a plain holder.
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero data items.
        return data == null ? 0 : data.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // All positions share header id 0, and the header hooks below create and bind nothing.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * 获取指定位置item
     *
     * @param pos
     * @return
     */
    public T getItem(int pos) {
        // When a custom header view is set, adapter position 0 is that header, so the data index
        // is one less. For example, pos 3 reads data.get(2). Without a header, pos is used as the
        // index directly.
        int index = getCustomHeaderView() != null ? pos - 1 : pos;
        return data.get(index);
    }

    /**
     * 添加list数据
     *
     * @param extras
     */
    public void addItems(List<T> extras) {
        // Null or empty extras change nothing and skip the redraw; otherwise the items are
        // appended at the end.
        if (!Utils.isEmpty(extras)) {
            data.addAll(extras);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除所有item,并刷新recyclerview
     */
    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * 替换item
     *
     * @param e
     * @param position
     */
    public void replace(T e, int position) {
        // Remove followed by add at the same index swaps the element in place, keeping the list
        // size and the order of the other items. An empty list is left untouched.
        if (!Utils.isEmpty(data)) {
            data.remove(position);
            data.add(position, e);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除item
     *
     * @param position
     */
    public void remove(int position) {
        // Only an empty or null list is skipped; a position outside the list still throws from
        // List.remove.
        if (!Utils.isEmpty(data)) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public ArrayList<T> getAll() {
        // A new ArrayList is returned, so changes made to it do not reach the adapter's data.
        return new ArrayList<T>(data);
    }

}
