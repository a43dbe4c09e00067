/*
 * A BrowserFragment showing a course's introduction; its onCreate runs an initView that adds
 * nothing.
 */
package cn.com.obdarix.tx.business.studytask.course;

import android.os.Bundle;

import com.zenveren.base.BrowserFragment;

/**
 *  课程介绍
 */
public class CourseIntroduceFragment extends BrowserFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
    }

}
