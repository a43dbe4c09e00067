/*
 * Persists DownloadTask objects as DownloadInfoModel rows through the Select query builder. Each
 * read runs a query and copies every row into a new DownloadTask with Mode2Task, and insert goes
 * the other way through Task2Mode. Rows are matched by url for single lookup, update and delete,
 * by lessonId in queryId, and by stored state text for the finished filters. The state column
 * holds the DownloadState name, so reads and writes must keep that form.
 */
package cn.com.obdarix.tx.utils.downloadhelper;

import com.zenveren.activeandroid.query.Select;
import com.zenveren.base.BaseApplication;
import com.zenveren.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadDBHelper {
	
	/**
	 * increase item.
	 * @param downloadTask
	 */
	void insert(DownloadTask downloadTask) {
		// Builds a new model from the task and saves it, with no lookup by url first.
		Task2Mode(downloadTask).save();
	}

	/***
	 * 根据url查询
	 * @param url
	 * @return
     */
	DownloadTask query(String url) {
		DownloadTask downloadTask = null;
		Select se = new Select();
		// With no matching row, item is null and this returns null rather than a task.
		DownloadInfoModel item = se.from(DownloadInfoModel.class).where("url=?", url).executeSingle();
		if (item != null) {
			downloadTask = Mode2Task(item);
		}
		return downloadTask;
	}

	/**
	 * query an item by id!
	 *
	 * @param id
	 *            the id's value.
	 * @return the download task.
	 */
	DownloadTask queryId(String id) {
		DownloadTask downloadTask = null;
		Select se = new Select();
		// Matches on lessonId instead of url, and converts the one row returned.
		DownloadInfoModel item = se.from(DownloadInfoModel.class).where("lessonId=?", id).executeSingle();
		if (item != null) {
			downloadTask = Mode2Task(item);
		}
		return downloadTask;
	}

	/**
	 * query all items.
	 *
	 * @return a list of download tasks.
	 */
	List<DownloadTask> queryAll() {
		Select se = new Select();
		List<DownloadInfoModel> items = se.from(DownloadInfoModel.class).execute();
		List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
		// A query with no rows gives an empty list.
		for (DownloadInfoModel infoItem : items) {
			downloadTasks.add(Mode2Task(infoItem));
		}
		return downloadTasks;
	}
	
	/**
	 * 根据类型查询所有列表
	 * @param type
	 * @return
	 */
	List<DownloadTask> queryAllForType(String type) {
		Select se = new Select();
		// Exact match on fileType; 'db' is the value that queryFinishForLesson leaves out.
		List<DownloadInfoModel> items = se.from(DownloadInfoModel.class).where("fileType=?", type).execute();
		List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
		for (DownloadInfoModel infoItem : items) {
			downloadTasks.add(Mode2Task(infoItem));
		}
		return downloadTasks;
	}

	/***
	 * 查询完成的下载
	 * @return
     */
	List<DownloadTask> queryDownloaded() {
		Select se = new Select();
		// The literal 'FINISHED' must equal the name of DownloadState.FINISHED, which is what
		// Task2Mode and update write.
		List<DownloadInfoModel> items = se.from(DownloadInfoModel.class).where("downloadState='FINISHED'").execute();
		List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
		for (DownloadInfoModel infoItem : items) {
			downloadTasks.add(Mode2Task(infoItem));
		}
		return downloadTasks;
	}

	List<DownloadTask> queryUnDownloaded() {
		Select se = new Select();
		// Returns every row whose state is not FINISHED, so initializing, downloading, failed and
		// paused rows all appear.
		List<DownloadInfoModel> items = se.from(DownloadInfoModel.class).where("downloadState<>'FINISHED'").execute();
		List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
		for (DownloadInfoModel infoItem : items) {
			downloadTasks.add(Mode2Task(infoItem));
		}
		return downloadTasks;
	}

	/**
	 * update an item.
	 *
	 * @param downloadTask
	 *            the download task object.
	 */
	void update(DownloadTask downloadTask) {
		AppUtils.getUri(downloadTask.getUrl(), BaseApplication.getInstance());
		Select se = new Select();
		DownloadInfoModel item = se.from(DownloadInfoModel.class).where("url=?", downloadTask.getUrl()).executeSingle();
		// Only state, thumbnail, total size and finished size are copied, so path, name, title,
		// lesson and course fields keep their stored values. With no row for the url, nothing is
		// written.
		if (item != null) {
			item.setDownloadState(downloadTask.getDownloadState().toString());
			item.setThumbnail(downloadTask.getThumbnail());
			item.setTotalSize(downloadTask.getTotalSize());
			item.setFinishedSize(downloadTask.getFinishedSize());
			item.save();
		}
	}
	
	/**
	 * delete an item.
	 *
	 * @param downloadTask
	 *            the download task object.
	 */
	void delete(DownloadTask downloadTask) {
		Select se = new Select();
		DownloadInfoModel item = se.from(DownloadInfoModel.class).where("url=?", downloadTask.getUrl()).executeSingle();
		if (item != null) {
			item.delete();
		}
	}

	/**
	 * 按课程分组查询（不含db类型）
	 *
	 * @return the download tasks.
	 */
	List<DownloadTask> queryFinishForLesson() {
		Select se = new Select().distinct();
		// Grouping by courseId gives one row per course, leaving out rows whose fileType is 'db'.
		// That one row stands for its whole course.
		List<DownloadInfoModel> item = se.from(DownloadInfoModel.class).groupBy("courseId").where("fileType<>'db'").execute();
		List<DownloadTask> downloadTasks = new ArrayList<>();
		for (DownloadInfoModel downloadInfo:item) {
			// 跳过作业和通知
			if (!downloadInfo.getCourseName().equals("作业")&&!downloadInfo.getCourseName().equals("通知")) {
				downloadTasks.add(Mode2Task(downloadInfo));
			}
		}
		return downloadTasks;
	}

	List<DownloadTask> queryDownloadedForCourseId(String courseId) {
		Select se = new Select();
		// Returns the finished rows of one course, with courseId bound as a parameter and not
		// pasted into the text.
		List<DownloadInfoModel> items = se.from(DownloadInfoModel.class).where("downloadState='FINISHED'and courseId=?",courseId).execute();
		List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
		for (DownloadInfoModel infoItem : items) {
			downloadTasks.add(Mode2Task(infoItem));
		}
		return downloadTasks;
	}

	/**
	 * query items by cond!
	 *
	 * @param where
	 *            the sql's where cond 如："lessonId=\"" + lesson.id + "\" and fileType=2";
	 * @return the download tasks.
	 */
	List<DownloadTask> querySelectWhere(String where) {
		Select se = new Select();
		// The where text goes to the builder as it is, so its column names and quoting must match
		// the table.
		List<DownloadInfoModel> item = se.from(DownloadInfoModel.class).where(where).execute();

		List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
		for (DownloadInfoModel downloadInfo:item) {
			// 跳过作业和通知
			if (!downloadInfo.getCourseName().equals("作业")&&!downloadInfo.getCourseName().equals("通知")) {
				downloadTasks.add(Mode2Task(downloadInfo));
			}
		}
		return downloadTasks;
	}

	/**
	 * delete items by cond!
	 *
	 * @param where
	 *            the sql's where cond 如："lessonId=\"" + lesson.id + "\" and fileType=2";
     */
	void deletList(String where) {
		Select se = new Select();
		List<DownloadInfoModel>	item = se.from(DownloadInfoModel.class).where(where).execute();
		// Deletes each matched row one at a time; an empty match deletes nothing.
		for(int i = 0; i < item.size(); i ++) {
			item.get(i).delete();
		}
	}

	private DownloadTask Mode2Task(DownloadInfoModel downloadInfo) {
		DownloadTask downloadTask = new DownloadTask(downloadInfo.getUrl(), downloadInfo.getFilepath(),
				downloadInfo.getFilename(), downloadInfo.getTitle(), downloadInfo.getThumbnail(), downloadInfo.getLessonId(), downloadInfo.getFileType(),downloadInfo.getCourseId(),downloadInfo.getCourseName());
		// valueOf throws IllegalArgumentException if the stored text is not an exact DownloadState
		// name.
		downloadTask.setDownloadState(DownloadState.valueOf(downloadInfo.getDownloadState()));
		downloadTask.setFinishedSize(downloadInfo.getFinishedSize());
		downloadTask.setTotalSize(downloadInfo.getTotalSize());
		return downloadTask;
	}

	private DownloadInfoModel Task2Mode(DownloadTask downloadTask) {
		// The model is only built here; insert is what saves it.
		DownloadInfoModel item = new DownloadInfoModel(downloadTask.getUrl(), downloadTask.getDownloadState().toString(),
				 downloadTask.getFilePath(),
				downloadTask.getFileName(), downloadTask.getTitle(), downloadTask.getThumbnail(), downloadTask.getFinishedSize(),
				downloadTask.getTotalSize(), downloadTask.getLessonId(),downloadTask.getFileType(),downloadTask.getCourseId(),
				downloadTask.getCourseName());
		return item;
	}

}
