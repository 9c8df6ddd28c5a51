/*
 * Adds one extra row, a view the caller supplies, after the items of whatever adapter is set on
 * this RecyclerView. setFooterView has to be called before setAdapter. setAdapter then wraps the
 * adapter in a FooterAdapter and registers an observer on the original adapter. The observer
 * passes each change notification on to the wrapper and recounts totalItemCount. The wrapper
 * reports that count as its size, treats the last position as the footer and hands every other
 * position to the original adapter. With no footer view or a null adapter, the adapter goes to
 * RecyclerView unwrapped.
 */
package com.pelranor.o2o.ui.views.customer_views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * FooterRecyclerView是RecyclerView添加脚部的类，继承自RecyclerView,使用方法：
 * 先调用setFooterView方法将要加载的脚部View传入进去，然后再使用setAdapter
 * 自动设置到RecyclerView中
 */
public class FooterRecyclerView extends RecyclerView {
    /**
     * 实际设置给RecyclerView的Adapter，有脚部时为包装后的Adapter
     */
    private Adapter wrappedAdapter;
    /**
     * 显示底部的View，脚部
     */
    private View footerView;
    /**
     * item总数量，有脚部时包含脚部
     */
    private int totalItemCount;

    /**
     * 外部传入的原始Adapter
     */
    private Adapter originalAdapter;
    /**
     * 一个监听数据变化的类，当主Adapter中的数据发生变化的时，我们将变化的消息传递给FootAdapter对象
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            Log.i("coordinatorDataObserver","coordinatorDataObserver:onChanged");
            wrappedAdapter.notifyDataSetChanged();
            // The count is the original size plus one, because this observer is registered only on
            // the footer path of setAdapter.
            totalItemCount = originalAdapter.getItemCount() + 1;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            wrappedAdapter.notifyItemRangeChanged(positionStart, itemCount);
            totalItemCount = originalAdapter.getItemCount() + 1;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            wrappedAdapter.notifyItemRangeInserted(positionStart, itemCount);
            totalItemCount = originalAdapter.getItemCount() + 1;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            wrappedAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            totalItemCount = originalAdapter.getItemCount() + 1;
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            wrappedAdapter.notifyItemMoved(fromPosition, toPosition);
            totalItemCount = originalAdapter.getItemCount() + 1;
        }
    };


    public FooterRecyclerView(Context context) {
        super(context);
    }

    public FooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置加载的脚部
     *
     * @param view
     */
    public void setFooterView(View view) {
        this.footerView = view;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Both a footer and an adapter are needed to wrap; for example, an adapter with 5 items
        // gives totalItemCount 6, with the footer at position 5.
        if (footerView != null && adapter != null) {
            //create our wrapped adapter
            if(originalAdapter != null){
                originalAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            totalItemCount = adapter.getItemCount() + 1;//+1 for the footer view
            // The new adapter is stored before the wrapper is built, so the observer's recount
            // reads the adapter that is now shown.
            originalAdapter = adapter;
            originalAdapter.registerAdapterDataObserver(dataObserver);
            wrappedAdapter = new FooterAdapter(adapter);
        } else {
            if (originalAdapter != null) {
                originalAdapter.unregisterAdapterDataObserver(dataObserver);
                // Clearing the reference keeps a later setAdapter call from unregistering the
                // observer from this adapter a second time.
                originalAdapter = null;
            }
            // A null adapter leaves a count of 0.
            totalItemCount = adapter != null ? adapter.getItemCount() : 0;
            wrappedAdapter = adapter;
        }
        // RecyclerView receives the wrapper, the caller's adapter unchanged, or null.
        super.setAdapter(wrappedAdapter);
    }

    /**
     * Reads the outer view's totalItemCount and footerView, so positions and size always follow
     * the latest recount.
     */
    class FooterAdapter extends Adapter {
        /**
         * Returned for the footer row; it must differ from every view type the inner adapter
         * returns, or inner rows of that type would get the footer holder.
         */
        private static final int FOOTER_TYPE = 123456789;
        private Adapter innerAdapter;
        /**
         * The footer view can sit in one holder only, so a second request for a footer holder (a
         * change animation of the footer row) gets this one again.
         */
        private FooterViewHolder footerHolder;

        public FooterAdapter(Adapter innerAdapter) {
            this.innerAdapter = innerAdapter;
        }

        @Override
        public int getItemViewType(int position) {
            // With totalItemCount 6, only position 5 is the footer and positions 0 to 4 ask the
            // inner adapter.
            if (position == totalItemCount - 1) {// last position is the footer
                return FOOTER_TYPE;//this value is irrelevant
            } else {
                return innerAdapter.getItemViewType(position);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (FOOTER_TYPE == viewType) {
                if (footerHolder == null) {
                    footerHolder = new FooterViewHolder(footerView);
                }
                return footerHolder;
            } else {
                return innerAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // The footer row is not bound, because its view is shown exactly as the caller
            // supplied it.
            if (position == totalItemCount - 1) {// end of list
            } else {
                // Positions below the footer match the inner adapter's positions one to one, so no
                // offset is applied.
                innerAdapter.onBindViewHolder(viewHolder, position);
            }
        }

        @Override
        public int getItemCount() {
            return totalItemCount;
        }
    }

    /**
     * Holds only the caller's footer view, which needs no binding of its own.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        private View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.footerView = itemView;
        }
    }
}
