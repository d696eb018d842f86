/*
 * Hosts two tabs in a ViewPager, friend at index 0 and square at index 1. Each tab is a
 * UserShareContentFragment, given type "4" or "5" and a reference to the pager. Tapping a header
 * layout moves the pager to that index. The page-change listener then restyles the header icons
 * and text colours through setTextTitleSelectedColor. The tab titles and icons are handed to
 * TabPageIndicatorAdapter in the same order as the pages.
 */
package com.bm.zhm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.adapter.TabPageIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户分享
 */
public class UserShareFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager mViewPager;
    private LinearLayout lFriend, lSquare;

    private TabPageIndicatorAdapter fAdapter;
    private ImageView ivFriend, ivSquare;
    private TextView tvFriend, tvSquare;
    /**
     * Tab titles. Their order in titles must match fList: friend first, square second.
     */
    public static final String FRIEND_PAGER = "好友";
    public static final String SQUARE_PAGER = "广场";
    private String[] titles = {FRIEND_PAGER, SQUARE_PAGER};

    /**
     * Icon resources in page order, handed to the adapter through setSelectIcon.
     */
    private List<Integer> pagerIcon = new ArrayList<>();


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
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fg_user_share, container, false);
    }

    @Override
    public void initView(View v) {
        mViewPager = (ViewPager) v.findViewById(R.id.vp_user_share);
        lFriend = (LinearLayout) v.findViewById(R.id.ll_friend);
        lSquare = (LinearLayout) v.findViewById(R.id.ll_square);
        ivFriend = (ImageView) v.findViewById(R.id.iv_friend);
        ivSquare = (ImageView) v.findViewById(R.id.iv_square);
        tvFriend = (TextView) v.findViewById(R.id.tv_friend);
        tvSquare = (TextView) v.findViewById(R.id.tv_square);

        // A limit of 1 keeps the other one of the two pages alive while one is shown.
        mViewPager.setOffscreenPageLimit(1);

        // The order of this list sets the page indexes: 0 is friend ("4") and 1 is square ("5").
        // onClick and setTextTitleSelectedColor depend on these indexes.
        List<Fragment> fList = new ArrayList<Fragment>();
        // The pager is passed in so the content page can read the current item if its type is ever
        // empty.
        UserShareContentFragment userFriend = new UserShareContentFragment(
                mViewPager);
        userFriend.setType("4");
        fList.add(userFriend);
        UserShareContentFragment userShare = new UserShareContentFragment(
                mViewPager);
        userShare.setType("5");
        fList.add(userShare);

        pagerIcon.add(R.drawable.friend);
        pagerIcon.add(R.drawable.square);

        // The pages are managed by the hosting activity's support FragmentManager.
        fAdapter = new TabPageIndicatorAdapter(
                getActivity().getSupportFragmentManager(), fList, this.titles);

        // The listener is attached before the adapter and the first setCurrentItem.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        fAdapter.setSelectIcon(pagerIcon);
        mViewPager.setAdapter(fAdapter);
        mViewPager.setCurrentItem(0);

        lFriend.setOnClickListener(this);
        lSquare.setOnClickListener(this);
    }

    /**
     * 导航文字动态 //被选中颜色的更改
     *
     * @param position
     * @return void
     * @Title: setTextTitleSelectedColor
     */
    private void setTextTitleSelectedColor(int position) {
        // Position 0 shows the friend icon and yellow friend text. Any other position shows the
        // square icon and yellow square text. The loop body does not use i, so each pass applies
        // the same state, once per pager child.
        int size = mViewPager.getChildCount();
        for (int i = 0; i < size; i++) {
            if (position == 0) {
                ivFriend.setBackground(getResources().getDrawable(R.drawable.friend));
                ivSquare.setBackground(null);
                tvFriend.setTextColor(getResources().getColor(R.color.yellow));
                tvSquare.setTextColor(getResources().getColor(R.color.title_text_color));
            } else {
                ivFriend.setBackground(null);
                ivSquare.setBackground(getResources().getDrawable(R.drawable.square));
                tvSquare.setTextColor(getResources().getColor(R.color.yellow));
                tvFriend.setTextColor(getResources().getColor(R.color.title_text_color));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Maps the two header layouts to page indexes 0 and 1. When the page actually changes,
        // onPageSelected restyles the header.
        switch (v.getId()) {
            case R.id.ll_friend:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_square:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Only onPageSelected does any work. The scroll callbacks are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setTextTitleSelectedColor(position);
        }
    }

}
