/*
 * Runs a first-start guide. A ViewPager shows background pages, two stacked ImageViews cross-fade
 * a matching set of text images over them, and a row of dots tracks the page. initData builds
 * three local pages, or uses remote start pages when flag is "1", and creates one dot per
 * background page. onPageScrolled picks and fades the text images from the scroll offset, relative
 * to curIndex, which is set both when a drag begins and before the next-page button moves on.
 * onPageSelected updates the two buttons and the dots.
 */
package com.evrebex.rekan.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.mine.LoginActivity;
import com.evrebex.rekan.adapters.GuideAdapter;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.GuideEntity;
import com.evrebex.rekan.entities.InitEntity;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;

    /**
     * Page where the current drag or button-driven move began. onPageScrolled compares it with the
     * scroll position to tell the direction.
     */
    private int curIndex = 0;
    /**
     * Indices into textList of the images now shown in ivTop and ivBottom. They start at the first
     * two text images.
     */
    private int topIndex = 0;
    private int bottomIndex = 1;
    private List<GuideEntity> guideList;
    private List<GuideEntity> textList;
    /**
     * Replaced from the intent in initData. A missing extra gives null, which TextUtils.equals
     * treats as not "1", so the local images are used.
     */
    private String flag = "0";//0-默认引导页 1-远程引导页

    @Override
    public int setLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        guideList = new ArrayList<>();
        guideList.add(new GuideEntity("", "", R.drawable.ic_guide01));
        guideList.add(new GuideEntity("", "", R.drawable.ic_guide02));
        guideList.add(new GuideEntity("", "", R.drawable.ic_guide03));
        textList = new ArrayList<>();
        textList.add(new GuideEntity("", "", R.drawable.ic_text_01));
        textList.add(new GuideEntity("", "", R.drawable.ic_text_02));
        textList.add(new GuideEntity("", "", R.drawable.ic_text_03));
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");

        //远程开启页：奇数序号为背景图，偶数序号为文字图
        if (TextUtils.equals(flag, "1")) {
            InitEntity initEntity = (InitEntity) intent.getSerializableExtra("initEntity");
            if (initEntity != null) {
                guideList.clear();
                textList.clear();
                List<GuideEntity> startPage = initEntity.getStartPage();
                for (int i = 0; i < startPage.size(); i++) {
                    // Serials are split by parity. For serials 1 to 6, pages 1, 3 and 5 become
                    // backgrounds and 2, 4 and 6 become text images. A serial that is not a number
                    // makes Integer.valueOf throw.
                    if (Integer.valueOf(startPage.get(i).getSerial()) % 2 != 0) guideList.add(startPage.get(i));
                    else textList.add(startPage.get(i));
                }
            }
        }

        // One dot per background page, 6dp wide with a 6dp left margin. Only the first dot starts
        // highlighted.
        for (int position = 0; position < guideList.size(); position++) {
            View view = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(this, 6), Utils.dip2px(this, 6));
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = Utils.dip2px(this, 6);
            view.setLayoutParams(params);
            if (position == 0)
                view.setBackgroundResource(R.drawable.bg_round_242f44);
            else
                view.setBackgroundResource(R.drawable.bg_round_grey);
            llIndicator.addView(view);
        }

        // The adapter receives only the background pages. The text images are drawn from textList
        // in onPageScrolled.
        vpContent.setAdapter(new GuideAdapter(this, flag, guideList));
        vpContent.addOnPageChangeListener(this);
    }

    @OnClick({R.id.tv_open, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_open:
                MobclickAgent.onEvent(this, "login_0001");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.tv_login:
                // 登录
                if (TextUtils.equals(tvLogin.getText().toString(), "登录")) {
                    MobclickAgent.onEvent(this, "login_0002");
                    Intent[] intents = {new Intent(this, MainActivity.class), new Intent(this, LoginActivity.class)};
                    startActivities(intents);
                    finish();
                }
                // 跳转到下一页
                else {
                    LogUtil.i("onViewClicked: " + vpContent.getCurrentItem());
                    // Records the starting page before the smooth scroll, so onPageScrolled can
                    // work out which way the move goes.
                    curIndex = vpContent.getCurrentItem();
                    vpContent.setCurrentItem(vpContent.getCurrentItem() + 1, true);
                }
                break;
        }
    }

    //页面滑动过程中的回调。
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //viewpage滑动过程 中的偏移距，一屏是100%
        int scrollX = vpContent.getScrollX();
        // scrollX is reduced to the offset within the current page, and dx is that offset as a
        // fraction of the screen width. For example, with width 1080 and scrollX 2430, the offset
        // becomes 270 and dx is 0.25.
        int width = Utils.getScreenWidth(this);
        while (scrollX >= width) {
            scrollX = scrollX - width;
        }
        //dx滑动过程中的偏移百分比 （小于1）
        float dx = Utils.div(scrollX, width, 3);
        int left = curIndex;
        int right = curIndex;
        // When moving forward, left is curIndex and right is the next page, capped at the last
        // one. When moving back, left is the previous page, floored at 0, and right is curIndex.
        // With three pages and curIndex 1, a forward move gives 1 and 2, and a backward move gives
        // 0 and 1.
        if (curIndex <= position) {
            //左往右滑动
            left = curIndex;
            right = (curIndex + 1) > guideList.size() - 1 ? guideList.size() - 1 : curIndex + 1;
        } else {
            //右往左滑动
            left = (curIndex - 1) < 0 ? 0 : curIndex - 1;
            right = curIndex;
        }

        // An image is reloaded only when its index changes while mid-scroll (dx strictly between 0
        // and 1), not on every frame. Remote pages load by image URL and local ones by drawable
        // resource.
        if (left != topIndex && dx < 1 && dx > 0) {
            topIndex = left;
            Glide.with(this).load(TextUtils.equals(flag, "1") ? textList.get(topIndex).getImageUrl() : ContextCompat.getDrawable(this, textList.get(topIndex).getResource())).into(ivTop);
        }
        if (right != bottomIndex && dx < 1 && dx > 0) {
            bottomIndex = right;
            Glide.with(this).load(TextUtils.equals(flag, "1") ? textList.get(bottomIndex).getImageUrl() : ContextCompat.getDrawable(this, textList.get(bottomIndex).getResource())).into(ivBottom);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivTop.getLayoutParams();
        // The top image is moved right by the in-page scroll amount.
        layoutParams.leftMargin = scrollX;
        ivTop.setLayoutParams(layoutParams);
        if (dx > 0 && dx < 1) {
            // Cross-fade by scroll progress: at dx 0.25, ivTop has alpha 0.75 and ivBottom has
            // alpha 0.25.
            ivTop.setAlpha(1 - dx);
            ivBottom.setAlpha(dx);
        }
    }

    //页面选中事件：用于设置对应当前索引按钮为选择颜色，其余按钮为默认颜色。
    @Override
    public void onPageSelected(int position) {
        // On the last page the open button shows and the second button reads "登录". On every other
        // page the open button is hidden and the second button reads "下一页".
        if (position == guideList.size() - 1) {
            tvOpen.setVisibility(View.VISIBLE);
            tvLogin.setText("登录");
        } else {
            tvOpen.setVisibility(View.INVISIBLE);
            tvLogin.setText("下一页");
        }
        selectIndicator(position);
    }

    //是滑动状态被改变时调用，此方法带有一个state 参数，这里面有三个值
    @Override
    public void onPageScrollStateChanged(int state) {
        //state为1时开始拖动，记录当前页
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // State 1 is dragging. curIndex keeps the page where the drag began; the next button
            // records it the same way before it pages on.
            curIndex = vpContent.getCurrentItem();
        }
    }

    /**
     * 指示器选中
     */
    private void selectIndicator(int position) {
        int size = llIndicator.getChildCount();
        // A position with no matching dot is ignored, so the dots stay unchanged.
        if (position >= size) return;
        for (int i = 0; i < size; i++) {
            View view = llIndicator.getChildAt(i);
            if (i == position) {
                view.setBackgroundResource(R.drawable.bg_round_242f44);
            } else {
                view.setBackgroundResource(R.drawable.bg_round_grey);
            }
        }
    }
}
