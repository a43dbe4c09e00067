/*
 * States are stored by name, and MyDownloadDBHelper parses them back with valueOf.
 */
package cn.com.obdarix.tx.utils.downloadhelper;

/**
 * 下载状态：0：初始化；1：正在下载；2：失败；3：完成；4：暂停
 */
public enum DownloadState {
	INITIALIZE, DOWNLOADING, FAILED, FINISHED, PAUSE
}
