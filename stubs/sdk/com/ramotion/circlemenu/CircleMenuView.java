package com.ramotion.circlemenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for Ramotion's circle menu (it is not served here): a plain widget whose buttons are its
 * child views, without the animations. open shows the buttons, close hides them, and a click on a
 * button reports its index; each reports the events the real menu's animations would.
 */
public class CircleMenuView extends LinearLayout {

    public interface EventListener {
        void onMenuOpenAnimationStart(@NonNull CircleMenuView view);

        void onMenuOpenAnimationEnd(@NonNull CircleMenuView view);

        void onMenuCloseAnimationStart(@NonNull CircleMenuView view);

        void onMenuCloseAnimationEnd(@NonNull CircleMenuView view);

        void onButtonClickAnimationStart(@NonNull CircleMenuView view, int index);

        void onButtonClickAnimationEnd(@NonNull CircleMenuView view, int index);
    }

    private EventListener listener;
    private boolean opened;

    public CircleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setVisibility(GONE);
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Start and end arrive back to back; the real menu runs an animation
                        // between them and makes its buttons from attributes, not children.
                        listener.onButtonClickAnimationStart(CircleMenuView.this, index);
                        listener.onButtonClickAnimationEnd(CircleMenuView.this, index);
                    }
                }
            });
        }
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void open(boolean animate) {
        if (opened) {
            return;
        }
        opened = true;
        if (listener != null) {
            listener.onMenuOpenAnimationStart(this);
        }
        setButtonsVisibility(VISIBLE);
        if (listener != null) {
            listener.onMenuOpenAnimationEnd(this);
        }
    }

    /**
     * Does nothing while the menu is closed or already closing.
     */
    public void close(boolean animate) {
        if (!opened) {
            return;
        }
        opened = false;
        if (listener != null) {
            listener.onMenuCloseAnimationStart(this);
        }
        setButtonsVisibility(GONE);
        if (listener != null) {
            listener.onMenuCloseAnimationEnd(this);
        }
    }

    private void setButtonsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}
