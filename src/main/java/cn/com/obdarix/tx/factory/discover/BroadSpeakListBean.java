/*
 * Fixes the element type of the generic OpenListBean to BroadSpeak, giving lists of them their own
 * class.
 */
package cn.com.obdarix.tx.factory.discover;

import cn.com.obdarix.tx.factory.base.OpenListBean;

public class BroadSpeakListBean extends OpenListBean<BroadSpeak> {
}
