/*
 * Draws a sticky group header above the first item of each group in a RecyclerView: a background
 * band, a top separator line, a group icon and a label. The caller supplies a DecorationCallback
 * that gives each adapter position a group id and header text. getItemOffsets reserves topGap +
 * bottomGap pixels above each item whose id differs from the previous position's. onDrawOver then
 * paints the headers over the items and keeps the first visible group's header pinned at the top
 * until the next group's first item pushes it up.
 */
package com.brilavel.smartknorns.activity.scene.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.valvato.smartplugcronus.R;

/**
 * 自定义RecylcerView item间装饰
 */
public class SceneItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint; //矩形画笔
    private final Paint linePaint; //线条画笔
    private DecorationCallback callback; //回调
    private TextPaint textPaint; //文字画笔
    private Paint.FontMetrics fontMetrics; //文字度量
    private Context context;
    private int topGap; //分组头部高度
    private final int bottomGap; //分组头部高度

    /**
     * Colours and text size come from resources; the white paint fills the header band and also
     * draws the icon.
     */
    public SceneItemDecoration(Context context, DecorationCallback decorationCallback) {
        Resources res = context.getResources();
        this.callback = decorationCallback;
        this.context = context;
        //矩形画笔
        paint = new Paint();
        paint.setColor(res.getColor(R.color.white));
        linePaint = new Paint();
        linePaint.setColor(res.getColor(R.color.text_gray3));
        //文字画笔
        textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setAntiAlias(true);
        //自己计算下FontMetrics
        textPaint.setTextSize(ScreenUtil.sp2px(context, 17));
        textPaint.setColor(res.getColor(R.color.text_gray3));
        textPaint.getFontMetrics(fontMetrics);
        textPaint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = new Paint.FontMetrics();
        // With 20dp and 30dp the header band is 50dp tall, and that sum is used both for the
        // offset and for drawing.
        topGap = ScreenUtil.dip2px(context, 20);
        bottomGap = ScreenUtil.dip2px(context, 30);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //越界判定
        int pos = parent.getChildAdapterPosition(view);
        long id = callback.getGroupId(pos);
        // Negative group ids get no header space.
        if (id < 0) return;

        // Only the first item of a group gets the band: for group ids 0, 0, 1, positions 0 and 2
        // get a top offset of topGap + bottomGap, and position 1 gets 0.
        if (pos == 0 || isFirstInGroup(pos)) {//同组的第一个才添加padding
            outRect.top = topGap + bottomGap;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        // Text and icon start 20dp in from the parent's left padding, while the band spans the
        // full width.
        int left = parent.getPaddingLeft() + ScreenUtil.dip2px(context, 20f);
        int right = parent.getWidth();
        float textSize = textPaint.getTextSize();
        float baseline = (bottomGap - fontMetrics.descent);

        // Starting at -1 makes the first visible child always count as a group change when its id
        // is non-negative, which keeps a header at the top while scrolling inside a group.
        long prevGroupId = -1;
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            long groupId = callback.getGroupId(position);
            if (groupId < 0) {
                // A negative id becomes the previous id, so the next grouped child draws its
                // header.
                prevGroupId = groupId;
                continue;
            }

            if (groupId != prevGroupId) {
                //为了防止屏幕不能完全显示在第一个可见的view的情况
                String textLine = callback.getGroupFirstLine(position);
                // A group with empty header text draws nothing here, though getItemOffsets still
                // reserves its space.
                if (TextUtils.isEmpty(textLine)) {
                    prevGroupId = groupId;
                    continue;
                }

                int viewBottom = view.getBottom();
                // Clamping to the band height pins the header at the top: a first visible child
                // whose top is at -40px still gets a header from 0 to the band height.
                float top = Math.max(bottomGap + topGap, view.getTop());
                //如果下一组的第一个view将当前第一个view顶上去,同时完成闲置区域的填充
                if (position + 1 < itemCount) {
                    long nextGroupId = callback.getGroupId(position + 1);
                    // When the next position starts another group and this child's bottom is above
                    // the pinned edge, the header rides up with it. For example, with a 150px band
                    // and a bottom at 100px, the header spans -50px to 100px.
                    if (nextGroupId != groupId && viewBottom < top) {
                        top = viewBottom;
                    }
                }
                //背景
                c.drawRect(0, top - bottomGap - topGap, right, top, paint);
                Bitmap icon ;
                // Group 0 uses the manual icon, and any other id uses the automatic one.
                icon  = groupId == 0 ? BitmapFactory.decodeResource(context.getResources(), R.drawable.scene_ic_scene_manual)
                        : BitmapFactory.decodeResource(context.getResources(), R.drawable.scene_ic_scene_auto);
                //文字,两个要相同的基线
                c.drawText(textLine, left + icon.getWidth() + ScreenUtil.dip2px(context, 10f), top - topGap / 2, textPaint);
                // The separator runs along the header's top edge, inset 20dp on both sides.
                c.drawLine(ScreenUtil.dip2px(context, 20f), top - bottomGap - topGap, right - ScreenUtil.dip2px(context, 20f), top - bottomGap - topGap, linePaint);
                //图标
                c.drawBitmap(icon, left, top - ScreenUtil.dip2px(context, 25f), paint);
            }
            // Updated after every drawn child so that only a change between neighbours triggers
            // another header.
            prevGroupId = groupId;
        }
    }

    /**
     * 判断当前item的position是否和前一个position属于同一组
     */
    private boolean isFirstInGroup(int pos) {
        // Position 0 always starts a group; otherwise the ids at pos - 1 and pos are compared.
        if (pos == 0) {
            return true;
        } else {
            long prevId = callback.getGroupId(pos - 1);
            long id = callback.getGroupId(pos);
            return prevId != id;
        }
    }

    /**
     * 回调
     */
    public interface DecorationCallback {
        /**
         * Negative ids mark items that get neither header space nor a header.
         */
        long getGroupId(int position); //判断是不是同一组

        String getGroupFirstLine(int position); //获取首行数据
    }
}
