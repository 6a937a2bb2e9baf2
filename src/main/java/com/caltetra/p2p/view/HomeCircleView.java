/*
 * Draws a gauge: a faint thin outer arc and a thick track holding two arcs from a shared start
 * angle, one for the used amount and one for the available amount. A glowing dot marks the end of
 * the available arc, with a centred label and whole-number amount, plus ticks and dots spaced
 * along the sweep. Size comes from the layout_width/layout_height read in the constructor.
 * onMeasure turns it into a centre and radii, which onDraw and the two dot-position helpers use.
 * Callers set startAngle, initialSweepAngle and spaceAngle before drawing; setting the available
 * angle also starts a 5-second animator.
 */
package com.caltetra.p2p.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.caltetra.p2p.R;
import com.caltetra.p2p.utils.DisplayUtil;
import com.caltetra.p2p.utils.LogUtil;

import java.text.DecimalFormat;

public class HomeCircleView extends View {

    /**
     * Angles are canvas degrees, measured clockwise from 3 o'clock; these three setters do not
     * invalidate, so new values appear on the next redraw.
     */
    private float startAngle;//初始角度
    private float initialSweepAngle;//圆弧总角度
    private float spaceAngle;//刻度间隔角度

    /**
     * Insets of the thin and thick arcs from the view edge, set in onMeasure from 2dp and 18dp.
     */
    int offset1 = 0;
    int offset2 = 0;

    private Context mContext;
    private Paint paintThinCircle;//画细圈
    private Paint paintPoints;
    private Paint scalePaint;
    private TextPaint textPaint;
    private Shader shader;
    private Paint paintFatCircleIn;//画底色的粗圈

    private Paint paintFatCircleOut;//画动态变化的粗圈

    private Paint creditLimitPaint;//画留额

    private Paint availableRoundPaint;
    private RectF rectF;
    private RectF rectF2;
    private int color_thin;
    private int colorFatIn;
    private int colorFatOut;

    private int width;
    private int height;
    private float x;
    private float y;
    private int rThin;//细圈的半径
    private int rFat;//粗圈的半径
    private float rSmallPoint;//指示点的半径

    /**
     * Available angle after onDraw clamps it; calculateX2 and calculateY2 read this field, so they
     * must run after the clamp.
     */
    private float currentSweepAngle = 0;

    private int startColor;
    private int endColor;

    private float scalePaintWidth;
    private float fatCircleStrokeWidth;

    private int[] colors = new int[]{R.color.white,R.color.white,R.color.white};

    private ObjectAnimator objectAnimator;

    private float creditLimitAngle = 0;//已用额度角度
    private float availableLimit = 0;//可用额度
    private String availableLimitDescribe = "";//可用额度描述


    public float getCreditLimitAngle() {
        return creditLimitAngle;
    }

    public void setCreditLimitAngle(float creditLimitAngle) {
        this.creditLimitAngle = creditLimitAngle;
        invalidate();
    }

    public float getAvailableLimit() {
        return availableLimit;
    }

    public void setAvailableLimit(float availableLimit) {
        this.availableLimit = availableLimit;
        invalidate();
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getInitialSweepAngle() {
        return initialSweepAngle;
    }

    public void setInitialSweepAngle(float initialSweepAngle) {
        this.initialSweepAngle = initialSweepAngle;
    }

    public float getSpaceAngle() {
        return spaceAngle;
    }

    public void setSpaceAngle(float spaceAngle) {
        this.spaceAngle = spaceAngle;
    }

    public String getAvailableLimitDescribe() {
        return availableLimitDescribe;
    }

    public void setAvailableLimitDescribe(String availableLimitDescribe) {
        this.availableLimitDescribe = availableLimitDescribe;
    }

    /**
     * Set through setAvailableLimitAngle, which both redraws and starts a new animator.
     */
    private float availableLimitAngle;//可用额度角度


    public float getAvailableLimitAngle() {
        return availableLimitAngle;
    }

    public void setAvailableLimitAngle(float availableLimitAngle) {
        this.availableLimitAngle = availableLimitAngle;
        invalidate();
        setupAnimations();
    }

    public HomeCircleView(Context context) {
        this(context, null);
    }

    public HomeCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        // getLayoutDimension returns the pixel size for an explicit dimension, the negative
        // MATCH_PARENT/WRAP_CONTENT constants otherwise, and -1 if the attribute is absent; all
        // later geometry derives from these values.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});
        int indexForWidth = 0;
        int indexForHeight = 1;

        width = ta.getLayoutDimension(ta.getIndex(indexForWidth), -1);
        height = ta.getLayoutDimension(ta.getIndex(indexForHeight), -1);
        ta.recycle();

        LogUtil.i("HomeCircleView","width: "+width+" - height: "+height);

        startColor = context.getResources().getColor(R.color.white);
        endColor = context.getResources().getColor(R.color.green_yellow);

        fatCircleStrokeWidth = DisplayUtil.dip2px(mContext, 8);
        rSmallPoint = DisplayUtil.dip2px(mContext, 0.5f);
        scalePaintWidth = DisplayUtil.dip2px(mContext, 1f);

        paintThinCircle = new Paint();
        paintThinCircle.setAntiAlias(true);
        paintThinCircle.setColor(Color.WHITE);
        paintThinCircle.setStyle(Paint.Style.STROKE);
        paintThinCircle.setStrokeCap(Paint.Cap.SQUARE);
        // setAlpha comes after setColor because setColor replaces alpha with the colour's own; 125
        // of 255 leaves the thin arc about half transparent.
        paintThinCircle.setAlpha(125);
        paintThinCircle.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.75f));

        paintFatCircleIn = new Paint();
        paintFatCircleIn.setAntiAlias(true);
        paintFatCircleIn.setColor(0xe8e8e8e8);
        paintFatCircleIn.setStyle(Paint.Style.STROKE);
        paintFatCircleIn.setStrokeCap(Paint.Cap.BUTT);
        paintFatCircleIn.setStrokeWidth(fatCircleStrokeWidth);


        creditLimitPaint = new Paint();
        creditLimitPaint.setAntiAlias(true);
        creditLimitPaint.setColor(0xffdadbfb);
        creditLimitPaint.setStyle(Paint.Style.STROKE);
        creditLimitPaint.setStrokeCap(Paint.Cap.BUTT);
        creditLimitPaint.setStrokeWidth(fatCircleStrokeWidth);

        paintFatCircleOut = new Paint();
        paintFatCircleOut.setAntiAlias(true);
        paintFatCircleOut.setColor(context.getResources().getColor(R.color.white));
        paintFatCircleOut.setStyle(Paint.Style.STROKE);
        paintFatCircleOut.setStrokeCap(Paint.Cap.BUTT);
        paintFatCircleOut.setStrokeWidth(fatCircleStrokeWidth);

        availableRoundPaint = new Paint();
        availableRoundPaint.setAntiAlias(true);
        availableRoundPaint.setColor(context.getResources().getColor(R.color.white));
        availableRoundPaint.setStyle(Paint.Style.FILL);

        paintPoints = new Paint();
        paintPoints.setAntiAlias(true);
        paintPoints.setColor(context.getResources().getColor(R.color.white));
        paintPoints.setStyle(Paint.Style.STROKE);
        paintPoints.setStrokeCap(Paint.Cap.ROUND);
        // Stroke width equals rSmallPoint, so with a round cap the rSmallPoint-long lines drawn in
        // onDraw's loop appear as small dots.
        paintPoints.setStrokeWidth(rSmallPoint);

        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);
        scalePaint.setColor(context.getResources().getColor(R.color.white));
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setStrokeCap(Paint.Cap.ROUND);
        scalePaint.setStrokeWidth(scalePaintWidth);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.white));

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Half the width is used for both x and y, so the circle is laid out as if the view were
        // square; the division is integer, e.g. width 301 gives 150.
        x = width / 2;
        y = x;

        offset1 = DisplayUtil.dip2px(mContext, 2.0f);
        offset2 = DisplayUtil.dip2px(mContext, 18.0f);
        // Width 300 with insets of 6 and 54 px gives x 150, rThin 144 and rFat 96, matching rectF
        // for the thin arc and rectF2 for the thick one.
        rThin = (int) x -offset1;
        rFat = (int) x - offset2;

        rectF = new RectF(offset1, offset1, width-offset1, height-offset1);
        rectF2 = new RectF(offset2, offset2, width-offset2, height-offset2);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clamped to the range 0.01 to initialSweepAngle, so the sweep stays positive and never
        // passes the end of the scale.
        currentSweepAngle = availableLimitAngle;

        if(currentSweepAngle<=0){
            currentSweepAngle = 0.01f;
        }

        if(currentSweepAngle>=initialSweepAngle){
            currentSweepAngle = initialSweepAngle;
        }

        /**画细圆*/
        canvas.drawArc(rectF, startAngle, initialSweepAngle+1, false, paintThinCircle);


        /**画粗圆*/
        canvas.drawArc(rectF2, startAngle, initialSweepAngle+1, false, paintFatCircleIn);

        // Order matters: the grey track first, then the used-amount arc, then the available arc on
        // top, so the available arc shows where they overlap; both track arcs run one degree past
        // initialSweepAngle.
        canvas.drawArc(rectF2, startAngle, creditLimitAngle, false, creditLimitPaint);

        canvas.drawArc(rectF2, startAngle, currentSweepAngle, false, paintFatCircleOut);

        /**画小圆*/
        float x2 = calculateX2();
        // Together the helpers give the point on the rFat circle at angle startAngle +
        // currentSweepAngle, where the available arc ends.
        float y2 = calculateY2();

        // The solid disc is 2dp plus half the thick stroke, so it overhangs the track by 2dp each
        // side; the glow reaches 3.5dp further.
        float r = DisplayUtil.dip2px(mContext, 2) + fatCircleStrokeWidth / 2;
        float r2 = r+ DisplayUtil.dip2px(mContext, 3.5f);


        Paint paint = new Paint();
        // Fades from opaque white at the dot centre to transparent at r2, a halo over the solid
        // disc; a new Paint and Shader are built on every draw.
        Shader shader = new RadialGradient(x2, y2, r2, 0xffffffff, 0x00000000, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        canvas.drawCircle(x2, y2, r, availableRoundPaint);
        canvas.drawCircle(x2, y2, r2, paint);


        textPaint.setTextSize(DisplayUtil.sp2px(mContext, 16));
        // Text is centred by shifting left half its measured width; the label baseline sits a
        // quarter of y above centre, nudged down by 1.5 times the font's bottom metric.
        if(TextUtils.isEmpty(availableLimitDescribe)){
            canvas.drawText("可用额度/元", x - 0.5f * textPaint.measureText("可用额度/元"), y - y / 4.0f + 1.5f * textPaint.getFontMetrics().bottom, textPaint);
        }else{
            canvas.drawText(availableLimitDescribe, x - 0.5f * textPaint.measureText(availableLimitDescribe), y - y / 4.0f + 1.5f * textPaint.getFontMetrics().bottom, textPaint);
        }

        textPaint.setTextSize(DisplayUtil.sp2px(mContext, 48));

        // The amount shows only once a description is set, otherwise a placeholder; that setter
        // does not invalidate. Pattern "0" prints a whole number, e.g. 1234.56 becomes 1235.
        if(TextUtils.isEmpty(availableLimitDescribe)) {
            canvas.drawText("？？？", x - 0.5f * textPaint.measureText("？？？"), y + 1.5f * textPaint.getFontMetrics().bottom, textPaint);
        }else{
            String availableLiterString = new DecimalFormat("0").format(availableLimit);
            canvas.drawText(availableLiterString, x - 0.5f * textPaint.measureText(availableLiterString), y + 1.5f * textPaint.getFontMetrics().bottom, textPaint);
        }

        // Tick at 12 o'clock, 3dp to 8dp inside the thin circle, drawn before the canvas is
        // rotated.
        canvas.drawLine(x, y - rThin + DisplayUtil.dip2px(mContext, 3), x, y - rThin + DisplayUtil.dip2px(mContext, 8), scalePaint);

        // Turns the 12 o'clock direction onto startAngle, e.g. startAngle 135 rotates by -135 and
        // moves the top (270°) to 135°; later lines are drawn straight above centre and swung into
        // place.
        canvas.rotate(-(270f - startAngle), x, y);
        // Example: initialSweepAngle 270 and spaceAngle 10 give count 27, so 28 passes; ticks on
        // the thin circle are drawn only at the first and last pass.
        int count = (int) (initialSweepAngle/spaceAngle);
        // spaceAngle must be positive: at 0 the float quotient is infinite and the int cast yields
        // Integer.MAX_VALUE passes.
        for (int i = 0; i <= count; i++) {
            if (i == 0 || i==count) {
                canvas.drawLine(x, y - rThin + DisplayUtil.dip2px(mContext, 3), x, y - rThin + DisplayUtil.dip2px(mContext, 8), scalePaint);
            }

            // Scale dot 12dp inside the thick arc's radius.
            canvas.drawLine(x, y - rFat + DisplayUtil.dip2px(mContext, 12), x, y - rFat + DisplayUtil.dip2px(mContext, 12) + rSmallPoint, paintPoints);

            // Rotations accumulate, so pass i draws at startAngle + i·spaceAngle.
            canvas.rotate(spaceAngle, x, y);

        }

    }

    /**小圆圈计算x2*/
    private float calculateX2(){
        double temp1 = 0;
        float result = 0;
        // end is the angle from 9 o'clock (canvas 180°) clockwise to the dot, and each branch
        // picks signs for its quadrant; startAngle 135 with sweep 0 gives end -45, so x2 = x -
        // cos45°·rFat, the lower-left start, equal to x + rFat·cos(startAngle + sweep).
        float end = (currentSweepAngle - (180f-startAngle));

        if(end<0){//第三象限
            temp1 = Math.cos((-end)/360*2*Math.PI)*rFat;
            result = (float) (x-temp1);
        }else if(end==0){//轴点
            result = x-rFat;
        }else if(end>0&& end<90){//第二象限
            temp1 = Math.cos(end/360*2*Math.PI)*rFat;
            result = (float) (x-temp1);
        }else if(end==90){
            result = x;
        }else if(end>90&& end<180){//第一象限
            temp1 = Math.cos((180f-end)/360*2*Math.PI)*rFat;
            result = (float) (x+temp1);
        }else if(end==180){
            result = x+rFat;
        }else if(end>180){//第四象限
            temp1 = Math.cos((end-180f)/360*2*Math.PI)*rFat;
            result = (float) (x+temp1);
        }

        return result;
    }

    /**小圆圈计算y2*/
    private float calculateY2(){
        double temp1 = 0;
        float result = 0;
        // Mirrors calculateX2's branches; startAngle 135 with sweep 135 gives end 90 and y2 = y -
        // rFat, the top of the circle.
        float end = (currentSweepAngle - (180f-startAngle));

        if(end<0){//第三象限
            temp1 = Math.sin((-end)/360*2*Math.PI)*rFat;
            result = (float) (y+temp1);
        }else if(end==0){//轴点
            result = y;
        }else if(end>0&& end<90){//第二象限
            temp1 = Math.sin(end/360*2*Math.PI)*rFat;
            result = (float) (y-temp1);
        }else if(end==90){
            result = y-rFat;
        }else if(end>90&& end<180){//第一象限
            temp1 = Math.sin((180f-end)/360*2*Math.PI)*rFat;
            result = (float) (y-temp1);
        }else if(end==180){
            result = y;
        }else if(end>180){//第四象限
            temp1 = Math.sin((end-180f)/360*2*Math.PI)*rFat;
            result = (float) (y+temp1);
        }

        return result;
    }




    public void setCurrentGlobalAngle(float currentGlobalAngle) {
        mCurrentGlobalAngle = currentGlobalAngle;
        invalidate();
    }

    public float getCurrentGlobalAngle() {
        return mCurrentGlobalAngle;
    }

    /**
     * Written by the animator through mAngleProperty; each write invalidates the view.
     */
    private float mCurrentGlobalAngle;

    private ObjectAnimator mObjectAnimatorAngle;

    /**
     * ObjectAnimator reads the start value through get and writes each frame through set.
     */
    private Property<HomeCircleView, Float> mAngleProperty =
            new Property<HomeCircleView, Float>(Float.class, "angle") {
                @Override
                public Float get(HomeCircleView object) {
                    return object.getCurrentGlobalAngle();
                }

                @Override
                public void set(HomeCircleView object, Float value) {
                    object.setCurrentGlobalAngle(value);
                }
            };


    private void setupAnimations() {

        // With one value the animator starts from the value mAngleProperty.get returns and runs
        // linearly to availableLimitAngle over 5000 ms, once; each call creates and starts a new
        // animator.
        mObjectAnimatorAngle = ObjectAnimator.ofFloat(HomeCircleView.this, mAngleProperty, availableLimitAngle);
        mObjectAnimatorAngle.setInterpolator(new LinearInterpolator());
        mObjectAnimatorAngle.setDuration(5000);
        mObjectAnimatorAngle.setRepeatMode(ValueAnimator.RESTART);
        mObjectAnimatorAngle.setRepeatCount(0);
        mObjectAnimatorAngle.start();

        invalidate();
    }

}
