/*
 * Draws grouped, sticky section headers for a RecyclerView whose rows map to ISuspensionInterface
 * items. getItemOffsets reserves mTitleHeight above the first row and above each row whose tag
 * differs from the row before it. onDraw paints a rounded marker and the tag text into that gap.
 * onDrawOver pins a header for the group of the first visible row at the top, pushes it up as the
 * next group arrives, and reports that tag to the listener. Layout positions are reduced by
 * mHeaderViewCount before indexing mDatas, and a "#" tag is shown as a localized label.
 */
package com.brilavel.smartknorns.component.indexbar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Static, so the color setters change the header colors for every instance of this class, not
     * just this one.
     */
    private static int COLOR_TITLE_BG = Color.parseColor("#FFDFDFDF");
    private static int COLOR_TITLE_FONT = Color.parseColor("#707070");
    /**
     * Static and set by the constructor to 16sp converted to px; setTitleFontSize changes only the
     * paint.
     */
    private static int mTitleFontSize;
    /**
     * Width in raw pixels, not dp, of the rounded marker drawn left of each tag.
     */
    private static final int ICON_WIDTH = 10;

    private int mTitleHeight; //title的高 px
    private Paint mPaint;


    private OnIndexChangedListener onIndexChangedListener;
    private List<? extends ISuspensionInterface> mDatas;
    private LayoutInflater mInflater;
    private Rect mBounds;

    private int mHeaderViewCount = 0;//头部 View 个数，方便计算索引
    private Context context;

    public SuspensionDecoration setmTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        COLOR_TITLE_BG = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        COLOR_TITLE_FONT = colorTitleFont;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        this.mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    public int getHeaderViewCount() {
        return mHeaderViewCount;
    }

    /**
     * Subtracted from every layout position; e.g. with 1 header view, layout position 3 maps to
     * mDatas.get(2), and the header itself maps to -1 and is skipped.
     */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        this.mHeaderViewCount = headerViewCount;
        return this;
    }

    /**
     * @param context 上下文
     * @param datas   索引的实体
     */
    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        this.mDatas = datas;
        mPaint = new Paint();
        mBounds = new Rect();
        // The defaults are a 30dp header height and 16sp text, both converted to px with the
        // device's display metrics.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(mTitleFontSize);
        mPaint.setAntiAlias(true);
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // The marker starts 20dp right of the left padding and is ICON_WIDTH px wide.
        int left = parent.getPaddingLeft() + ScreenUtil.dip2px(context, 20);
        int right = left + ICON_WIDTH; // px
        RecyclerView.LayoutParams params;
        View child;
        int position;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            child = parent.getChildAt(i);
            params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //1、确定当前pos 在数据中的位置（去掉头部 View）
            position = params.getViewLayoutPosition() - getHeaderViewCount();
            // Skips rows outside mDatas, such as header views with negative positions, and items
            // that opt out of headers.
            if (mDatas == null || mDatas.isEmpty() || position > mDatas.size() - 1 || position < 0 || !mDatas.get(position).isShowSuspension() || position <= -1) {
                continue;
            }
            //2、悬停的数据第一个肯定是要画的 但紧接着第二个暂时不能确定因为有可能出现重复首字母 所以当滚动第二个时候要检查第一个索引字母是否一样，不一样才能画
            if (position == 0) {
                drawTitleArea(c, left, right, child, params, position);
            } else {
                //3、比较当前数据和上一条数据的索引标签
                if (mDatas.get(position).getSuspensionTag() != null && !mDatas.get(position).getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag())) {
                    //拿到此分类下的第一个position
                    drawTitleArea(c, left, right, child, params, position);
                }
            }
        }
    }

    /**
     * 绘制每组之间的悬停头部
     */
    private void drawTitleArea(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        mPaint.setColor(COLOR_TITLE_BG);
        RectF rect = new RectF();
        rect.left = left;
        rect.right = right;
        // The header fills the mTitleHeight gap that getItemOffsets reserved directly above the
        // child's top margin.
        rect.top = child.getTop() - params.topMargin - mTitleHeight;
        rect.bottom = child.getTop() - params.topMargin;
        c.drawRoundRect(rect, 50, 50, mPaint);

        mPaint.setColor(COLOR_TITLE_FONT);
        String mTag = mDatas.get(position).getSuspensionTag();
        // With a null tag, the marker is already drawn but no text follows.
        if (mTag == null) {
            return;
        }
        if ("#".equals(mTag)) {
            mTag = context.getResources().getString(R.string.rc_plug_brand_common);
        }
        mPaint.getTextBounds(mTag, 0, mTag.length(), mBounds);
        // The baseline sits h/2 - textHeight/2 above the child, which centers the text; e.g.
        // h=90px and text 30px put the baseline 30px above, so the text spans 60 to 30px above the
        // child, centered on 45.
        c.drawText(mTag, left + ICON_WIDTH + ScreenUtil.dip2px(context, 10),
                child.getTop() - params.topMargin - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Requires a LinearLayoutManager; the pinned header follows the group of the first visible
        // row.
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int position = pos - getHeaderViewCount();

        boolean isAlignTitle = false;
        if (mDatas == null || mDatas.isEmpty() || position > mDatas.size() - 1 || position < 0 || !mDatas.get(position).isShowSuspension()) {
            return;
        }
        String tag = mDatas.get(position).getSuspensionTag();
        // Converts back to a layout position to get the view of that first visible row.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position + getHeaderViewCount());
        if (holder == null) {
            return;
        }
        View child = holder.itemView;

        // When the next row starts a new group, the pinned header is pushed up as this row's
        // bottom passes under it. E.g. height 100, top -40 and title 90 give a bottom of 60 < 90,
        // so the canvas shifts up 30px; save/restore confines the shift.
        if (position + 1 < mDatas.size() && tag != null && !tag.equals(mDatas.get(position + 1).getSuspensionTag())) {//当前第一个可见的和下一个身处于不同组（指的是绘制分组indexBar的组）
            Log.d("zxt", "onDrawOver() called with: c = [" + child.getTop() );
            if (child.getHeight() + child.getTop() < mTitleHeight) {
                c.save();
                isAlignTitle = true;
                c.translate(0, child.getHeight() + child.getTop() - mTitleHeight);
            }
        }
        // A white band across the top hides the rows scrolling beneath the pinned header.
        mPaint.setColor(Color.WHITE);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + mTitleHeight, mPaint);

        int left = parent.getPaddingLeft() + ScreenUtil.dip2px(context, 20);
        int right = left + ICON_WIDTH; // px

        RectF rect = new RectF();
        rect.left = left;
        rect.right = right;
        rect.top = parent.getPaddingTop();
        rect.bottom = parent.getPaddingTop() + mTitleHeight;
        mPaint.setColor(COLOR_TITLE_BG);
        c.drawRoundRect(rect, 10, 10, mPaint);

        mPaint.setColor(COLOR_TITLE_FONT);
        // Called on every redraw with the raw tag, before "#" is relabeled, even when it hasn't
        // changed. The listener must be set before the list draws, because it is called without a
        // null check.
        onIndexChangedListener.onIndexChanged(tag);
        if ("#".equals(tag)) {
            tag = context.getResources().getString(R.string.rc_plug_brand_common);
        }
        if (tag != null) {
            mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
            // Uses the same vertical centering as drawTitleArea, within the band below the top
            // padding, and the text starts 10dp after the marker.
            c.drawText(tag, right + ScreenUtil.dip2px(context, 10), parent.getPaddingTop() + mTitleHeight - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
        }

        if (isAlignTitle) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() - getHeaderViewCount();
        // Rows outside mDatas, including header views, get no offset.
        if (mDatas == null || mDatas.isEmpty() || pos > mDatas.size() - 1 || pos <= -1) {
            return;
        }
        ISuspensionInterface bean = mDatas.get(pos);
        if (!bean.isShowSuspension()) {
            return;
        }
        // Must follow the same rule as onDraw so each drawn header fills exactly this gap; e.g.
        // tags A, A, B reserve space above positions 0 and 2 only.
        if (pos == 0) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else if (bean.getSuspensionTag() != null && !bean.getSuspensionTag().equals(mDatas.get(pos - 1).getSuspensionTag())) {
            outRect.set(0, mTitleHeight, 0, 0);
        }
    }

    /**
     * Must be set before the first draw, since onDrawOver calls the listener unconditionally.
     */
    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.onIndexChangedListener = listener;
    }

    public interface OnIndexChangedListener {
        void onIndexChanged(String tag);
    }


}
