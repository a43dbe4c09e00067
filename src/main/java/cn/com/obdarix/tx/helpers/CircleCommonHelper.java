package cn.com.obdarix.tx.helpers;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.obdarix.tx.R;

import com.zenveren.common.view.MyPopWindow;
import com.zenveren.utils.KeyBoardUtils;

/**
 * post公共的函数
 */
public class CircleCommonHelper {
    MyPopWindow pop;

    public void report(final Activity context, Long targetId, String content) {

        pop = new MyPopWindow(context, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_no:
                        pop.dismiss();
                        break;
                    case R.id.pop_xi:
                        pop.dismiss();
                        Toast.makeText(context, "感谢您的举报，我们会及时处理", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        pop.setMessage("举报", null, "取消");
        KeyBoardUtils.closeKeybord(context);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
}
