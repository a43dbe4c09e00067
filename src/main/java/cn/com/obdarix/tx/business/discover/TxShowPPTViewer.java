/*
 * Shows a directory of slide images one per page in a ViewPager, with a title bar that a tap on an
 * image shows or hides. onCreate reads the directory, name and course extras, may submit a study
 * record through the presenter, and keeps only image files. It orders them by the digits in their
 * names and hands that list to MyAdapter. Each page posts CHANGE_VIEW with its position and the
 * total to the shared static handler, and page selection also rewrites the counter.
 */
package cn.com.obdarix.tx.business.discover;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.obdarix.tx.R;

import com.zenveren.base.BaseActivity;
import com.zenveren.presenter.RequiresPresenter;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

@RequiresPresenter(TxShowPPTPresenter.class)
public class TxShowPPTViewer extends BaseActivity<TxShowPPTPresenter> implements ViewPager.OnPageChangeListener {

		/**
		 * Message code for the tap-to-toggle request; fragments post it with arg1 as zero-based
		 * position and arg2 as page count.
		 */
		private static final int CHANGE_VIEW = 1000010 ;

		private static final String TAG = TxShowPPTViewer.class.getSimpleName();
		
		private ViewPager showPaper;
		private ImageButton finishButton ;		//标题栏中的结束按钮
		private TextView numView;				//标题栏中的记录图片数量
		private TextView nameView;				//标题栏中的名称
		private RelativeLayout mTopLayout ;		//上面标题所在的布局

		private String pptDirectory;			//图片所在的目录
		private String pptName ;				//ppt文件的名称
		private List<File> pathsList;			//存放图片列表
		private MyAdapter mShowAdapter;

		 private Handler myHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(msg != null) {
					switch(msg.what) {
					case CHANGE_VIEW:
						// Int addition runs before the string join, so arg1 0 and arg2 5 give
						// "1/5", not "01/5".
						String number = msg.arg1 + 1 + "/" + msg.arg2 ;
						// The counter is only refreshed when the bar is being shown; hiding leaves
						// the old text, which onPageSelected keeps current while swiping.
						if(mTopLayout.getVisibility() == View.INVISIBLE) {
							mTopLayout.setVisibility(View.VISIBLE);
							if(numView != null) {
								numView.setText(number);
							}
						}else if(mTopLayout.getVisibility() == View.VISIBLE) {
							mTopLayout.setVisibility(View.INVISIBLE);
						}
						break;
					}
				}
				super.handleMessage(msg);
			}
			 
		 };
		 
		 @Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.ppt_image_viewer);
				pptDirectory = getIntent().getStringExtra("directory");
				pptName = getIntent().getStringExtra("pptname");
				
				int courseType = getIntent().getIntExtra("courseType", 0);
				
				int isStudy = getIntent().getIntExtra("isStudy", 0);
				
				// Both extras default to 0 when absent, so missing extras still submit the record;
				// this runs before the directory checks, so it is sent even if the viewer then
				// closes.
				if(courseType == 0&&isStudy ==0){
					//获取课程Id
					String courseId = getIntent().getStringExtra("courseId");
					
					String resourceId = getIntent().getStringExtra("resourceId");
					
					getPresenter().submitRecord(resourceId, courseId);
				}
				
				if(pptDirectory == null || pptDirectory.equals("")) {
					// finish() only schedules closing, so the return is what stops the rest of
					// setup from running on a missing path.
					finish();
					Toast.makeText(getApplicationContext(), "当前ppt不存在或者路径不正确", Toast.LENGTH_LONG).show();
					return;
				}
				
				File pptFile = new File(pptDirectory);
				if(!(pptFile.exists() && pptFile.isDirectory())) {
					finish();
					Toast.makeText(getApplicationContext(), "文件路径不正确", Toast.LENGTH_LONG).show();
					return;
				}
				
			    // Only image files pass the filter; the sorted order here is the page order the
			    // adapter uses.
			    pathsList = Arrays.asList(pptFile.listFiles(mCacheFileFilter));
			    Collections.sort(pathsList, mNameNumberComparator);
				
				showPaper = (ViewPager) findViewById(R.id.show_image_paper);
				nameView = (TextView) findViewById(R.id.show_text_title);
				
				if(pptName != null && !pptName.equals("")) {
					nameView.setText(pptName);
				} else {
					nameView.setText("");
				}
				
				finishButton = (ImageButton) findViewById(R.id.show_finish_content);
				finishButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				numView = (TextView)findViewById(R.id.show_img_identify);
				mTopLayout = (RelativeLayout) findViewById(R.id.show_top_tool);
				mTopLayout.setVisibility(View.INVISIBLE);
				
				// Set before any page exists, since a fragment's click reads this static field;
				// newInstance overwrites it with the same handler.
				ViewFragmet.mSendHandler = myHandler;
				mShowAdapter = new MyAdapter(getSupportFragmentManager(), pathsList, myHandler);
				showPaper.setAdapter(mShowAdapter);
				showPaper.setOnPageChangeListener(this);

			}
		 
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageSelected(int pos) {
				if(pathsList.size() > 0 ) {
					String num = pos + 1 + "/" + pathsList.size();
					if(numView != null) {
						numView.setText(num);
					}
				}
			}
			
			private final CacheFileFilter mCacheFileFilter = new CacheFileFilter();

		    /**
		     * 按文件名中的数字排序
		     */
		    private final Comparator<File> mNameNumberComparator = new Comparator<File>() {

		        // Orders by the digits in each name only: "slide10.jpg" gives "10" and
		        // "slide9.jpg" gives "9", so slide9 comes first, unlike plain string order. Names
		        // without digits reduce to an empty string and sort before numbered ones.
		        public int compare(File f1, File f2) {
		          Log.d(TAG, f1.getName());
		        	// All non-digit characters are removed, so separate digit runs merge:
		        	// "a1b2.png" becomes "12".
		        	String regEx="[^0-9]"; 
		        	Pattern p = Pattern.compile(regEx); 
		        	return compareDigits(p.matcher(f1.getName()).replaceAll("").trim(),
		        			p.matcher(f2.getName()).replaceAll("").trim());
		        }

		        private int compareDigits(String a, String b) {
		        	// Leading zeros are dropped so "007" equals "7"; then a shorter digit string
		        	// is the smaller number and equal lengths compare character by character,
		        	// which matches numeric order without parsing and so cannot overflow on long
		        	// runs.
		        	a = a.replaceFirst("^0+", "");
		        	b = b.replaceFirst("^0+", "");
		        	if (a.length() != b.length()) {
		        		return a.length() < b.length() ? -1 : 1;
		        	}
		        	return a.compareTo(b);
		        }

		    };
			
		    /**
		     * 图片文件过滤
		     */
		    private class CacheFileFilter implements FileFilter {
		        /**
		         * The suffix test is case-sensitive and lists only all-lower and all-upper forms,
		         * so a file ending in ".Jpg" is not shown.
		         */
		        public boolean accept(File file) {
		            String path = file.getName();
		            return (path.endsWith(".jpg") || path.endsWith(".jpeg")||path.endsWith(".png") || path.endsWith(".JPEG")||path.endsWith(".PNG") || path.endsWith(".JPG"));

		        }
		    }

			
			/**
			 * 显示单张图片的 Fragment
			 */
			public static class ViewFragmet extends Fragment {
				String picUrl;
				int pos,total;
				/**
				 * Static, so every page shares the handler from the latest newInstance call or
				 * viewer creation.
				 */
				public static  Handler mSendHandler ;
				
				/**
				 * Path, position and total go into the arguments bundle so they survive the
				 * fragment being recreated; the handler goes to the static field instead.
				 */
				static ViewFragmet newInstance(String picUrl, int pos , int total, Handler mHandler){
					ViewFragmet mView = new ViewFragmet();
					Bundle args = new Bundle();
					args.putString("path", picUrl);
					args.putInt("pos", pos);
					args.putInt("total", total);
					mView.setArguments(args);
					mSendHandler = mHandler;
					return mView;
				}

				@Override
				public void onActivityCreated(Bundle bundle) {
					super.onActivityCreated(bundle);
				}

				@Override
				public void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					// Without arguments the page falls back to an empty path and position 0 of 0.
					picUrl = getArguments() != null ? getArguments().getString("path") : "";
					pos = getArguments() != null ? getArguments().getInt("pos"): 0;
					total = getArguments() != null ? getArguments().getInt("total"): 0;
				}

				@Override
				public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
					View vv = inflater.inflate(R.layout.ppt_image_item, container, false);
					ImageView vi = (ImageView)vv.findViewById(R.id.show_item_view);
					// A missing or empty path leaves the ImageView blank rather than failing.
					if(picUrl != null && !picUrl.equals("") && (new File(picUrl)).exists()) {
						vi.setImageBitmap(BitmapFactory.decodeFile(picUrl));
					}
					vi.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Sends this page's position and the total so the handler can write
							// the counter when it shows the bar.
							Message msg = mSendHandler.obtainMessage(CHANGE_VIEW,pos,total);
							mSendHandler.sendMessage(msg);
						}
					});
					return vv;
				}
			}

			/**
			 * Fragment Adapter 类
			 */
			public static class MyAdapter extends FragmentStatePagerAdapter {
				 private List<File>  mListPaths;
				 private Handler mHandler;

				public MyAdapter(FragmentManager fm) {
					super(fm);
				}

				public MyAdapter(FragmentManager fm, List<File> paths, Handler handler) {
					this(fm);
					mListPaths = paths ;
					mHandler = handler ;
				}

				@Override
				public int getCount() {
					Log.d(TAG, "the num ="+mListPaths.size());
					return mListPaths.size();
				}

				@Override
				public Fragment getItem(int pos) {
					// Every page gets the full list size as its total and the handler passed to
					// the constructor.
					return ViewFragmet.newInstance(mListPaths.get(pos).getAbsolutePath(), pos , mListPaths.size(),mHandler);
				}

			}

		
}
