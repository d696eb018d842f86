/*
 * Home screen with four swipeable tabs: a NewsFragment followed by three NewFragment lists set to
 * the NEW, HOT and SUPPORT video types. The pages, titles and icons are built as parallel lists in
 * the same order. They are handed to TabPageIndicatorAdapter, which backs the ViewPager that the
 * TabPageIndicator then follows.
 */
package com.bm.zhm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.zhm.R;
import com.bm.zhm.adapter.TabPageIndicatorAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment {
    private ViewPager mViewPager;
    private TabPageIndicatorAdapter fAdapter;
    private TabPageIndicator tabIndicator;
    public static final String NEWS_PAGER="新闻";
    public static final String NEW_PAGER="最新";
    public static final String HOT_PAGER="热门";
    public static final String RECOMMEND_PAGER="推荐";
    /**
     * The order matches fList and pagerIcon in initView, so index i of each describes the same
     * page.
     */
    private String[] titles={NEWS_PAGER,NEW_PAGER,HOT_PAGER,RECOMMEND_PAGER};
    private List<Integer> pagerIcon=new ArrayList<Integer>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View getView(LayoutInflater inflater,@Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fg_homepage,container,false);
    }

    @Override
    public void initView(View v) {
        //初始化ViewPager
        mViewPager= (ViewPager) v.findViewById(R.id.vp);
        // A limit of 4 covers the other three pages from any position, so none of the four pages
        // is torn down while swiping.
        mViewPager.setOffscreenPageLimit(4);
        List<Fragment> fList=new ArrayList<Fragment>();
        NewFragment newVideo=new NewFragment();
        newVideo.setType(BaseNewFragment.VideoType.NEW);
        NewFragment hotVideo=new NewFragment();
        hotVideo.setType(BaseNewFragment.VideoType.HOT);
        NewFragment supportVideo=new NewFragment();
        supportVideo.setType(BaseNewFragment.VideoType.SUPPORT);

        fList.add(new NewsFragment());
        fList.add(newVideo);
        fList.add(hotVideo);
        fList.add(supportVideo);

        //设置ICON
        pagerIcon.add(R.drawable.fg_home_page_news);
        pagerIcon.add(R.drawable.fg_home_page_new);
        pagerIcon.add(R.drawable.fg_home_page_hot);
        pagerIcon.add(R.drawable.fg_home_page_re);
        // Uses the activity's fragment manager, not this fragment's child manager.
        fAdapter=new TabPageIndicatorAdapter(getActivity().getSupportFragmentManager(),fList,titles);
        fAdapter.setSelectIcon(pagerIcon);
        mViewPager.setAdapter(fAdapter);
        tabIndicator=(TabPageIndicator) v.findViewById(R.id.mycollection_indicator);
        // Page 0 is the news tab; selecting it before setViewPager lets the indicator start on it.
        mViewPager.setCurrentItem(0);
        tabIndicator.setViewPager(mViewPager);


        // After setViewPager the indicator listens to the pager itself and forwards page events,
        // so this listener is set on the indicator rather than on the pager.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //参数1:当前页面，及你点击滑动的页面 参数2:当前页面偏移的百分比 参数3:当前页面偏移的像素位置
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //当点击页面时，找到相应的tab项目标记为选中色
                tabIndicator.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
