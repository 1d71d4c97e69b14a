/*
 * Runs a search screen that keeps past search terms in shared preferences under "historySearch"
 * and asks the presenter for a page of hot terms. Both lists are shown as tag layouts capped at
 * three lines. initView must run before initData, because initData and every click callback use
 * the views it binds. The search button and each history or hot tag all go through save(), which
 * records the term, opens the result screen and empties the input. The delete button wipes the
 * stored and in-memory history.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.adapter.HisTagAdapter;
import com.jaldalix.school.adapter.HotTagAdapter;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.bean.SearchBean;
import com.jaldalix.school.bean.SearchHotBean;
import com.jaldalix.school.gson.StringUtils;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.SearchContract;
import com.jaldalix.school.mvp.presenter.SearchPresenter;
import com.jaldalix.school.net.BaseResponses;
import com.jaldalix.school.utils.SPUtil;
import com.jaldalix.school.utils.ToastUtils;
import com.jaldalix.school.widget.FlowLayout.FlowLayout;
import com.jaldalix.school.widget.FlowLayout.TagFlowLayout;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseMvpActivity<SearchContract.View, SearchContract.Presenter> implements SearchContract.View, View.OnClickListener {
    TextView delTv;
    EditText searchEt;
    TextView searchTv;
    TagFlowLayout hisFlowLayout;
    TagFlowLayout hotFlowLayout;
    /**
     * Backing list of hisTagAdapter, so edits to it appear on screen only after notifyDataChanged
     * is called.
     */
    List<String> hisList = new ArrayList<>();
    List<SearchHotBean> hotBeanList = new ArrayList<>();

    HotTagAdapter hotTagAdapter;
    HisTagAdapter hisTagAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public SearchContract.Presenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public SearchContract.View createView() {
        return this;
    }

    @Override
    public void initView() {
        searchEt = (EditText) findViewById(R.id.searchEt);
        searchTv = (TextView) findViewById(R.id.searchTv);
        delTv = (TextView) findViewById(R.id.delTv);
        hisFlowLayout = (TagFlowLayout) findViewById(R.id.hisFlowLayout);
        hotFlowLayout = (TagFlowLayout) findViewById(R.id.hotFlowLayout);

        searchTv.setOnClickListener(this);
        delTv.setOnClickListener(this);

        hisFlowLayout.setMaxLine(3);
        hotFlowLayout.setMaxLine(3);
    }

    @Override
    public void initData() {
        // An empty stored string means no history; otherwise the value is split on commas, so
        // "b,a" becomes [b, a].
        String history = (String) SPUtil.get(this, "historySearch", "");
        if (!history.equals("")) {
            hisList.addAll(Arrays.asList(history.split(",")));
        }
        Log.e("SearchActivity", "SearchActivity=" + hisList.size());

        // The adapter is created once and wraps hisList itself, so later edits to the list reach
        // it.
        if (hisTagAdapter == null) {
            hisTagAdapter = new HisTagAdapter(hisList);
        }
        hisFlowLayout.setAdapter(hisTagAdapter);

        hisFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a history tag copies it into the input and runs the normal search path,
                // which also moves it to the front.
                searchEt.setText(hisList.get(position));
                save();
                return false;
            }
        });

        // Requests the first page of hot terms with an empty object as the query; the result
        // arrives in querySearchHistoryPage.
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("query", new Object());
        getPresenter().querySearchHistoryPage(map);

    }

    @Override
    public void querySearchHistoryPage(BaseResponses<PageBean<List<SearchHotBean>>> data) {
        if (data.getData() != null) {
            // getRecords may return null, which setHotAdapter checks before touching the layout.
            hotBeanList = data.getData().getRecords();
            setHotAdapter();
        }
    }

    private void setHotAdapter() {
        if (hotBeanList != null){
            if (hotTagAdapter == null) {
                hotTagAdapter = new HotTagAdapter(hotBeanList);
            }
            hotFlowLayout.setAdapter(hotTagAdapter);
            // The listener looks up the tapped position in hotBeanList, so it reads whatever list
            // that field holds at click time.
            hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    searchEt.setText(hotBeanList.get(position).getTitle());
                    save();
                    return false;
                }
            });
        }
    }

    @Override
    public void error(String msg) {

    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Presenter streams stay subscribed until the activity is destroyed, so responses that
        // arrive later are not delivered to this view.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void saveVideoRecord(BaseResponses data) {

    }

    @Override
    public void deleteSchoolVideo(BaseResponses info) {

    }

    @Override
    public void saveUserAttention(BaseResponses info) {

    }

    @Override
    public void queryVideoAndEssayAndQa(BaseResponses<PageBean<List<SearchBean>>> data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchTv:
                save();
                break;
            case R.id.delTv:
                clear();
                break;
        }
    }

    private void save() {
        // Blank input shows a toast and returns before the history, preferences or navigation are
        // touched.
        if (StringUtils.isEmpty(searchEt.getText())) {
            ToastUtils.show("请输入要搜索的内容");
            return;
        }
        // drop an existing copy so the term moves to the front of the history
        if (hisList.size() != 0) {
            for (Iterator<String> iterator = hisList.iterator(); iterator.hasNext(); ) {
                String value = iterator.next();
                if (value.equals(searchEt.getText().toString())) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Example: with history [b, a], searching "a" first removes "a" and then inserts it at
        // index 0, giving [a, b].
        hisList.add(0, searchEt.getText().toString());
        hisTagAdapter.notifyDataChanged();
        // The whole list is written back after every search, so the stored history always matches
        // the displayed one.
        SPUtil.put(this, "historySearch", StringUtils.listToString(hisList));
        Log.e("SearchActivity", "SearchActivity=" + hisList.size());
        SearchResultActivity.forward(this,searchEt.getText().toString());
        // The input is cleared only after the term has been passed to the result screen.
        searchEt.setText("");
    }

    private void clear() {
        // Storing an empty string puts the preference back in the state that initData reads as "no
        // history".
        SPUtil.put(this, "historySearch", "");
        hisList.clear();
        hisTagAdapter.notifyDataChanged();
    }
}
