/*
 * Callbacks a download reports through: start, stop, pause, failure, progress sizes, and finish
 * with a URL.
 */
package cn.com.obdarix.tx.utils.downloadhelper;

public interface DownloadListener {
	
	public void onDownloadStart();
	public void onDownloadStop();
	public void onDownloadFinish(String bUrl);
	public void onDownloadFail();
	public void onDownloadProgress(int finishedSize,int totalSize,int finished);
	public void onDownloadPause();
}
