/*
 * Builds a dialog from one inflated layout whose title, icon, message, up to three buttons and an
 * optional single-choice list are filled in by setters after construction. Every constructor runs
 * initDialog, so the views exist before any setter is called, and onCreate then installs that same
 * view. The list path goes from setSingleChoiceItem to onItemClick, which marks the row in the
 * inner adapter and forwards to the caller's listener, and then to getSingleChoiceItem, which
 * reads back the marked index.
 */
package com.zenveren.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenveren.R;

public class OBCustomDiaolog extends Dialog implements DialogInterface,
        AdapterView.OnItemClickListener {
    private TextView mTitleView;
    private ImageView mIconView;
    private TextView mMessageView;
    private Button mCancalBtn;
    private Button mOKBtn;

    private Button mOtherBtn;

    private ListView mItemList;
    private DialogSingleAdapter mDialogSingleAdapter;
    private View mView;
    private Context mContext;
    /**
     * Stays false unless the four-argument setSingleChoiceItem sets it, and while it is false a
     * list click cancels the dialog.
     */
    private boolean isShowItem;//列表是否显示选项


    public OBCustomDiaolog(Context context, boolean cancelable,
                           OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate and setContentView, because
        // window features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(mView);
    }

    public OBCustomDiaolog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    public OBCustomDiaolog(Context context) {
        super(context);
        initDialog(context);
    }

    private void initDialog(Context context) {
        mContext = context;
        // Inflated without a parent, so every later lookup and setter works on this one detached
        // view until onCreate attaches it.
        mView = getLayoutInflater().inflate(R.layout.ob_dialog_view, null);
        mTitleView = mView.findViewById(R.id.titleMessage);
        mIconView = mView.findViewById(R.id.icon);
        mMessageView = mView.findViewById(R.id.messageText);
        mItemList = mView.findViewById(R.id.itemList);
        mCancalBtn = mView.findViewById(R.id.cancalBtn);
        mOKBtn = mView.findViewById(R.id.OKBtn);
        mOtherBtn = mView.findViewById(R.id.otherBtn);

        // The dialog handles list clicks itself, so it can update the selection marks before the
        // caller's listener runs.
        mItemList.setOnItemClickListener(this);
    }

    // 设置标题
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    // 设置显示图标
    public void setIcon(Drawable icon) {
        mIconView.setImageDrawable(icon);
    }

    public void setIcon(int resourceid) {
        mIconView.setImageDrawable(getContext().getResources().getDrawable(resourceid));
    }

    // 设置内容显示信息
    public void setMessage(String message) {
        mMessageView.setText(message);
    }

    public void setHtmlMessage(String message) {
        // Html.fromHtml parses the markup into styled text, so tags in message are rendered rather
        // than shown literally.
        mMessageView.setText(Html.fromHtml(message));

    }

    public void setTextSize(int size) {
        // TextView.setTextSize(float) treats the value as scaled pixels.
        mMessageView.setTextSize(size);
    }

    /**
     * Replaces the message with a list whose radio buttons are shown, because this adapter
     * constructor sets mIsShow to true. isShowItem is left unchanged, so unless the four-argument
     * form set it earlier, a click cancels the dialog.
     */
    public void setSingleChoiceItem(String[] items, int checkedItem,
                                    AdapterView.OnItemClickListener listener) {
        mDialogSingleAdapter = new DialogSingleAdapter(items, mContext,
                checkedItem);
        mItemList.setVisibility(View.VISIBLE);
        mMessageView.setVisibility(View.GONE);
        mItemList.setAdapter(mDialogSingleAdapter);
        mOnItemClickListener = listener;
    }

    //控制选项是否显示
    public void setSingleChoiceItem(String[] items, int checkedItem,
                                    AdapterView.OnItemClickListener listener, boolean isShowItem) {
        // When true, clicks keep the dialog open with radio buttons visible, so the OK button is
        // wired here to dismiss it. When false, radio buttons are hidden but keep their space, and
        // a click cancels the dialog.
        this.isShowItem = isShowItem;
        mDialogSingleAdapter = new DialogSingleAdapter(items, mContext,
                checkedItem, isShowItem);
        mItemList.setVisibility(View.VISIBLE);
        mMessageView.setVisibility(View.GONE);
        mItemList.setAdapter(mDialogSingleAdapter);
        mOnItemClickListener = listener;
        mOKBtn.setVisibility(View.VISIBLE);
        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Returns the index of the checked item of the list that setSingleChoiceItem shows, or -1
     * when none is checked. If the third item is checked, this returns 2.
     */
    public int getSingleChoiceItem() {
        // A setSingleChoiceItem form must have run first, because that is the only place
        // mDialogSingleAdapter is created. The loop stops at the first true mark, and
        // setSelectedItem leaves at most one.
        int count = mDialogSingleAdapter.getCount();
        int i = 0;
        for (; i < count; i++) {
            if (mDialogSingleAdapter.mSelected[i]) {
                break;
            }
        }
        if (i >= count) {
            i = -1;
        }
        return i;
    }

    //自定义保存按钮OKBtn
    public void setOKBtn(String text, final OnClickListener listener) {
        mOKBtn.setText(text);
        mOKBtn.setVisibility(View.VISIBLE);
        // Unlike the cancel button, this handler leaves the dialog open, so the listener has to
        // dismiss it when that is wanted.
        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回点击的是OK
                listener.onClick(OBCustomDiaolog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    //自定义取消按钮cancalBtn
    public void setCancalBtn(String text, final OnClickListener listener) {
        mCancalBtn.setText(text);
        mCancalBtn.setVisibility(View.VISIBLE);
        mCancalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() also fires any OnCancelListener, and it runs before the caller's
                // listener is told BUTTON_NEGATIVE.
                cancel();
                //返回点击的是cancel
                listener.onClick(OBCustomDiaolog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }

    //自定义其他按钮
    public void setOtherBtn(String text, final OnClickListener listener) {
        mOtherBtn.setText(text);
        mOtherBtn.setVisibility(View.VISIBLE);
        // As with the OK button, the dialog stays open after this click.
        mOtherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回点击的是其他
                listener.onClick(OBCustomDiaolog.this, DialogInterface.BUTTON_NEUTRAL);
            }
        });
    }

    /**
     * Set by either setSingleChoiceItem form and called by onItemClick without a null check, so
     * the listener passed with the list must be non-null.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The mark is updated and the list redrawn before the dialog may close, so
        // getSingleChoiceItem called from the forwarded listener already returns the new index.
        mDialogSingleAdapter.setSelectedItem(position);
        mDialogSingleAdapter.notifyDataSetChanged();
        //选择选项后是否需要关闭弹窗
        if (isShowItem == false) {
            cancel();
        }
        // Runs even after cancel(), so the caller receives the chosen position whether or not the
        // dialog stays open.
        mOnItemClickListener.onItemClick(parent, view, position, id);
    }

    /**
     * Holds the item labels and a parallel boolean array in which at most one entry is true,
     * marking the selected row.
     */
    private class DialogSingleAdapter extends BaseAdapter {
        private Context mContext;
        private String[] mStr;
        private boolean[] mSelected;
        private boolean mIsShow;

        public DialogSingleAdapter(String[] strArray, Context c, int selected) {
            mContext = c;
            mStr = strArray;

            // Sized to the items, so strArray must not be null; for example, three items with
            // selected 1 give the marks false, true, false.
            mSelected = new boolean[strArray.length];
            mIsShow = true;
            setSelectedItem(selected);

        }

        //选择列表，显示选项控制是否显示选项
        public DialogSingleAdapter(String[] strArray, Context c, int selected, boolean IsShow) {
            mContext = c;
            mStr = strArray;

            mSelected = new boolean[strArray.length];
            mIsShow = IsShow;
            setSelectedItem(selected);

        }

        /**
         * Clears every mark except position. A position outside 0 to length minus 1, such as -1,
         * leaves no mark set, and getSingleChoiceItem then returns -1.
         */
        public void setSelectedItem(int position) {
            for (int i = 0; i < mSelected.length; i++) {
                if (i == position) {
                    mSelected[i] = true;
                } else {
                    mSelected[i] = false;
                }
            }
        }

        @Override
        public int getCount() {
            return mStr.length;
        }

        @Override
        public Object getItem(int position) {
            return mStr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled and a new row is inflated only when none is passed in, so the
            // radio state and text of a reused row are reset below.
            if (convertView == null) {
                LayoutInflater li = getLayoutInflater();
                convertView = li.inflate(R.layout.ob_radio_layout, null);
            }
            String itemStr = mStr[position];
            boolean checked = mSelected[position];
            RadioButton radioBtn = convertView
                    .findViewById(R.id.RadioBtn);
            if (mIsShow) {
                radioBtn.setVisibility(View.VISIBLE);
                radioBtn.setChecked(checked);
            } else {
                // INVISIBLE rather than GONE keeps the radio button's space in the row layout.
                radioBtn.setVisibility(View.INVISIBLE);
            }
            TextView radioTextView = convertView
                    .findViewById(R.id.RadioText);
            radioTextView.setText(itemStr);
            return convertView;
        }
    }
}
