/*
 * Draws a vertical column of index entries, marks the selected one with a filled circle, and on
 * touch reports the entry and scrolls a linked LinearLayoutManager to the first source item
 * carrying that tag. The entries are either the fixed INDEX_STRING list or, in real-index mode,
 * the tags the data helper extracts from the source list. onMeasure, onSizeChanged and
 * computeGapHeight set the row height mGapHeight and the offset topPadding. onDraw and
 * onTouchEvent both read these, so drawing and hit testing use one grid. Setters return this for
 * chaining; setNeedRealIndex must precede setmSourceDatas, since it replaces the entry list the
 * helper fills.
 */
package com.brilavel.smartknorns.component.indexbar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.component.indexbar.bean.BaseIndexPinyinBean;
import com.brilavel.smartknorns.component.indexbar.helper.IIndexBarDataHelper;
import com.brilavel.smartknorns.component.indexbar.helper.IndexBarDataHelperImpl;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexBar extends View {
    private static final String TAG = "zxt/IndexBar";
    /**
     * Default entries, 28 in all. initIndexDatas wraps this array with Arrays.asList, so that list
     * is fixed-size and shares the array.
     */
    public static String[] INDEX_STRING = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z","&"};
    private Paint mPaint;
    private Paint mCirclePaint;
    /**
     * Index of the highlighted entry; the default 0 highlights the first entry before any touch or
     * tag update.
     */
    private int mPressI;
    /**
     * Set from onSizeChanged; mWidth centres the text and the circle horizontally.
     */
    private int mHeight;
    private int mWidth;
    /**
     * Pixel height of one entry; onTouchEvent divides by it to turn a y position into an entry
     * index.
     */
    private int mGapHeight;
    private int mPressedBackground;
    /**
     * Added to source positions in getPosByTag, so scrolling accounts for header rows placed ahead
     * of the data in the list.
     */
    private int mHeaderViewCount = 0;
    /**
     * True from ACTION_DOWN until 100 ms after the gesture ends; while it is set,
     * updatePressIndexByTag leaves the highlight where the finger put it.
     */
    private boolean isTouchByUser;

    private TextView mPressedShowTextView;
    private onIndexPressedListener mOnIndexPressedListener;
    private List<String> mIndexDatas;
    /**
     * Items whose base index tag getPosByTag matches; the scroll target is the item's index here
     * plus the header count.
     */
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private boolean isNeedRealIndex;
    private IIndexBarDataHelper mDataHelper;
    /**
     * When true, initSourceDatas only converts and tags the items instead of sorting them.
     */
    private boolean isSourceDatasAlreadySorted;
    /**
     * Offset of the first row below the top padding: half of the height the rows leave unused.
     */
    private int topPadding;

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getHeaderViewCount() {
        return mHeaderViewCount;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public boolean isSourceDatasAlreadySorted() {
        return isSourceDatasAlreadySorted;
    }

    public IndexBar setSourceDatasAlreadySorted(boolean sourceDatasAlreadySorted) {
        isSourceDatasAlreadySorted = sourceDatasAlreadySorted;
        return this;
    }

    public IIndexBarDataHelper getDataHelper() {
        return mDataHelper;
    }

    public IndexBar setDataHelper(IIndexBarDataHelper dataHelper) {
        mDataHelper = dataHelper;
        return this;
    }

    public int getPressI() {
        return mPressI;
    }

    /**
     * postInvalidate queues a redraw, so this may be called off the UI thread.
     */
    public void setPressI(int pressI) {
        mPressI = pressI;
        postInvalidate();
    }

    /**
     * 初始化一些属性
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // 默认文本大小16sp
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        // Defaults of 16sp text and a black pressed background stay unless the styled attributes
        // override them.
        mPressedBackground = Color.BLACK;
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndexBar, defStyleAttr, 0);
        int indexCount = arr.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = arr.getIndex(i);
            // 1: 文本大小, 0: 按下时的背景色
            if (attr == 1) {
                textSize = arr.getDimensionPixelSize(attr, textSize);
            } else if (attr == 0) {
                mPressedBackground = arr.getColor(attr, mPressedBackground);
            }
        }
        // The TypedArray must be recycled once read; the values it held are already copied into
        // locals.
        arr.recycle();
        // Runs while isNeedRealIndex is still false, so every bar starts with the 28 default
        // entries.
        initIndexDatas();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSize);
        mPaint.setColor(context.getResources().getColor(R.color.gray_d8d8d8));

        mCirclePaint = new Paint();
        mCirclePaint.setColor(context.getResources().getColor(R.color.green_3fb9b7));


        // 设置滑动监听的强制回调
        setmOnIndexPressedListener(new onIndexPressedListener() {

            @Override
            public void onIndexPressed(int index, String text) {
                // Default handling shows the entry in the bubble view, if one is set, and scrolls
                // the list so the first matching item sits at the top.
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(text);
                }
                if (mLayoutManager != null) {
                    int position = getPosByTag(text);
                    // getPosByTag gives -1 when no item carries the tag or there is no data, so
                    // touching an entry without items leaves the list where it is.
                    if (position != -1) {
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }

            @Override
            public void onMotionEventEnd() {
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
            }
        });
        // Installed after the attributes are read; setDataHelper replaces it and must run before
        // setmSourceDatas to take effect.
        mDataHelper = new IndexBarDataHelperImpl();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // 计算文字集合整体宽高
        Rect bounds = new Rect();
        int maxWidth = 0, maxHeight = 0;
        // Measures every entry with the text paint to find the widest and tallest glyph box; these
        // give the content size used for UNSPECIFIED and AT_MOST specs.
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String text = mIndexDatas.get(i);
            mPaint.getTextBounds(text, 0, text.length(), bounds);
            maxWidth = Math.max(bounds.width(), maxWidth);
            maxHeight = Math.max(bounds.height(), maxHeight);
        }
        // For example, 28 entries 40px tall give 1120px; an AT_MOST limit of 1000 then yields a
        // height of 1000.
        int contentHeight = maxHeight * mIndexDatas.size();

        switch (modeWidth) {
            case MeasureSpec.UNSPECIFIED:
                width = maxWidth;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(maxWidth, width);
                break;
            case MeasureSpec.EXACTLY:
                break;
        }

        switch (modeHeight) {
            case MeasureSpec.UNSPECIFIED:
                height = contentHeight;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(contentHeight, height);
                break;
            case MeasureSpec.EXACTLY:
                break;
        }

        // Every measure pass resets the row height to 15dp. onSizeChanged and initSourceDatas
        // overwrite it with an even split of the height, and the offset below with its own.
        mGapHeight = ScreenUtil.dip2px(getContext(), 15);
        // With 28 rows of 45px (1260px) in a 1400px view, topPadding is (1400 - 1260) / 2 = 70.
        topPadding = (height - mGapHeight * mIndexDatas.size()) / 2;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingTop = getPaddingTop();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String text = mIndexDatas.get(i);
            // top is negative and bottom positive, so (gap - bottom - top) / 2 is the baseline
            // that centres the glyph box in the row; with gap 45, top -40 and bottom 10 it is (45
            // - 10 + 40) / 2 = 37.
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float topY = fontMetrics.top;
            float bottomY = fontMetrics.bottom;
            int baseLine = (int) ((mGapHeight - bottomY - topY) / 2);
            // Reset for every row because the highlighted row switches the paint to white.
            mPaint.setColor(getResources().getColor(R.color.gray_d8d8d8));
            if (i == mPressI) {
                // The circle is centred in the highlighted row, with a radius of half the text
                // size plus 6px.
                canvas.drawCircle(mWidth / 2, topPadding + paddingTop + (mGapHeight * i + mGapHeight / 2), mPaint.getTextSize() / 2 + 6, mCirclePaint);

                mPaint.setColor(Color.WHITE);
            }
            // Subtracting half the measured text width centres each entry on mWidth / 2.
            canvas.drawText(text, mWidth / 2 - mPaint.measureText(text) / 2, topPadding + paddingTop + mGapHeight * i + baseLine,
                    mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN shows the pressed background and flags the touch, then falls through to
                // MOVE, so the first contact already selects an entry.
                setBackgroundColor(mPressedBackground);
                isTouchByUser = true;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // Row from the touch y: with no top padding, topPadding 70 and 45px rows, y = 300
                // gives (300 - 70) / 45 = 5, which is "E" in the default list. A y above or below
                // the rows is clamped to the first or last entry.
                int index = (int) ((currentY - getPaddingTop() - this.topPadding) / mGapHeight);
                if (index < 0) {
                    index = 0;
                } else if (index >= mIndexDatas.size()) {
                    index = mIndexDatas.size() - 1;
                }
                // After clamping, this check fails only for an empty entry list, where the clamp
                // gives -1. The listener runs before the highlight moves.
                if (mOnIndexPressedListener != null && index > -1 && index < mIndexDatas.size()) {
                    mOnIndexPressedListener.onIndexPressed(index, mIndexDatas.get(index));
                    setPressI(index);
                }
                break;
            // UP, CANCEL and any other action end the gesture: the background is cleared, the
            // bubble is hidden through the listener, and isTouchByUser is cleared after 100 ms, so
            // tag updates arriving right after release are still ignored.
            default:
                setBackgroundResource(android.R.color.transparent);
                if (mOnIndexPressedListener != null) {
                    mOnIndexPressedListener.onMotionEventEnd();
                }
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isTouchByUser = false;
                    }
                }, 100);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        // 控件大小确定的时候初始化gap值
        if (mIndexDatas != null && !mIndexDatas.isEmpty()) {
             computeGapHeight();
        }
    }

    /**
     * 更新当前所处的Index的位置
     *
     * @param tag 字母的Tag
     */
    public void updatePressIndexByTag(String tag) {
        // Highlights the first entry equal to tag unless the user is touching the bar; a tag with
        // no entry leaves the highlight unchanged.
        if (mIndexDatas != null && !mIndexDatas.isEmpty()) {
            for (int i = 0; i < mIndexDatas.size(); i++) {
                if (mIndexDatas.get(i).equals(tag) && !isTouchByUser) {
                    setPressI(i);
                    break;
                }
            }
        }
    }

    /**
     * 强制结果回调
     *
     * @return
     */
    public onIndexPressedListener getmOnIndexPressedListener() {
        return mOnIndexPressedListener;
    }

    /**
     * Replacing the listener drops the default bubble and scroll handling installed in init.
     */
    public void setmOnIndexPressedListener(onIndexPressedListener mOnIndexPressedListener) {
        this.mOnIndexPressedListener = mOnIndexPressedListener;
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    private LinearLayoutManager mLayoutManager;

    /**
     * 设置是否需要真实的拥有那些Index(当前有的Index)
     *
     * @param needRealIndex 是否需要
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        // Replaces the entry list. Real-index mode starts empty and is filled only by a later
        // setmSourceDatas, so calling this after the data was set leaves the bar empty.
        isNeedRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    private void initIndexDatas() {
        if (isNeedRealIndex) {
            mIndexDatas = new ArrayList<>();
        } else {
            mIndexDatas = Arrays.asList(INDEX_STRING);
        }
    }


    /**
     * 设置数据源
     *
     * @param datas 数据源
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        // The list is kept and handed to the data helper, which prepares the items' index tags
        // and, unless they are marked already sorted, sorts them.
        mSourceDatas = datas;
        initSourceDatas();
        return this;
    }

    private void initSourceDatas() {
        // Null or empty data changes nothing, so the previous entries and row height stay.
        if (mSourceDatas != null && !mSourceDatas.isEmpty()) {
            if (!isSourceDatasAlreadySorted) {    // 未排序
                // 1、转大写,2、转拼音,3、排序
                mDataHelper.sortSourceDatas(mSourceDatas);
            } else {
                // 1、转大写,2、转拼音(不需要排序,但是需要重新设置)
                mDataHelper.convert(mSourceDatas);
                // 3、设置Pinyin字段
                mDataHelper.fillInexTag(mSourceDatas);
            }
            // Only in real-index mode is the bar rebuilt from the data and the row height
            // recomputed; the new measure then centres the rows anew (topPadding).
            if (isNeedRealIndex) {
                // 4.从排序过的集合中得到拥有的Index
                mDataHelper.getSortedIndexDatas(mSourceDatas, mIndexDatas);
                computeGapHeight();
                requestLayout();
            }
        }
    }

    private void sortData() {
    }


    /**
     * Integer split of the padded height across the entries, the rows centred on what the split
     * leaves over. Callers must ensure mIndexDatas is non-empty.
     */
    private void computeGapHeight() {
        // Integer split: 1000px with no padding over 28 entries gives rows of 35px and 20px left
        // over, so topPadding is 10.
        mGapHeight = (mHeight - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
        topPadding = (mHeight - getPaddingTop() - getPaddingBottom() - mGapHeight * mIndexDatas.size()) / 2;
    }

    private int getPosByTag(String tag) {
        // Linear scan for the first item whose tag equals tag; if it is found at list index 3 with
        // one header view, the result is 4.
        int selection = -1;
        if (mSourceDatas == null || mSourceDatas.isEmpty()) return selection;
        if (TextUtils.isEmpty(tag)) return selection;
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                selection = i + getHeaderViewCount();
                break;
            }
        }
        return selection;
    }

    /**
     * Callbacks for a touch on the bar. init installs a default, so a custom listener must
     * reproduce the bubble and scrolling if they are wanted.
     */
    public interface onIndexPressedListener {
        /**
         * 当Event结束的时候执行
         */
        void onMotionEventEnd();

        /**
         * 当触发IndexBar的时候执行
         *
         * @param index
         * @param text
         */
        void onIndexPressed(int index, String text);
    }
}
