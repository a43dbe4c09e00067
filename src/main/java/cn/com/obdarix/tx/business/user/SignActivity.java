/*
 * Shows the check-in screen. It has a five-column grid of days, a banner, a check-in button and a
 * link to the rules page. onCreate binds the views, builds the adapter and then asks SignPresenter
 * for the day list and the rules URL. The presenter calls update with the list, signUpdate after a
 * successful check-in, and signURL with the rules address. The grid only draws day states once
 * update has parsed today's date and set canCompeareDay. While drawing, the adapter records
 * today's holder and item, and signUpdate later changes them in place.
 */
package cn.com.obdarix.tx.business.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.obdarix.tx.R;
import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;
import cn.com.obdarix.tx.factory.user.SignResponse;
import cn.com.obdarix.tx.helpers.BannerHelper;
import cn.com.obdarix.tx.utils.FrescoImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenveren.adapter.OnionRecycleAdapter;
import com.zenveren.base.BrowserActivity;
import com.zenveren.common.view.goodview.GoodView;
import com.zenveren.common.view.recyclerview.BaseViewHolder;
import com.zenveren.common.view.recyclerview.DividerGridItemDecoration;
import com.zenveren.presenter.RequiresPresenter;
import com.zenveren.utils.EmptyUtil;
import com.zenveren.utils.ScreenUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(SignPresenter.class)
public class SignActivity extends BaseActivity<SignPresenter> {
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_sign_link)
    TextView tvSignLink;
    @BindView(R.id.LL_signcount)
    RelativeLayout LL_signcount;
    @BindView(R.id.sign_layout)
    RelativeLayout signLayout;
    @BindView(R.id.tv_date)
    TextView tv_date;
    RecyclerView recyclerview;

    GridLayoutManager gridLayoutManager;

    OnionRecycleAdapter<SignResponse.SignBean> adapter;
    List<SignResponse.SignBean> list = new ArrayList<>();
    private DisplayImageOptions option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    ImageButton ib;
    private String signUrl;
    GoodView mGoodView;
    Banner mBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        mGoodView = new GoodView(this);
        // Builds a floating image button in code. It is not part of the layout;
        // showAnimationCalendar adds it to signLayout, and signUpdate takes it away again.
        ib = new ImageButton(this);
        ib.setBackgroundResource(R.mipmap.qiandao_pic_1);
        ib.setScaleType(ImageView.ScaleType.FIT_XY);
        initView();
        addEvent();
        // mBanner is only looked up inside initView, so the banner helper must be created after
        // initView has run.
        new BannerHelper(mBanner, "CHECKIN");
    }

    private void addEvent() {
        // Starts two independent requests. Their replies arrive later, through update and signURL.
        getPresenter().getList();
        getPresenter().signURL();
    }

    private void initView() {
        initTitle("签到");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // Five columns per row, so ten day items fill two rows.
        gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerview.setLayoutManager(gridLayoutManager);
        adapter = new OnionRecycleAdapter<SignResponse.SignBean>(R.layout.item_mysigninfo, list, option) {
            @Override
            protected void convert(BaseViewHolder helper, SignResponse.SignBean item) {
                super.convert(helper, item);
                // Before update has parsed today's date, each cell shows only what the base
                // convert draws.
                if (canCompeareDay) {
                    int compareDay = compareDay(item);
                    switch (compareDay) {
                        // Result -1 shows a tick or a cross, depending on isCheckIn, and hides the
                        // copper image.
                        case -1:
                            ImageView imageView = (ImageView) helper.getView(R.id.iv_center);
                            imageView.setImageResource(item.getIsCheckIn() == 1 ? R.mipmap.right : R.mipmap.wrong);
                            imageView.setVisibility(View.VISIBLE);
                            helper.getView(R.id.iv_parent).setVisibility(View.GONE);
                            break;
                        case 0:
                            // Keeps today's holder and bean so signUpdate can mark the cell as
                            // checked in without reloading the list.
                            todayHelper = helper;
                            todayItem = item;
                            if (item.getIsCheckIn() == 1) { //如果签到过
                                ImageView todayView = (ImageView) helper.getView(R.id.iv_center);
                                todayView.setImageResource(R.mipmap.right);
                                todayView.setVisibility(View.VISIBLE);
                                helper.getView(R.id.iv_parent).setVisibility(View.GONE);
                            } else {
                                setCopper((ImageView) helper.getView(R.id.iv_parent), item.getCopper());
                                helper.getView(R.id.iv_center).setVisibility(View.GONE);
                            }
                            break;
                        case 1:
                            // Result 1 shows only the copper reward image for that day.
                            setCopper((ImageView) helper.getView(R.id.iv_parent), item.getCopper());
                            helper.getView(R.id.iv_center).setVisibility(View.GONE);
                            break;
                    }
                }
            }


            /**
             * 后台返回铜板数 该铜板要设置对应图片
             *
             * @param imageView
             * @param mIsSign
             */
            private void setCopper(ImageView imageView, int mIsSign) {
                // Values 0 and 1 hide the image, and 2 and 3 show the matching copper picture. Any
                // other value leaves the view as it was.
                switch (mIsSign) {
                    case 0:
                    case 1:
                        imageView.setVisibility(View.GONE);
                        break;
                    case 2:
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.ic_copper_2);
                        break;
                    case 3:
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.ic_copper_3);
                        break;
                }
            }

            private int compareDay(String checkDate) {
                int result = -1;
                // Expects "month-day", for example "12-30".
                String[] date = checkDate.split("-");
                int month = Integer.parseInt(date[0]);
                int day = Integer.parseInt(date[1]);
                // Handles the turn of the year. If today is in December and the item is in
                // January, the month becomes 13, so "01-02" counts as after "12-30" and returns 1.
                if (todaydate[0] == 12 && month == 1) {
                    month = 13;
                }
                if (month > todaydate[0]) {
                    result = 1;
                } else if (month == todaydate[0]) {
                    // The result is 1 for a later day, 0 for the same day, and -1 for any earlier
                    // day.
                    if (day > todaydate[1]) {
                        result = 1;
                    } else if (day == todaydate[1]) {
                        result = 0;
                    }
                }
                return result;
            }

            private int compareDay(SignResponse.SignBean item) {
                int res = -1;
                // This overload does not compare dates in order. When both isCheckIn and copper
                // are 0, it returns -1. When exactly one is 0, it returns 0 if the date equals the
                // server's today, and 1 otherwise. When both are non-zero, it keeps -1.
                if (item.getIsCheckIn() == 0 && item.getCopper() == 0) {//没签到且无此漏签补偿
                    res = -1;
                } else if (item.getIsCheckIn() == 0 || item.getCopper() == 0) {//补签或者补赏
                    if (response != null && item.getCheckDate().equals(response.getToday())) {//今天
                        res = 0;
                    } else {
                        res = 1;//未来
                    }
                }
                return res;
            }
        };
        recyclerview.addItemDecoration(new DividerGridItemDecoration(this));
        mBanner = (Banner) findViewById(R.id.banner);
        recyclerview.setAdapter(adapter);
    }

    OnBannerListener listener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
        }
    };

    public void setBannerList(List<String> list) {
        List<String> images = new ArrayList<>();
        images.add("http://203.0.113.10:8081/static/banner/8193c33ce99b4d8ba32adef9fa79e523.png");
        images.add("http://203.0.113.10:8081/static/banner/8193c33ce99b4d8ba32adef9fa79e523.png");
        images.add("http://203.0.113.10:8081/static/banner/8193c33ce99b4d8ba32adef9fa79e523.png");
        mBanner.setVisibility(View.VISIBLE);
        // The banner's height is a quarter of the screen height; for example, 1920 pixels gives
        // 480.
        mBanner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(this) / 4));
        // The images are the fixed list built above, not the list passed in.
        mBanner.setImages(images).setImageLoader(new FrescoImageLoader()).setOnBannerListener(listener).start();
    }


    private void showAnimationCalendar() {
        // false means each child keeps its own interpolator and timing.
        AnimationSet animationSet = new AnimationSet(false);
        // Slides the button from an offset of half its own size back to its set position.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(scaleTime);
        translateAnimation.setInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator);
        animationSet.addAnimation(translateAnimation);
        //scale缩放动画,操作对象可以是View组件,也可以是组件里的内容如文字或图片(原理都是对画布进行缩放)
        ScaleAnimation scaleAnimation = new ScaleAnimation(scaleX, 0.25f, scaleY, 0.25f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(scaleTime);
        scaleAnimation.setInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator);
        animationSet.addAnimation(scaleAnimation);
        //2.alpha动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(scaleTime);
        alphaAnimation.setInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator);
        animationSet.addAnimation(alphaAnimation);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alphaAnim.setDuration(scaleTime);
        alphaAnim.setStartOffset(scaleTime);
        alphaAnim.setInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator);
        animationSet.addAnimation(alphaAnim);
        // Keeps the last frame, which is faded out and shrunk, instead of snapping back to the
        // start.
        animationSet.setFillAfter(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the button just below the banner inside signLayout.
        lp.addRule(RelativeLayout.BELOW, R.id.banner);
        signLayout.addView(ib, lp);
        ib.startAnimation(animationSet);
    }

    public void signUpdate() {
        mGoodView.setTextInfo("签到成功+1", getResources().getColor(R.color.research_color), 18);
        mGoodView.show(tv_date);
        // Adds one to the streak already shown. This relies on update having put a plain integer
        // into tv_date.
        tv_date.setText("" + (Integer.parseInt(tv_date.getText().toString()) + 1)); //签到天数
        signLayout.removeView(ib);
        tvSign.setSelected(true);
        tvSign.setClickable(false);
        // If today's cell was never bound, only the button and counter change.
        if (EmptyUtil.isEmpty(todayHelper)) return;
        ImageView todayView = (ImageView) todayHelper.getView(R.id.iv_center);
        todayView.setImageResource(R.mipmap.right);
        todayView.setVisibility(View.VISIBLE);
        todayHelper.getView(R.id.iv_parent).setVisibility(View.GONE);
        // Updates the bean as well as the view, so the cell still shows as checked in when the
        // grid redraws it.
        todayItem.setIsCheckIn(1);
    }


    @OnClick({R.id.tv_sign, R.id.tv_sign_link})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign://签到按钮
                getPresenter().sign();
                break;
            case R.id.tv_sign_link:
                // signUrl stays null until the rules-URL request has answered.
                startActivity(new Intent(this, BrowserActivity.class).putExtra("params1", signUrl).putExtra("params2", "签到规则"));
                break;
        }
    }

    /**
     * Filled in by convert when it draws today's cell, and read by signUpdate.
     */
    BaseViewHolder todayHelper;
    SignResponse.SignBean todayItem;
    private float scaleX = 1.5f;
    private float scaleY = 1.5f;
    private int scaleTime = 1000;


    SignResponse response = null;
    boolean canCompeareDay = false;
    int[] todaydate = new int[2];

    public void update(SignResponse response) {
        this.response = response;
        // A value of 1 means the user already checked in today, so the button is shown as selected
        // and stops taking clicks.
        if (response.getTodayCheckIn() == 1) {
            tvSign.setSelected(true);//签到过按钮不可用样式
            tvSign.setClickable(false);//签到过不可用
        }
        tv_date.setText(response.getSuccessionDay() + "");//签到天数从实体类获取
        // When today is empty, the grid gets no data and day drawing stays off.
        if (!TextUtils.isEmpty(response.getToday())) {
            String date[] = response.getToday().split("-");
            // Stores today as {month, day}; for example, "3-15" gives {3, 15}. compareDay reads
            // these values.
            todaydate[0] = Integer.parseInt(date[0]);
            todaydate[1] = Integer.parseInt(date[1]);
            canCompeareDay = true;
            // Each call appends to the list, so the same response applied twice would show every
            // day twice.
            list.addAll(response.getCheckInlist());
            adapter.notifyDataSetChanged();
        }
    }

    public void signURL(String url) {
        signUrl = url;
    }
}
