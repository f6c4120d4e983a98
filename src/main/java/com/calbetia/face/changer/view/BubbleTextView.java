/*
 * Extends StickerView so a bubble image carries wrapped, centred text that moves, scales and
 * rotates with it. setText builds a StaticLayout, onDraw paints it through the same matrix as the
 * image, and onTouchEvent reports a tap before passing the event to the base gesture handling. Its
 * own listener adds onClick and forwards the base callbacks with the bubble as argument.
 */
package com.calbetia.face.changer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A sticker whose image is a speech bubble with text inside it, wrapped to the bubble's width; a tap
 * on the bubble, without a drag, asks for its text.
 */
public class BubbleTextView extends StickerView {

    private final TextPaint mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private StaticLayout mLayout;
    private OperationListener operationListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView bubbleTextView);

        void onClick(BubbleTextView bubbleTextView);

        void onTop(BubbleTextView bubbleTextView);
    }

    public BubbleTextView(Context context, int color, long id) {
        super(context);
        mTextPaint.setColor(color);
        // 20 scaled by density: on a density-2 screen the text is 40 px high.
        mTextPaint.setTextSize(20 * getResources().getDisplayMetrics().density);
    }

    public void setOperationListener(final OperationListener operationListener) {
        this.operationListener = operationListener;
        // The base touch code only knows StickerView.OperationListener, so this adapter turns its
        // delete, edit and top calls into bubble events.
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                operationListener.onEdit(BubbleTextView.this);
            }

            @Override
            public void onTop(StickerView stickerView) {
                operationListener.onTop(BubbleTextView.this);
            }
        });
    }

    public void setText(String text) {
        // Needs a bitmap already set, since the wrap width comes from mBitmap: a 200 px wide
        // bubble wraps text at 150 px. Each call rebuilds the layout.
        mLayout = new StaticLayout(text, mTextPaint, mBitmap.getWidth() * 3 / 4, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLayout == null) {
            return;
        }
        canvas.save();
        canvas.concat(mMatrix);
        // The offsets are in bitmap coordinates and centre the text block: a 200x160 bitmap and a
        // 150x40 layout give (25, 60). Because mMatrix is concatenated first, the text follows
        // every drag, scale and rotation.
        canvas.translate((mBitmap.getWidth() - mLayout.getWidth()) / 2f, (mBitmap.getHeight() - mLayout.getHeight()) / 2f);
        mLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only if the gesture began as a drag on the image and ended within touch
        // slop of the down point. mode is still DRAG here because the base class clears it only
        // later, inside super.onTouchEvent.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mode == DRAG
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // Requires setOperationListener to have been called, or this throws.
            operationListener.onClick(this);
        }
        return super.onTouchEvent(event);
    }
}
