/*
 * Base for a paged video list. initView builds a pull-to-refresh list with a VideoItemAdapter and
 * asks for the first page through the subclass's getData, and replies come back through
 * getResurlt. The inherited pageStart ties these together: pull-down and refresh reset it to 1 and
 * pull-up raises it. getResurlt then replaces the list on page 1, appends to it on later pages,
 * and rolls pageStart back when a later page fails. A status-2 reply tagged 5 swaps the list for a
 * tip text.
 */
package com.bm.zhm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhm.R;
import com.bm.zhm.adapter.VideoItemAdapter;
import com.bm.zhm.entity.BaseEntity;
import com.bm.zhm.entity.HomePageVideoinfoEntity;
import com.bm.zhm.entity.InfoEntity;
import com.bm.zhm.net.BaseCallResurlt;
import com.bm.zhm.net.IRefreshData;
import com.bm.zhm.utils.cache.DoubleCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNewFragment extends BaseFragment implements
        BaseCallResurlt,IRefreshData,PullToRefreshBase.OnRefreshListener2<ListView> {
    private  PullToRefreshListView listView;
    private  VideoItemAdapter homePageAdapter;
    public List<InfoEntity> list;
    private TextView tvTips;
    DoubleCache mDoubleCache;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fg_new,container,false);
    }
    @Override
    public void initView(View v) {
        mDoubleCache=new DoubleCache(getActivity());
        tvTips=(TextView) v.findViewById(R.id.tv_tips);
        listView=(PullToRefreshListView) v.findViewById(R.id.home_page_lv);
        list=new ArrayList<InfoEntity>();
        // The adapter is built around this list, but page 1 later replaces the list reference, so
        // the adapter learns of new rows only through UpDate.
        homePageAdapter=new VideoItemAdapter(getActivity(),list,this,mDoubleCache);
        // BOTH enables pull-down and pull-up, which call onPullDownToRefresh and onPullUpToRefresh
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(homePageAdapter);
        getData();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void getResurlt(BaseEntity entity) {
        if(entity.getStatus() == 1){
            if(entity instanceof HomePageVideoinfoEntity){
                HomePageVideoinfoEntity.DataEntity videoData=((HomePageVideoinfoEntity) entity).getData();
                // Data shows the list again, should an empty load have put the tip in its place.
                setTextViewVisiable(View.GONE);
                if (pageStart==1) {
                    list = videoData.getInfo();
                } else
                    list.addAll(videoData.getInfo());
                homePageAdapter.UpDate(list);
                // The flag says whether more pages remain: with 3 total pages it is true after
                // page 2 and false after page 3.
                setRefreshComplete(listView,videoData.getTotalpage()>pageStart);
            }
        }else if(entity.getStatus() == 2&&entity.getTag()==5){
            setTextViewVisiable(View.VISIBLE);
        }else {
            // A next page that failed is asked for again on the next pull-up.
            if (pageStart>1)
                pageStart--;
            mToast.showToast(entity.getMsg());
        }
        // Runs on every branch so the pull header or footer stops spinning even after an error.
        listView.onRefreshComplete();
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageStart=1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request so getData sends the next page number; a failed reply lowers
        // it again.
        pageStart++;
        getData();
    }

    @Override
    public void refresh() {
        pageStart=1;
        // The list is null until initView runs, hence the check.
        if (list!=null)
            list.clear();
        getData();
    }
    /**
     * Subclasses send the request for the current pageStart with this fragment as callback, so the
     * reply reaches getResurlt.
     */
    public abstract void getData();
    public  abstract String getType();

    /**
     * 隐藏或显示提示文字，列表随之反向显示
     */
    private void setTextViewVisiable(int visiable){
        tvTips.setVisibility(visiable);
        listView.setVisibility(visiable==View.VISIBLE?View.GONE:View.VISIBLE);
    }

    /**
     * String codes for the video category; NewFragment sends its chosen code as the i_type
     * parameter.
     */
    public interface VideoType{
        //最新
        String NEW="1";
        //热门
        String HOT="2";
        //推荐
        String SUPPORT="3";
        String FRIEND ="4";
        //广场
        String SQUARE ="5";
    }
}
