/*
 * Binds each HomeListEntity to a huodong_item_layout row, showing the entity's user name in the
 * title view and its clazzes value in the second text view.
 */
package cn.com.obdarix.tx.business.research;

import android.content.Context;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.factory.HomeListEntity;

import com.zenveren.common.view.recyclerview.BaseQuickAdapter;
import com.zenveren.common.view.recyclerview.BaseViewHolder;

import java.util.List;

public class ActivitiesListAdapter extends BaseQuickAdapter<HomeListEntity> {
    private Context mContext;
    public ActivitiesListAdapter(List<HomeListEntity> datas, Context context) {
        super(R.layout.huodong_item_layout, datas);
        mContext=context;
    }
    @Override
    protected void convert(BaseViewHolder helper, HomeListEntity item) {
        // setText returns the holder, so both calls chain on the same row.
        helper.setText(R.id.research_title,item.getUserName())
                .setText(R.id.research_faqiren,item.getClazzes());
    }
}
