package com.q1.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 旋转的加载圈
 */
public class RotateLoading extends View {

    private static final int SPEED_OF_DEGREE = 10;

    private Paint paint;
    private RectF loadingRect;
    private int width;
    private int topDegree = 10;
    private int bottomDegree = 190;
    private float arc = 10;
    private boolean changeBigger = true;
    private boolean isStart = false;

    public RotateLoading(Context context) {
        super(context);
        initView();
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        loadingRect = new RectF(2 * width, 2 * width, w - 2 * width, h - 2 * width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isStart || loadingRect == null) {
            return;
        }
        canvas.drawArc(loadingRect, topDegree, arc, false, paint);
        canvas.drawArc(loadingRect, bottomDegree, arc, false, paint);

        topDegree += SPEED_OF_DEGREE;
        bottomDegree += SPEED_OF_DEGREE;
        if (topDegree > 360) {
            topDegree = topDegree - 360;
        }
        if (bottomDegree > 360) {
            bottomDegree = bottomDegree - 360;
        }
        if (changeBigger) {
            if (arc < 160) {
                arc += 2.5f;
            }
        } else {
            if (arc > SPEED_OF_DEGREE) {
                arc -= 5;
            }
        }
        if (arc >= 160 || arc <= 10) {
            changeBigger = !changeBigger;
        }
        postInvalidateDelayed(16);
    }

    public void start() {
        isStart = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        isStart = false;
        setVisibility(INVISIBLE);
        invalidate();
    }

    public boolean isStarted() {
        return isStart;
    }
}
