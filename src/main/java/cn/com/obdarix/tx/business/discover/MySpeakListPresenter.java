/*
 * Binds MySpeakListActivity to the MPresenter base without adding state or behaviour.
 */
package cn.com.obdarix.tx.business.discover;

import com.zenveren.base.MPresenter;

public class MySpeakListPresenter extends MPresenter<MySpeakListActivity> {


}
