/*
 * A LinearLayout that holds SlidingTabLayout's tab views and restyles them as the selected page
 * changes. updateTabColors records the selected position and swipe offset, rewrites text colors
 * and sizes only once the offset reaches zero, and then requests a redraw. Drawing passes straight
 * through to LinearLayout.
 */
package com.pelranor.o2o.ui.modules.activities.new_punctual_buy.sliding_tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelranor.o2o.R;

public class SlidingTabView extends LinearLayout {
    private static final int DIVIDER_WIDTH_DP = 1;
    private static final float TAB_MIN_WIDTH_DP = 50.0f;
    private static final byte DIVIDER_ALPHA = (byte) 38;
    private static final byte UNDERLINE_ALPHA = (byte) 32;
    private static final float DIVIDER_HEIGHT_DP = 0.5f;

    private static final int SELECTED_COLOR = 0xFF33B5E5;
    /**指示条高度*/
    private static final int INDICATOR_HEIGHT_DP = 3;

    /**
     * The last position and fraction passed to updateTabColors.
     */
    private int selectedPosition;
    private float selectedOffset;
    /**指示条Paint*/
    private final Paint indicatorPaint;

    private final Paint dividerPaint;
    private final Paint borderPaint;
    private final float dividerHeight;
    private final float tabMinWidth;
    private final int indicatorHeight;

    public SlidingTabView(Context context) {
        this(context, null);
    }

    public SlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; this call lets it run.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;
        // Cast to int before being stored, so 0.5 dp on a density of 3 gives 1 rather than 1.5.
        dividerHeight = (int) (DIVIDER_HEIGHT_DP * density);
        dividerPaint = new Paint();
        indicatorHeight = (int) (INDICATOR_HEIGHT_DP * density);
        indicatorPaint = new Paint();
        indicatorPaint.setColor(0xFFFF1322);
        // Stored as the raw dp value, not scaled by density.
        tabMinWidth = TAB_MIN_WIDTH_DP;
        borderPaint = new Paint();
        borderPaint.setStrokeWidth((int) (DIVIDER_WIDTH_DP * density));
    }

    protected void updateTabColors(int selectedPosition, float selectedOffset) {
        this.selectedPosition = selectedPosition;
        this.selectedOffset = selectedOffset;

        // While a swipe is in progress the offset is non-zero, so text styles change only when a
        // page settles.
        if (selectedOffset == 0.0) { //已经停止滚动
            // Every child must contain tv_buy_time and tv_buy_status, as the PunctualBuyTitleView
            // layout does.
            for (int i = 0; i < getChildCount(); i++) {
                TextView statusView = (TextView) getChildAt(i).findViewById(R.id.tv_buy_status);
                TextView timeView = (TextView)getChildAt(i).findViewById(R.id.tv_buy_time);
                timeView.setTextColor(0xFFA8A8A8);
                statusView.setTextColor(0xFFA8A8A8);
                timeView.setTextSize(13.0f);
                statusView.setTextSize(13.0f);
            }
            // selectedPosition must be a valid child index. The selected tab then gets its own
            // color, with the time enlarged to 16 sp and the status kept at 13 sp.
            TextView statusView = (TextView) getChildAt(selectedPosition).findViewById(R.id.tv_buy_status);
            TextView timeView = (TextView)getChildAt(selectedPosition).findViewById(R.id.tv_buy_time);
            timeView.setTextColor(0xFFFFFFFF);
            statusView.setTextColor(0xFFFFFFFF);
            timeView.setTextSize(16.0f);
            statusView.setTextSize(13.0f);
        }

        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Mixes each channel linearly. For example, red values 200 and 100 at ratio 0.25 give
        // 200*0.25 + 100*0.75 = 125. Fractions are truncated, and Color.rgb returns an opaque
        // color whatever the inputs' alpha.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
