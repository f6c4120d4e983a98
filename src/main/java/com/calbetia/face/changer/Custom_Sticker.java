/*
 * Places image stickers and editable text bubbles as full-size children of one ViewGroup and keeps
 * at most one of them in edit mode. Each add method builds the view and wires a listener whose
 * callbacks delete it, move it to the end of mViews or make it the edited item. It then adds the
 * view to both the group and mViews and makes it current. The two setCurrentEdit overloads and the
 * touch handler share mStickerView and mCurrentEditTextView, switching both off before a new one
 * is marked. Bubble text comes from one shared BubbleInputDialog, whose callback writes the typed
 * text back into the bubble it was given.
 */
package com.calbetia.face.changer;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calbetia.face.changer.view.BubbleInputDialog;
import com.calbetia.face.changer.view.BubbleTextView;
import com.calbetia.face.changer.view.StickerView;

import java.util.ArrayList;

public class Custom_Sticker implements View.OnTouchListener {

    private StickerView mCurrentView;
    Context context;
    private View view;
    public String currentEditItem;
    /**
     * Decides whether a newly current item enters edit mode; it is set true in the constructor,
     * and nothing in this class changes it afterwards.
     */
    private boolean currentEditStaus;
    /**
     * The selected sticker, tracked apart from mCurrentEditTextView so that selecting either kind
     * can switch the other off.
     */
    private StickerView mStickerView;
    private BubbleInputDialog mBubbleInputDialog;
    private BubbleTextView mCurrentEditTextView;

    private ViewGroup mMainViewGroup;
    /**
     * Added stickers and bubbles in stacking order, with the last entry on top; the delete
     * callbacks remove entries from both this list and the group so the two stay in step.
     */
    private ArrayList<View> mViews;

    public Custom_Sticker(Context context, ViewGroup mainViewGroup) {
        this.context = context;
        mMainViewGroup = mainViewGroup;
        // Registers this object so that touches on the group itself reach onTouch.
        mMainViewGroup.setOnTouchListener(this);
        mViews = new ArrayList<View>();
        currentEditStaus = true;

        // One dialog is built here and reused for every bubble; onClick points it at the bubble
        // being edited.
        mBubbleInputDialog = new BubbleInputDialog(context);
        Window window = mBubbleInputDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The callback casts its view to BubbleTextView, so the dialog must only ever be handed
        // bubbles.
        mBubbleInputDialog.setCompleteCallBack(new BubbleInputDialog.CompleteCallBack() {
            @Override
            public void onComplete(View view, String text) {
                ((BubbleTextView) view).setText(text);
            }
        });


    }

    public boolean isCurrentEditStaus() {
        return currentEditStaus;
    }

    /**
     * Creates a fresh sticker from drawable id res, adds it on top of the group and makes it the
     * current item.
     */
    public void addStickerView(int res, StickerView view) {

        Log.d("check->" + res, " ");
        final StickerView finalStickerView = new StickerView(context);
        finalStickerView.setImageResource(res);
        finalStickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(finalStickerView);
                mMainViewGroup.removeView(finalStickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                setCurrentEdit(stickerView);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews: with [A, B, C], onTop(A) finds index 0,
                // removes A and appends it, giving [B, C, A]; onTop(C) finds index 2, the last
                // one, and returns early.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mViews.add(mViews.remove(position));
            }
        });
        // Each sticker fills the whole group, so its own drawing places the image within that
        // area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mMainViewGroup.addView(finalStickerView, layoutParams);
        mViews.add(finalStickerView);
        // Selecting the new sticker switches off edit mode on whatever was current before.
        setCurrentEdit(finalStickerView);

    }

    /**
     * Creates a red text bubble, adds it on top of the group and makes it the current text item.
     */
    public void addBubble() {
        final BubbleTextView bubbleDrawable = new BubbleTextView(context, Color.RED, 0);
        bubbleDrawable.setImageResource(R.mipmap.bubble_7_rb1);
        bubbleDrawable.setOperationListener(new BubbleTextView.OperationListener() {
                                                @Override
                                                 public void onDeleteClick() {
                                                    mViews.remove(bubbleDrawable);
                                                    mMainViewGroup.removeView(bubbleDrawable);
                                                }

                                                @Override
                                                public void onEdit(BubbleTextView bubbleTextView) {
                                                    // Clears the current sticker too, so only one
                                                    // item stays in edit mode.
                                                    if (mStickerView != null) {
                                                        mStickerView.setInEdit(false);
                                                    }
                                                    mCurrentEditTextView.setInEdit(false);
                                                    mCurrentEditTextView = bubbleTextView;
                                                    mCurrentEditTextView.setInEdit(true);
                                                }

                                                @Override
                                                public void onClick(BubbleTextView bubbleTextView) {
                                                    // Pointing the shared dialog at this bubble before
                                                    // showing it makes onComplete write into the right
                                                    // bubble.
                                                    mBubbleInputDialog.setBubbleTextView(bubbleTextView);
                                                    mBubbleInputDialog.show();
                                                }

                                                @Override
                                                public void onTop(BubbleTextView bubbleTextView) {
                                                    int position = mViews.indexOf(bubbleTextView);
                                                    if (position == mViews.size() - 1) {
                                                        return;
                                                    }
                                                    mViews.add(mViews.remove(position));
                                                }
                                            }

        );

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        mMainViewGroup.addView(bubbleDrawable, layoutParams);

        mViews.add(bubbleDrawable);
        setCurrentEdit(bubbleDrawable);
    }

    /**
     * Switches both current items off, then makes stickerView current; it becomes current either
     * way but only enters edit mode while currentEditStaus is true.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mStickerView != null) {
            mStickerView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mStickerView = stickerView;
        if (currentEditStaus) {
            mStickerView.setInEdit(true);
        }
    }

    /**
     * Bubble counterpart of the sticker overload: mStickerView keeps its reference but leaves edit
     * mode, and bubbleTextView becomes the current text item.
     */
    private void setCurrentEdit(BubbleTextView bubbleTextView) {
        if (mStickerView != null) {
            mStickerView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbleTextView;
        if (currentEditStaus) {
            mCurrentEditTextView.setInEdit(true);
        }
    }

    /**
     * Turns edit mode off on both current items but keeps the references, so a later
     * setCurrentEdit can still switch them off.
     */
    public void setDisableEdit() {
        if (mStickerView != null)
            mStickerView.setInEdit(false);
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("check","on touch custom sticker class ");
        if (mStickerView != null) {
            mStickerView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        if (mStickerView != null) {
            mStickerView.setCurrentEditStaus(currentEditStaus);
        }
        return true;
    }



}
