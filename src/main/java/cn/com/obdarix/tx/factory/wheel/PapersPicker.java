/*
 * A LinearLayout that wraps one ScrollerNumberPicker listing beans by one named field. setList
 * stores the list and field name and then inflates the layout, so it must run before getPapers or
 * getPaperId, which read the inner picker. The inner picker's selecting events are forwarded to an
 * optional SelectListener, and endSelect does nothing.
 */
package cn.com.obdarix.tx.factory.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.com.obdarix.tx.R;

import java.util.ArrayList;

public class PapersPicker<T> extends LinearLayout {
    private ScrollerNumberPicker papersPicker;
    private Context context;
    private SelectListener onSelectListener;

    private int tempPapersIndex = 1;
    public ArrayList<T> list;
    public String fieldName;

    public PapersPicker(Context context) {
        super(context);
        this.context = context;
    }


    public PapersPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setList(ArrayList<T> list, String fieldName) {
        this.list = list;
        this.fieldName = fieldName;
        init();
    }

    /**
     * Can be set before or after setList, because the inner callback reads this field each time it
     * fires.
     */
    public void setOnSelectListener(SelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }


    public void init() {
        LayoutInflater.from(context).inflate(R.layout.wheel_picker, this);

        papersPicker = (ScrollerNumberPicker) findViewById(R.id.papers);

        papersPicker.setData(list, fieldName);
        // Starts on the second item when there are at least two, and otherwise on the first; for
        // example, a one-item list starts at index 0.
        papersPicker.setDefault(list.size() <= 1 ? 0 : 1);
        papersPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {

            }

            @Override
            public void selecting(int id, String text) {
                // Records the index being selected; getPaperId asks the inner picker instead of
                // reading this value.
                tempPapersIndex = id;
                if (onSelectListener != null) {
                    onSelectListener.selecting(id, text);
                }
            }
        });
    }

    public String getPapers() {
        return papersPicker.getSelectedText();
    }

    public int getPaperId() {
        return papersPicker.getSelected();

    }

    public interface SelectListener {
        public void selecting(int id, String text);
    }
}
