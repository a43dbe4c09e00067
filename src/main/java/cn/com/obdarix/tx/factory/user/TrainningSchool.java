/*
 * Wraps one list of PagerBean code/name entries under the field pager.
 */
package cn.com.obdarix.tx.factory.user;

import java.io.Serializable;
import java.util.List;

public class TrainningSchool implements Serializable{
     public List<PagerBean> pager;
}
