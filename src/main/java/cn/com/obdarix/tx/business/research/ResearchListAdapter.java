/*
 * Binds a list of HomeListEntity to rows of the research item layout, the same layout
 * ResearchFragment uses. convert writes five entity fields into five text views of each row, and
 * the course name goes into two of them.
 */
package cn.com.obdarix.tx.business.research;

import android.content.Context;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.factory.HomeListEntity;

import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;

import java.util.List;

public class ResearchListAdapter extends BaseQuickAdapter<HomeListEntity> {
    private Context mContext;

    public ResearchListAdapter(List<HomeListEntity> data, Context context) {
        super(R.layout.research_item_layout, data);
        this.mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeListEntity item) {
        helper.setText(R.id.research_title, item.getUserName())
                .setText(R.id.research_zhouqi, item.getCourseName())
                .setText(R.id.research_huodong, item.getContent())
                .setText(R.id.research_faqiren, item.getClazzes())
                .setText(R.id.research_faqishijian, item.getCourseName());
    }
}
