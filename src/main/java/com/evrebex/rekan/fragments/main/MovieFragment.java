/*
 * Shows a pull-to-refresh list of movies fetched from the network, with a banner header, and opens
 * MovieDetailActivity when the banner or a row is tapped. initView wires the views, and both
 * pull-to-refresh and the reload button call getNetData. initData shows a loading dialog and makes
 * the first request. getNetData runs the request on an IO thread and handles the result on the
 * main thread. A successful response with a true result flag goes to showData, which builds a
 * fresh adapter; every other outcome shows the error panel in place of the list.
 */
package com.evrebex.rekan.fragments.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.MovieDetailActivity;
import com.evrebex.rekan.adapters.MovieListAdapter;
import com.evrebex.rekan.apis.MovieApi;
import com.evrebex.rekan.base.BaseLazyFragment;
import com.evrebex.rekan.entities.MovieEntity;
import com.evrebex.rekan.utils.AntiShakeUtil;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.StatusBarUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MovieFragment extends BaseLazyFragment {

    /**
     * Refresh container around the list; it is hidden whenever the error panel is shown, and shown
     * again by showData.
     */
    private SmartRefreshLayout easyLayout;
    private RecyclerView rv_content;
    /**
     * Error panel holding the reload button; each request outcome sets it and easyLayout to
     * opposite visibilities.
     */
    private LinearLayout ll_error;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_movie;
    }

    @Override
    public void initView(View view) {
        easyLayout = view.findViewById(R.id.easyLayout);
        ll_error = view.findViewById(R.id.ll_error);
        // Pushes the list below the status bar by using its height as the top margin; the cast
        // assumes the parent is a RelativeLayout and would throw ClassCastException otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) easyLayout.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        easyLayout.setLayoutParams(layoutParams);
        rv_content = view.findViewById(R.id.rv_content);
        // The whole list arrives in one response, so only pull-to-refresh is enabled.
        easyLayout.setEnableLoadMore(false);
        // A pull reloads the full list; the spinner is stopped in both request callbacks.
        easyLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getNetData();
            }
        });
        view.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNetData();
            }
        });
        rv_content.setLayoutManager(new LinearLayoutManager(mActivity));
        // Draws the divider drawable between rows of the vertical list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.divider));
        rv_content.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void initData(){
        // The dialog covers only the first load, because a pull refresh shows its own indicator;
        // both callbacks dismiss it.
        showLoadingDialog();
        getNetData();
    }

    /**
     * Requests the movie list; the stream is disposed at DESTROY_VIEW, so the callbacks never
     * touch view fields after the view is gone.
     */
    private void getNetData(){
        RetrofitManager.create(MovieApi.class).filmList("FilmList")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent((FragmentEvent.DESTROY_VIEW)))
                .subscribe(new CommonObserver<MovieEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        // Only a pull refresh starts the spinner; the first load and the reload
                        // button do not, so finishing it is conditional.
                        if (easyLayout.isRefreshing()){
                            easyLayout.finishRefresh();
                        }
                        ll_error.setVisibility(View.VISIBLE);
                        easyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(MovieEntity movieEntity) {
                        dismissLoadingDialog();
                        if (easyLayout.isRefreshing()){
                            easyLayout.finishRefresh();
                        }
                        // A response can arrive successfully but carry a false result flag; that
                        // case shows the error panel.
                        if (movieEntity.isResult()){
                            showData(movieEntity);
                        }else {
                            ll_error.setVisibility(View.VISIBLE);
                            easyLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Rebuilds the adapter and header on every successful load, replacing the previous adapter, so
     * a refresh never appends duplicates.
     */
    private void showData(final MovieEntity movieEntity) {
        ll_error.setVisibility(View.GONE);
        easyLayout.setVisibility(View.VISIBLE);
        MovieListAdapter movieListAdapter = new MovieListAdapter(R.layout.item_movie, movieEntity.getFilmVos());
        View header = View.inflate(mActivity,R.layout.movie_list_header,null);
        ImageView ivHeader = header.findViewById(R.id.iv_header);
        RequestOptions options = new RequestOptions();
        // The placeholder shows until the banner image loads.
        options.placeholder(R.drawable.placeholder_large);
        Glide.with(mActivity).setDefaultRequestOptions(options)
                .load(movieEntity.getBanner())
                .into(ivHeader);
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, MovieDetailActivity.class);
                // The banner's own URL and id are passed, with type "movie", as the extras the
                // detail screen reads.
                intent.putExtra("url", movieEntity.getBanner_url());
                intent.putExtra("type","movie");
                intent.putExtra("mid",movieEntity.getBanner_mid());
                mActivity.startActivity(intent);
            }
        });
        // The header is attached before the adapter is set on the list.
        movieListAdapter.addHeaderView(header);
        rv_content.setAdapter(movieListAdapter);
        movieListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores the tap when AntiShakeUtil.isInvalidClick flags it for this view.
                if (AntiShakeUtil.isInvalidClick(view))
                    return;
                Intent intent = new Intent(mActivity, MovieDetailActivity.class);
                // position is used directly as the index into the same getFilmVos list the adapter
                // was built from.
                intent.putExtra("url", movieEntity.getFilmVos().get(position).getReurl());
                intent.putExtra("type","movie");
                intent.putExtra("mid",movieEntity.getFilmVos().get(position).getId());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
