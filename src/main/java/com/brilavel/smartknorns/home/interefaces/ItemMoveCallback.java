/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. Items move only up or down,
 * never by swiping, and a long press starts a drag only after setEnable(true). onMove swaps
 * entries in the list given by setData and notifies the adapter, so setData must receive the
 * adapter's backing list before any drag. A held item gets a raised background, which clearView
 * removes.
 */
package com.brilavel.smartknorns.home.interefaces;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.scene.ui.adapter.MyRoomListAdapter;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.valvato.smartplugcronus.R;

import java.util.Collections;
import java.util.List;

public class ItemMoveCallback extends ItemTouchHelper.Callback {
    private RecyclerView.Adapter mAdapter;
    private List mDatas;
    /**
     * Starts false, so dragging is off until setEnable(true) is called.
     */
    private boolean mIsEnable = false;

    public ItemMoveCallback(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    public void setData(List datas) {
        mDatas = datas;
    }

    public void setEnable(boolean isEnable) {
        mIsEnable = isEnable;
    }

    /**
     * 设置支持的拖拽和侧滑的方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 支持上下的拖拽
        int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // 不支持侧滑。
        int swipeFlag = 0;

        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes a null holder when the drag ends; clearView then restores the
        // item's look.
        if (viewHolder != null) {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_elevation_bg);
            viewHolder.itemView.setElevation(ScreenUtil.dip2px(viewHolder.itemView.getContext(), 2f));
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Color 0 is fully transparent, replacing the drawable set on selection.
        viewHolder.itemView.setBackgroundColor(0);
        viewHolder.itemView.setElevation(ScreenUtil.dip2px(viewHolder.itemView.getContext(), 0f));
    }

    /**
     * 当item移动的时候调用
     *
     * @param recyclerView
     * @param source       拖动的ViewHolder
     * @param target       目标处的ViewHolder
     * @return 要执行移动操作，必须要返回true
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //不同的viewHolder之间不可以交换位置
        if (source.getItemViewType() != target.getItemViewType()) {
            // Items of different view types never trade places.
            return false;
        }

        //得到当拖拽的viewHolder的position
        int fromPosition = source.getAdapterPosition();
        //拿到当前拖拽到的item的position
        int toPosition = target.getAdapterPosition();

        // Each call swaps one pair: dragging A over B in [A, B, C] gives [B, A, C]. This throws if
        // setData was never called.
        Collections.swap(mDatas, fromPosition, toPosition);
        mAdapter.notifyItemMoved(fromPosition, toPosition);
        // MyRoomListAdapter is handed the reordered list; any other adapter stays in sync only if
        // it shares mDatas.
        if (mAdapter instanceof MyRoomListAdapter) {
            ((MyRoomListAdapter) mAdapter).setDataByMoveCallback(mDatas);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //暂不做处理
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press dragging follows the flag set through setEnable.
        return mIsEnable;
    }
}
