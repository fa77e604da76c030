package com.dorvelio.commonjar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.dorvelio.commonjar.activity.BaseActivity;
import com.dorvelio.commonjar.network.BFImageCache;
import com.dorvelio.commonjar.network.SingleRequestQueue;
import com.dorvelio.commonjar.utils.RUtils;
import com.dorvelio.commonjar.utils.Utils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 使用Recyclerview 构建适用各种前缀holder adapter
 *
 * @param <E>
 * @param <K>
 */
public abstract class RecyclerCommonAdapter<E, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
    protected BaseActivity activity; // 请求网络用的context
    private List<E> data; // 资源数据
    private Class<?> rCls; // Rclass资源去Id
    private Class<?> holderClass; // holder class资源
    private int resId; // holder layout id
    public RequestQueue mQueue;
    public ImageLoader imageLoader;


    /**
     *
     * @param activity       activity

     * @param holderClass    holder class
     * @param rCls           R class
     * @param data           总数据
     * @param resId          layout id
     */
    public RecyclerCommonAdapter(BaseActivity activity, Class<?> holderClass, final Class<?> rCls,
                                  List<E> data, int resId) {
        this.activity = activity;
        this.data = data;
        this.resId = resId;
        this.holderClass = holderClass;
        this.rCls = rCls;
        mQueue = SingleRequestQueue.getRequestQueue(activity);
        BFImageCache.getInstance().initialize(activity);
        imageLoader = new ImageLoader(mQueue, BFImageCache.getInstance());
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view comes from activity.makeView, not inflated against parent, so the parent's
        // layout params are not applied here.
        return buildHolder(activity.makeView(resId));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        bindData(holder, data.get(position));
    }

    /**
     * 绑定holder里面的数据
     *
     * @param holder
     * @param data
     *
     */
    public abstract void bindData(K holder, final E data);

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private K buildHolder(View convertView) {
        try {
            // The holder class must have its first public constructor take a single View; field
            // names must match view ids in the R class, since every declared field is looked up by
            // its own name.
            K holder = (K) (holderClass.getConstructors()[0].newInstance(convertView));
            Field[] fs = holderClass.getDeclaredFields();
            for (Field f : fs) {
                String name = f.getName();
                f.setAccessible(true);
                // Every declared field is filled, so a holder field with no matching id makes
                // RUtils fail or sets a field to whatever findViewById returns for that id.
                f.set(holder, convertView.findViewById(RUtils.getId(name, rCls)));
            }

            return holder;
        } catch (Exception e) {
            // Any reflection or lookup failure becomes an unchecked exception, so a bad holder
            // class fails on the first view created.
            throw new RuntimeException("holder初始化出错    " + e);
        }
    }

    /**
     * 添加数据到总数据后面
     *
     * @param extras 添加到数据
     */
    public void addItems(List<E> extras) {
        if (Utils.isEmpty(extras)) {
            return;
        }
        // Appending at getItemCount() puts extras at the end; data must be non-null and modifiable
        // or this throws.
        data.addAll(getItemCount(), extras);
        notifyDataSetChanged();
    }

    /**
     * 添加数据到指定位置
     *
     * @param extras 添加到数据
     * @param local  指定位置
     */
    public void addItems(List<E> extras, int local) {
        if (Utils.isEmpty(extras)) {
            return;
        }
        // local must be between 0 and the current size, or addAll throws
        // IndexOutOfBoundsException.
        data.addAll(local, extras);
        notifyDataSetChanged();
    }

    public void addItem(E extra, int local) {
        data.add(local, extra);
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     *
     * @param newData
     */
    public void reload(List<E> newData) {
        data.clear();
        // addItems ignores an empty or null newData, so the view is told of the clear here.
        notifyDataSetChanged();
        addItems(newData);
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        // Redrawn when data is empty too, so rows left on screen after an outside clear go.
        if (data != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * 移除指定位置item
     *
     * @param position
     */
    public void remove(int position) {
        // Removes by index, so with duplicates the element at position goes.
        if (!Utils.isEmpty(data)) {
            data.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取指定位置item
     *
     * @param position 位置
     * @return
     */
    public E getItem(int position) {
        // Empty data gives null instead of throwing; a non-empty list still throws for an
        // out-of-range position.
        return Utils.isEmpty(data) ? null : data.get(position);
    }

    /**
     * 移除item
     *
     * @param item
     */
    public void remove(E item) {
        data.remove(item);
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
