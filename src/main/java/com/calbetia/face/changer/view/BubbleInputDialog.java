/*
 * Reads a bubble's text. The caller sets the callback and the bubble before showing it; pressing
 * the done button passes that bubble and the typed text to the callback, then dismisses the
 * dialog.
 */
package com.calbetia.face.changer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.calbetia.face.changer.R;

/**
 * Asks for a bubble's text; "Done" hands the bubble and the text to the CompleteCallBack and closes.
 */
public class BubbleInputDialog extends Dialog {

    /**
     * Must be set before done is pressed, because the click handler calls it with no null check.
     */
    private CompleteCallBack mCompleteCallBack;
    /**
     * Only handed back to the callback, so one dialog can serve several bubbles if this is reset
     * before each show.
     */
    private BubbleTextView mBubbleTextView;

    public interface CompleteCallBack {
        void onComplete(View view, String text);
    }

    public BubbleInputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_bubble_input);
        final EditText input = findViewById(R.id.bubble_input);
        findViewById(R.id.bubble_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at press time, so an empty field still reaches the callback.
                mCompleteCallBack.onComplete(mBubbleTextView, input.getText().toString());
                dismiss();
            }
        });
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        mCompleteCallBack = completeCallBack;
    }

    public void setBubbleTextView(BubbleTextView bubbleTextView) {
        mBubbleTextView = bubbleTextView;
    }
}
