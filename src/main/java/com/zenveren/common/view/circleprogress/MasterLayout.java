package com.zenveren.common.view.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Round download button. flg_frmwrk_mode is kept by the callers: 1 nothing started, 2 a task
 * exists (tap pauses or resumes), 3 finished (tap opens the file). The status methods switch the
 * drawn state; cusview.setupprogress sets the ring's progress and may be called from a download
 * thread.
 */
public class MasterLayout extends FrameLayout {

    public int flg_frmwrk_mode = 1;
    public CusImage cusview;

    public MasterLayout(Context context) {
        this(context, null);
    }

    public MasterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cusview = new CusImage(context);
        addView(cusview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getMinimumWidth() == 0) {
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            setMinimumWidth(size);
            setMinimumHeight(size);
        }
    }

    /** Not started: download arrow, no progress. */
    public void status1() {
        cusview.setState(CusImage.GLYPH_START, false);
    }

    /** Waiting to start. */
    public void statusInit() {
        cusview.setState(CusImage.GLYPH_WAIT, true);
    }

    /** Downloading: progress ring with a pause sign. */
    public void status2() {
        cusview.setState(CusImage.GLYPH_PAUSE, true);
    }

    /** Finished: tick. */
    public void status3() {
        cusview.setState(CusImage.GLYPH_DONE, false);
    }

    public void statusFail() {
        cusview.setState(CusImage.GLYPH_FAIL, true);
    }

    /** Paused: progress ring with a resume sign. */
    public void statusStop() {
        cusview.setState(CusImage.GLYPH_RESUME, true);
    }
}
