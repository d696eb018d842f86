/*
 * Shows course categories in a pull-to-refresh grid, paged from /course/courseClassList.do.
 * Tapping a category image opens VideoListActivity with that category's id and name. getVideoList
 * sends pageStart and a pageEnd of "10", and the reply arrives in getResurlt. On page 1 getResurlt
 * takes the reply's list as courseList, and on later pages it appends to courseList. A failed
 * reply rolls pageStart back so the next pull-up asks for the same page again.
 */
package com.bm.zhm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bm.zhm.R;
import com.bm.zhm.activity.VideoListActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.Course;
import com.bm.zhm.entity.CourseClass;
import com.bm.zhm.entity.CourseClassListEntity;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.net.NetManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 视频
 */
public class VideoFragment extends BaseFragment implements BaseCallResurlt,
        PullToRefreshBase.OnRefreshListener2<GridView> {
    private PullToRefreshGridView gridView;
    /**
     * 1-based page number. Pull-down sets it to 1 and pull-up raises it before each request.
     */
    private int pageStart = 1;

    /**
     * Starts as null and becomes an empty list in initView. On page 1 it is replaced by the list
     * object from the reply itself, so later pages append into that object.
     */
    private List<Course> courseList = null;
    BaseCommonAdapter<Course> adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fg_movie, container, false);
    }


    @Override
    public void initView(View v) {
        gridView = (PullToRefreshGridView) v.findViewById(R.id.gridView);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        initHeadFoot(gridView);
        courseList = new ArrayList<Course>();
        // Binds the name, the count with the suffix "视频", and the image, with movie_bg handed to
        // loadImage. Only the image, not the whole cell, opens the category.
        adapter = new BaseCommonAdapter<Course>(getActivity(), courseList, R.layout.item_movie_grid_list) {
            @Override
            public void convert(ViewHolder helper, final Course item, int position) {
                helper.setData(R.id.item_movie_type, item.getName());
                helper.setData(R.id.item_movie_number, item.getNum() + "视频");
                HttpImage.loadImage(getActivity(), item.getImagePath(), helper.getView(R.id.item_image),
                        getResources().getDrawable(R.drawable.movie_bg));
                helper.getView(R.id.item_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("courseTypeId", item.getId());
                        bundle.putString("courseName", item.getName());
                        InputActivity(VideoListActivity.class, bundle);
                    }
                });
            }
        };
        // The adapter is created before this request because getResurlt calls adapter.UpDate when
        // the reply arrives.
        getVideoList();
        gridView.setAdapter(adapter);
        gridView.setOnRefreshListener(this);
    }

    private void getVideoList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageStart", String.valueOf(pageStart));
        params.addBodyParameter("pageEnd", "10");
        NetManager.doNetWork(getActivity(), "/course/courseClassList.do",
                CourseClassListEntity.class, params, this, 1, false);
    }

    @Override
    public void getResurlt(BaseEntity entity) {
        if (entity.getStatus() == 1) {
            // A successful reply whose info is null changes nothing and skips setRefreshComplete.
            // The pull indicator is still stopped further down.
            if (entity instanceof CourseClassListEntity && ((CourseClassListEntity) entity).getData().getInfo() != null) {
                CourseClass courseClass = ((CourseClassListEntity) entity).getData();
                if (pageStart == 1) {
                    courseList = courseClass.getInfo();
                } else {
                    courseList.addAll(courseClass.getInfo());
                }
                adapter.UpDate(courseList);
                // More pages exist while totalpage exceeds pageStart. For example, totalpage 4
                // with pageStart 4 gives false.
                setRefreshComplete(gridView, courseClass.getTotalpage() > pageStart);
            }
        } else {
            // A next page that failed is asked for again on the next pull-up.
            if (pageStart > 1)
                pageStart--;
            if (!TextUtils.isEmpty(entity.getMsg()))
                mToast.showToast(entity.getMsg());
        }
        // This runs after both success and failure, so the pull indicator always stops.
        gridView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        pageStart = 1;
        getVideoList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // For example, at page 2 a pull-up requests 3. If that fails, getResurlt puts pageStart
        // back to 2.
        pageStart++;
        getVideoList();
    }

}
