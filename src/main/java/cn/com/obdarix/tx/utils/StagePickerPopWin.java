/*
 * Shows a popup with two linked wheels. Each stage selection refills the subject wheel with that
 * stage's subjects and moves it back to the first entry. On confirm, both selected indexes are
 * read and looked up in the same stage list, and the names and codes go to the listener. Index
 * checks cover an empty stage list, a stage with a null subject list, and a selection past the end
 * of a list.
 */
package cn.com.obdarix.tx.utils;

import android.content.Context;

import cn.com.obdarix.tx.factory.user.SchoolStageBean;
import cn.com.obdarix.tx.factory.user.SubjectBean;

import com.zenveren.common.view.wheelview.LoopScrollListener;
import com.zenveren.common.view.wheelview.LoopView;
import com.zenveren.common.view.wheelview.PickerPopWin;

import java.util.ArrayList;
import java.util.List;

/**
 * Two linked wheels: school stages on the left, the chosen stage's subjects on the right. Confirm
 * returns both names and codes; a stage without subjects gives empty subject name and code.
 */
public class StagePickerPopWin extends PickerPopWin {

    private final OnDatePickedListener mListener;
    private final List<SchoolStageBean> mStages;
    private final LoopView mStageWheel;
    private final LoopView mSubjectWheel;

    /**
     * The Builder never passes null here. The list is kept as given and is not copied, so later
     * changes to it by the caller show up in subjects() and onConfirm.
     */
    private StagePickerPopWin(Builder builder) {
        super(builder.context);
        mListener = builder.listener;
        mStages = builder.dataList;
        mStageWheel = addWheel();
        mSubjectWheel = addWheel();
        List<String> names = new ArrayList<>();
        for (SchoolStageBean stage : mStages) {
            names.add(stage.schoolStageName);
        }
        mStageWheel.setDataList(names);
        mStageWheel.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                showSubjects(item);
            }
        });
        // The subject wheel is filled up front because the loop listener only fires on a scroll.
        // With no stages this gives an empty subject wheel.
        showSubjects(0);
    }

    private List<SubjectBean> subjects(int stageIndex) {
        // An index past the end (for example 0 with no stages) or a null detil list gives a fresh
        // empty list, so callers can iterate and check sizes without testing for null.
        if (stageIndex >= mStages.size() || mStages.get(stageIndex).detil == null) {
            return new ArrayList<>();
        }
        return mStages.get(stageIndex).detil;
    }

    private void showSubjects(int stageIndex) {
        List<String> names = new ArrayList<>();
        for (SubjectBean subject : subjects(stageIndex)) {
            names.add(subject.subjectName);
        }
        mSubjectWheel.setDataList(names);
        mSubjectWheel.setInitPosition(0);
    }

    @Override
    protected void onConfirm() {
        int stageIndex = mStageWheel.getSelectedItem();
        // Nothing is reported when no listener was given or the selected stage index is past the
        // list's end, as when the list is empty.
        if (mListener == null || stageIndex >= mStages.size()) {
            return;
        }
        SchoolStageBean stage = mStages.get(stageIndex);
        List<SubjectBean> subjects = subjects(stageIndex);
        int subjectIndex = mSubjectWheel.getSelectedItem();
        // A selection past the end of this stage's list gives null, which becomes the empty
        // subject name and code.
        SubjectBean subject = subjectIndex < subjects.size() ? subjects.get(subjectIndex) : null;
        mListener.onDatePickCompleted(stage.schoolStageName, subject == null ? "" : subject.subjectName,
                stage.schoolStageCode, subject == null ? "" : subject.subjectCode);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private List<SchoolStageBean> dataList = new ArrayList<>();

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder dataList(List<SchoolStageBean> dataList) {
            // A null list is replaced with an empty one, so the popup's loops never see null.
            this.dataList = dataList == null ? new ArrayList<SchoolStageBean>() : dataList;
            return this;
        }

        public StagePickerPopWin build() {
            return new StagePickerPopWin(this);
        }
    }

    public interface OnDatePickedListener {
        void onDatePickCompleted(String stageName, String subject, String stageCode, String subjectCode);
    }
}
