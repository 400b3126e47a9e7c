/*
 * Shrinks an activity's content view to the visible window area when the soft keyboard covers a
 * large part of the screen. assistActivity creates an instance that puts a global-layout listener
 * on the first child of the content frame. On each layout pass, the visible frame's bottom edge is
 * compared with the last value seen, and any change sets the child's height and requests a new
 * layout.
 */
package com.telvodor.projectYAssistant;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private View mChildOfContent;
    /**
     * This starts at 0, so the first layout pass always sets a height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;


    public static void assistActivity (Activity activity)
    {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity)
    {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent()
    {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious)
        {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // For example, with a root height of 2000 and a visible bottom of 1200, the difference
            // of 800 is more than 500, so the height becomes 1200. A difference of 200 restores
            // the full 2000.
            if (heightDifference > (usableHeightSansKeyboard/4))
            {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight()
    {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;// 全屏模式下： return r.bottom
    }

}
