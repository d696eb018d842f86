/*
 * Shows a paged news list that keeps only the items whose member type contains the current user's
 * level. getData posts the page number in pageStart, a fixed pageEnd of "10" and the user id; the
 * reply comes back through getResurlt. On page 1 getResurlt clears mList before filling it, and on
 * later pages it appends. pageStart is state shared by every path: pull-down and onResume set it
 * to 1, pull-up raises it before the request, and a failed reply lowers it again. Tapping a row
 * opens NewsDetailActivity for that item.
 */
package com.bm.zhm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bm.zhm.R;
import com.bm.zhm.activity.homepage.NewsDetailActivity;
import com.bm.zhm.adapter.BaseCommonAdapter;
import com.bm.zhm.adapter.ViewHolder;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.NewsEntity;
import com.bm.zhm.entity.UserInfo;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.HttpImage;
import com.bm.zhm.net.NetManager;
import com.bm.zhm.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 新闻
 */
public class NewsFragment extends BaseFragment implements BaseCallResurlt,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Rows on screen. The adapter is built on this list in initView, and getResurlt clears,
     * refills or appends to it in place.
     */
    private List<NewsEntity.DataEntity.InfoEntity> mList = new ArrayList<>();

    private PullToRefreshListView listView;
    private BaseCommonAdapter newsAdapter;
    /**
     * 1-based page number sent with each request. getResurlt also reads it to choose between
     * replacing and appending, and to decide whether more pages exist.
     */
    private int pageStart = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fg_new, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so coming back to this screen shows the first page
        // afresh instead of adding the last page asked for a second time.
        pageStart = 1;
        getData();
    }

    @Override
    public void initView(View v) {
        // initDate puts a fresh empty list in mList before the adapter is built, so the adapter
        // and getResurlt share that one list object.
        initDate();
        listView = (PullToRefreshListView) v.findViewById(R.id.home_page_lv);

        newsAdapter = new BaseCommonAdapter<NewsEntity.DataEntity.InfoEntity>(
                getActivity().getApplicationContext(), mList,
                R.layout.item_home_news) {

            @Override
            public void convert(ViewHolder helper, final NewsEntity.DataEntity.InfoEntity item) {
                helper.setData(R.id.tv_movie_name, item.getTitle());
                helper.setData(R.id.tv_movie_detail, item.getAbstracts());
                helper.setData(R.id.tv_movie_date, Utils.getFormatTime("yyyy-MM-dd HH:mm", item.getCreateTime()));
                HttpImage.loadImage(getActivity(), item.getImagePath(), helper.getView(R.id.iv_news_img), null);
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bd = new Bundle();
                        bd.putString("url", item.getContent());
                        // The collect flag and the id are turned into strings with + "" so that
                        // every Bundle entry is a string.
                        bd.putString("iscoll", item.getIscoll() + "");
                        bd.putString("newsid", item.getId() + "");
                        InputActivity(NewsDetailActivity.class, bd);
                    }
                });
            }

        };

        // BOTH enables pull-down and pull-up, which call onPullDownToRefresh and onPullUpToRefresh
        // on this fragment.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(newsAdapter);
    }

    private void initDate() {
        mList = new ArrayList<NewsEntity.DataEntity.InfoEntity>();

    }

    /**
     * Posts to /index/newsList.do. The reply is parsed as NewsEntity and delivered to getResurlt,
     * because this fragment is passed as the callback.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("pageStart", pageStart + "");
        params.addBodyParameter("pageEnd", "10");
        params.addBodyParameter("userid", UserInfo.getInstance(getActivity()).getUserid()+"");
        NetManager.doNetWork(getActivity(), "/index/newsList.do",
                NewsEntity.class, params, this, 1, true);
    }

    @Override
    public void getResurlt(BaseEntity entity) {
        // Status 1 is treated as success. Any other status falls to the else branch, which rolls
        // the page back and may show a toast.
        if (entity.getStatus() == 1) {
            if (entity instanceof NewsEntity) {
                NewsEntity.DataEntity videoData = ((NewsEntity) entity).getData();
                // The first page replaces the list, so a refresh never adds to stale rows.
                if (pageStart == 1) {
                    mList.clear();
                    List<NewsEntity.DataEntity.InfoEntity> infoList= videoData.getInfo();
                    Log.e("LEVEL",UserInfo.getInstance(getActivity()).getLevel());
                    for(NewsEntity.DataEntity.InfoEntity infoEntity : infoList){
                        // contains is a substring test. For example, a memberType of "1,2" with
                        // level "2" keeps the item, and level "3" drops it. Because of this
                        // filter, a page can add fewer rows than the server sent.
                        if(infoEntity != null && infoEntity.getMemberType().contains(UserInfo.getInstance(getActivity()).getLevel())){
                            mList.add(infoEntity);
                        }
                    }
                } else {
                    List<NewsEntity.DataEntity.InfoEntity> infoList= videoData.getInfo();
                    for(NewsEntity.DataEntity.InfoEntity infoEntity : infoList){
                        if(infoEntity != null && infoEntity.getMemberType().contains(UserInfo.getInstance(getActivity()).getLevel())){
                            mList.add(infoEntity);
                        }
                    }
                }

                newsAdapter.UpDate(mList);
                boolean hasMore = true;
                // There are no more pages once pageStart reaches totalpage. For example, with
                // totalpage 3, pageStart 3 gives hasMore false.
                if (videoData.getTotalpage() <= pageStart)
                    hasMore = false;
                setRefreshComplete(listView, hasMore);
            }
        } else {
            // A next page that failed is asked for again on the next pull-up.
            if (pageStart > 1)
                pageStart--;
            if (!TextUtils.isEmpty(entity.getMsg()))
                mToast.showToast(entity.getMsg());
        }
        // This runs after both success and failure, so the pull indicator always stops.
        listView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 makes getResurlt clear the list instead of appending to it.
        pageStart = 1;
        getData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is raised before the request. For example, at page 2 a pull-up asks for 3, and
        // a failed reply brings it back to 2.
        pageStart++;
        getData();
    }

}
