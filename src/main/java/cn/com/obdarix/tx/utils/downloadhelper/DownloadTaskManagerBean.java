/*
 * A DownloadTask with a check flag and a state supplied at construction. The state is set after
 * super because the superclass constructor takes no state.
 */
package cn.com.obdarix.tx.utils.downloadhelper;

/**
 * 下载中列表对象
 */
public class DownloadTaskManagerBean extends DownloadTask {
	/**
	 * False until setIsCheck is called, and read through the overridden isCheck.
	 */
	private boolean isCheck;
	
	public DownloadTaskManagerBean(String url, String filepath, String filename, String title,
			String thumbnail, String lessonId, String fileType,DownloadState downloadState,String courseId,String courseName) {
		super(url, filepath, filename, title, thumbnail, lessonId, fileType,courseId,courseName);
		setDownloadState(downloadState);
	}
	
	@Override
	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
