/*
 * Empty BaseActivity subclass with no members of its own.
 */
package cn.com.obdarix.tx.business.discover;

import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;

public class TXLessonDetialActivity extends BaseActivity {
}
