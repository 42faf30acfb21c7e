/*
 * Shows the article feed. onCreateView reuses filter_results_lyt with its timer header hidden and
 * pull-to-refresh off, then starts an Asyntask GET of the articles URL with this fragment as
 * listener. serverResponse parses the reply with JsonParser.getArticlesList. A non-empty list goes
 * into an ArticlesAdapter whose taps open ArticleDetailsActivity with the tapped article's id, and
 * an empty one shows the no-data text instead.
 */
package com.quanelio.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.adapter.ArticlesAdapter;
import com.quanelio.model.Article;
import com.quanelio.servicecall.Asyntask;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.ui.ArticleDetailsActivity;
import com.quanelio.util.AppConstants;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * The bottom bar's discover tab: the articles feed.
 */
public class DiscoverFragment extends Fragment implements ResponseListner {

    RecyclerView mRecyclerView;
    TextView nodataView;
    /**
     * Kept as a field so that the click listener reads the same list the adapter shows; it is null
     * until a response arrives.
     */
    ArrayList<Article> list;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_results_lyt, container, false);
        view.findViewById(R.id.header_timmer).setVisibility(View.GONE);
        ((SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout)).setEnabled(false);
        nodataView = (TextView) view.findViewById(R.id.nodata_txtview);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Set before any adapter, since ArticlesAdapter looks for a LinearLayoutManager when it is
        // constructed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Asyntask task = new Asyntask(getActivity(), AppConstants.BaseUrl + AppConstants.ARTICLES_URL,
                AppConstants.FORM_CONTENT_TYPE, AppConstants.GET_METHOD, this);
        // The reply comes back later through serverResponse, because this fragment is the task's
        // ResponseListner.
        task.execute("");
        return view;
    }

    @Override
    public void serverResponse(String response, String path) throws JSONException, Exception {
        list = new JsonParser().getArticlesList(response, getActivity());
        if (list.size() > 0) {
            // No OnLoadMoreListener is set, so nearing the end only sets the adapter's loading
            // flag.
            ArticlesAdapter adapter = new ArticlesAdapter(list, mRecyclerView, getActivity(), "vehicles");
            adapter.setOnItemClickListener(new ArticlesAdapter.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                    // position indexes list, which is the adapter's own list, so the row and the
                    // id match.
                    intent.putExtra("article_id", list.get(position).getId());
                    startActivity(intent);
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            nodataView.setText("No Articles found");
            nodataView.setVisibility(View.VISIBLE);
        }
    }
}
