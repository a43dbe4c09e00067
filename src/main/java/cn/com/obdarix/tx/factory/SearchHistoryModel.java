/*
 * Maps the SearchHistory table through the Model base class. The three columns are public fields
 * written directly before the row is saved. upTime holds milliseconds.
 */
package cn.com.obdarix.tx.factory;

import com.zenveren.activeandroid.Model;
import com.zenveren.activeandroid.annotation.Column;
import com.zenveren.activeandroid.annotation.Table;

/**
 * 课程搜索历史：每个用户每个搜索词一行，upTime 为最后一次搜索的时间（毫秒）
 */
@Table(name = "SearchHistory")
public class SearchHistoryModel extends Model {
    @Column(name = "searchString")
    public String searchString;
    /**
     * Scopes each history row to one user, so one term can appear once per user.
     */
    @Column(name = "userId")
    public String userId;
    @Column(name = "upTime")
    public long upTime;
}
