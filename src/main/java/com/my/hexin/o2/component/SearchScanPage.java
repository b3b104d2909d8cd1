/*
 * Shows the goods found for a scanned barcode in a paged list, where the first page arrives
 * through parseRuntimeParam and later pages are fetched when the list is scrolled to its end. The
 * scroll listener sets the footer to Loading and calls requestSearchList, whose callback appends
 * results, advances the page counter and sets the footer state. goodsList, pages and the footer
 * are shared between the listener, the callbacks and onRemove. initView must run before
 * parseRuntimeParam, because parseRuntimeParam notifies the adapter that initView creates.
 */
package com.my.hexin.o2.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.adapter.SearchGoodsAdapter;
import com.my.hexin.o2.base.BaseRecyclerAdapter;
import com.my.hexin.o2.bean.shop.Goods;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntityList;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.ui.ParamCommon;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.RecyclerViewStateUtils;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.LoadingFooter;
import com.my.hexin.o2.view.recyckerview.EndlessRecyclerOnScrollListener;
import com.my.hexin.o2.view.recyckerview.HeaderAndFooterRecyclerViewAdapter;
import com.my.hexin.o2.view.recyckerview.RecyclerViewUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.LinkedList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

public class SearchScanPage extends AutoLinearLayout implements View.OnClickListener, Component {

    /**
     * Backing list given to SearchGoodsAdapter; it is changed in place and then notified, and
     * onRemove sets it to null, which the network callbacks check to learn that the page is gone.
     */
    private List<Goods> goodsList = new LinkedList<>();
    private RecyclerView rv_search_list;
    private RecyclerView rv_commom;
    private TextView tv_no_data;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private SearchGoodsAdapter goodsAdapter;
    // the first page comes in through the runtime params, so paging continues at 2
    private int pages = 2;
    private String mallId;
    private String cityCode;
    private String barCode;
    private String shopId;
    private LoadingFooter mLoadingFooter;
    /**
     * Page-size threshold: it is passed to every footer state change and decides whether more
     * pages are expected; a list with fewer than 20 items loses its footer.
     */
    private static final int REQUEST_COUNT = 20;
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // Skips the request while one is already loading, so a quick second scroll to the end
            // doesn't start a duplicate request.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rv_search_list);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@xm", "the state is Loading, just wait..");
                return;
            }

            // The footer goes to Loading before the request; the response resets it to Normal only
            // if it is still Loading at that point.
            RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_search_list, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            // More pages are asked for only once the list holds at least one full page; for
            // example, a first page of 12 goods starts no request.
            if (goodsList.size() >= REQUEST_COUNT) {
                requestSearchList(false);
            }
        }
    };

    public SearchScanPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so views and the adapter are set up here rather
        // than in the constructor.
        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);

        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(R.string.scan_goods_list);
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setVisibility(View.GONE);

        rv_search_list = (RecyclerView) findViewById(R.id.rv_search_list);
        rv_search_list.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsAdapter = new SearchGoodsAdapter(getContext(), goodsList);
        goodsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Goods>() {
            @Override
            public void onItemClick(View view, int position, Goods model) {
                PageJumpUtil.goToGoodsDetail(cityCode,model);
            }

            @Override
            public void onItemLongClick(View view, int position, Goods model) {

            }
        });
        // The goods adapter is wrapped so that a loading footer can sit below the items.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(goodsAdapter);
        rv_search_list.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mLoadingFooter = new LoadingFooter(getContext());
        RecyclerViewUtils.setFooterView(rv_search_list, mLoadingFooter);
        rv_search_list.addOnScrollListener(mOnScrollListener);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_bar_btn:
                PageJumpUtil.goBack();
                break;
        }
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {
        goodsList.clear();
        goodsList = null;
        goodsAdapter = null;
        mLoadingFooter = null;
        // The footer is detached while the wrapper adapter is still referenced, before that
        // reference is set to null.
        mHeaderAndFooterRecyclerViewAdapter.removeFooterView(rv_search_list);
        mHeaderAndFooterRecyclerViewAdapter = null;
        rv_search_list.removeAllViews();
        rv_search_list = null;
        if (rv_commom != null) {
            rv_commom.removeAllViews();
            rv_commom = null;
        }
    }

    @Override
    public void parseRuntimeParam(PageParam pageParam) {
        // Only a payload of value type 2 is read, as a ParamCommon whose four strings fill the
        // request fields; anything else leaves the page unchanged.
        if (pageParam != null && pageParam.getValueType() == 2) {
            ParamCommon pc = (ParamCommon) pageParam.getValue();
            mallId = pc.getStr1();
            cityCode = pc.getStr2();
            barCode = pc.getStr3();
            shopId = pc.getStr4();
            goodsList.clear();
            // Contents are replaced rather than the list reference, so the adapter keeps working
            // on the same list object.
            goodsList.addAll(pc.getGoodsList());
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isRefresh true clears the list on success and shows the no-data text on an empty result; the
     * scroll and retry paths always pass false.
     */
    private void requestSearchList(final boolean isRefresh) {
        PageJumpUtil.showProgress("查找中...");
        RequestParams mRequestParams = new RequestParams();
        // keys and values are paired by index, so both arrays must keep the same order and length.
        String[] keys = {"user_id",
                "bar_code", "pages",
                "city_code", "mall_id",
                "store_id"};
        String[] values = {URLInfo.getUser_id(),
                barCode, pages + ""
                , cityCode, mallId,
                shopId};
        mRequestParams.put(keys, values);
        String url = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/search/barcodesearch");
        Retrofit retrofit = Utils.getRetrofit(url);
        SearchHttpRequest mSearchRequest = retrofit.create(SearchHttpRequest.class);

        // The full address with its parameters is already in url, so the interface's path segment
        // gets an empty string.
        Call<ResponseEntityList<Goods>> call = mSearchRequest.getGoodsList("");

        call.enqueue(new Callback<ResponseEntityList<Goods>>() {
            @Override
            public void onResponse(Response<ResponseEntityList<Goods>> response, Retrofit retrofit) {
                // The page may have been left (its list set to null) while the request was under way.
                if (goodsList == null) {
                    return;
                }
                // A null body is routed to onFailure, with the HTTP status in the message.
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntityList<Goods> mResponseEntity = response.body();
                    // If this check fails, nothing else changes and the progress indicator has
                    // already been cancelled.
                    if (Utils.chekResponseList(mResponseEntity, getContext())) {
                        if (mResponseEntity.result != null && mResponseEntity.result.size() > 0) {
                            tv_no_data.setVisibility(View.GONE);
                            rv_search_list.setVisibility(View.VISIBLE);
                            if (isRefresh) {
                                goodsList.clear();
                            }
                            // The page counter moves only on a non-empty result; starting at 2, a
                            // good load of page 2 makes the next request ask for page 3, while
                            // failures and empty pages keep it.
                            pages++;
                            if (RecyclerViewStateUtils.getFooterViewState(rv_search_list) == LoadingFooter.State.Loading || isRefresh) {
                                RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_search_list,
                                        REQUEST_COUNT, LoadingFooter.State.Normal, null);
                            }
                            goodsList.addAll(mResponseEntity.result);
                            goodsAdapter.notifyDataSetChanged();
                            // Counts every item in the goods adapter; for example, 20 first-page
                            // items plus 7 new ones gives 27, so the footer stays, while 15 items
                            // in all would remove it.
                            if (mHeaderAndFooterRecyclerViewAdapter.getInnerAdapter().getItemCount() < REQUEST_COUNT) {
                                RecyclerViewUtils.removeFooterView(rv_search_list);
                            } else {
                                RecyclerViewUtils.setFooterView(rv_search_list, mLoadingFooter);
                            }

                        } else {
                            if (isRefresh) {
                                tv_no_data.setVisibility(View.VISIBLE);
                                rv_search_list.setVisibility(View.GONE);
                            }
                            // An empty page marks the footer as the end of the list.
                            RecyclerViewStateUtils.setFooterViewState(rv_search_list, LoadingFooter.State.TheEnd);
                        }
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }

            }

            @Override
            public void onFailure(Throwable t) {
                if (goodsList == null) {
                    return;
                }
                // A refresh failure shows a toast; a scroll failure shows a network-error footer
                // whose click retries the same page, because pages was not advanced.
                if (isRefresh) {
                    PageJumpUtil.showToast("查找商品失败，请重试！");
                } else {
                    RecyclerViewStateUtils.setFooterViewState(PageJumpUtil.getmTabActivity(), rv_search_list, REQUEST_COUNT, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestSearchList(false);
                        }
                    });
                }
                PageJumpUtil.cancelProgress();
                t.printStackTrace();
            }
        });
    }

    /**
     * Retrofit interface whose {owner} segment is replaced by the string passed to getGoodsList.
     */
    public interface SearchHttpRequest {
        @GET("{owner}")
        Call<ResponseEntityList<Goods>> getGoodsList(@Path("owner") String owner);

    }

}
