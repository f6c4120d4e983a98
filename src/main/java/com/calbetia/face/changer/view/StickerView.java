/*
 * Draws one bitmap through a Matrix and lets touches edit that matrix. On ACTION_DOWN the mapped
 * corners decide whether the touch is on the delete handle, on the scale/rotate handle, on the
 * image body, or is refused. Each ACTION_MOVE then rebuilds the matrix from the copy saved at the
 * down event. In edit mode onDraw adds a frame and both handles. setImageResource must run before
 * the view is sized or drawn, since onSizeChanged and onDraw read mBitmap.
 */
package com.calbetia.face.changer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.calbetia.face.changer.R;

/**
 * An image over the whole sticker area, moved by dragging; in edit mode a frame, the delete handle
 * (top left) and the scale and rotate handle (bottom right) show. Other touches are not taken.
 */
public class StickerView extends View {

    static final int NONE = 0, DRAG = 1, SCALE = 2;

    protected Bitmap mBitmap;
    /**
     * Maps bitmap pixels to view pixels; BubbleTextView draws its text through it as well.
     */
    protected final Matrix mMatrix = new Matrix();
    /**
     * The matrix as it was at ACTION_DOWN. Moves apply their total offset to this copy rather than
     * adding up onto mMatrix.
     */
    private final Matrix mSavedMatrix = new Matrix();
    private final Bitmap mDeleteBitmap, mScaleBitmap;
    private final Paint mFramePaint = new Paint();
    private boolean isInEdit;
    /**
     * When false, touches on the image body are refused; the handles still answer while in edit
     * mode.
     */
    private boolean currentEditStaus = true;
    private OperationListener operationListener;
    /**
     * Package-visible so BubbleTextView can read the gesture state.
     */
    int mode = NONE;
    float downX, downY;
    /**
     * The pivot, and the finger's distance and angle from it, at the start of a scale gesture.
     */
    private float centerX, centerY, startDistance, startAngle;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        mScaleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_scale);
        mFramePaint.setColor(Color.DKGRAY);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int res) {
        mBitmap = BitmapFactory.decodeResource(getResources(), res);
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setCurrentEditStaus(boolean currentEditStaus) {
        this.currentEditStaus = currentEditStaus;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The image starts in the middle of the area once the area has its size.
        if (oldw == 0 && oldh == 0) {
            // Runs only on the first sizing: a 400x600 area and a 120x120 bitmap give a shift of
            // (140, 240). Later resizes leave the matrix as it is.
            mMatrix.postTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        }
    }

    /** The image's corners in the view, clockwise from the top left. */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // x,y pairs, so c[0],c[1] is the top left and c[4],c[5] is the bottom right.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (!isInEdit) {
            return;
        }
        float[] c = corners();
        // i steps through the four corner pairs; the modulo joins the bottom-left corner back to
        // the top left.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], mFramePaint);
        }
        canvas.drawBitmap(mDeleteBitmap, c[0] - mDeleteBitmap.getWidth() / 2f, c[1] - mDeleteBitmap.getHeight() / 2f, null);
        canvas.drawBitmap(mScaleBitmap, c[4] - mScaleBitmap.getWidth() / 2f, c[5] - mScaleBitmap.getHeight() / 2f, null);
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        // Both handles use half the delete bitmap's width as their hit radius. Outside edit mode
        // no handle answers.
        return isInEdit && Math.hypot(x - hx, y - hy) <= mDeleteBitmap.getWidth() / 2f;
    }

    private boolean onImage(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap space keeps the hit test right after rotation.
        mMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                downX = x;
                downY = y;
                mSavedMatrix.set(mMatrix);
                // Delete is tested first, so it wins if the two handles overlap.
                if (onHandle(x, y, c[0], c[1])) {
                    operationListener.onDeleteClick();
                } else if (onHandle(x, y, c[4], c[5])) {
                    mode = SCALE;
                    // The midpoint of opposite corners is the image centre under any scale or
                    // rotation.
                    centerX = (c[0] + c[4]) / 2;
                    centerY = (c[1] + c[5]) / 2;
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                } else if (currentEditStaus && onImage(x, y)) {
                    mode = DRAG;
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                } else {
                    // Refusing ACTION_DOWN means this view gets no more events from the gesture,
                    // and the parent can offer it to views beneath.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Restoring the saved matrix first makes each move absolute from the down point.
                mMatrix.set(mSavedMatrix);
                if (mode == DRAG) {
                    mMatrix.postTranslate(x - downX, y - downY);
                } else if (mode == SCALE) {
                    // Pressing the handle 84.85 px from the pivot at 45° and dragging to (90, 90)
                    // from it gives 127.28 / 84.85 = 1.5 and an angle change of 0.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle;
                    mMatrix.postScale(scale, scale, centerX, centerY);
                    mMatrix.postRotate(angle, centerX, centerY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the mode makes stray moves do nothing until the next accepted down.
                mode = NONE;
        }
        return true;
    }
}
