/*
 * Lists articles in a RecyclerView. onCreate wires the views and swipe-to-refresh, then
 * getArticles sends a GET through Asyntask1, and serverResponse parses the reply into list and
 * sets a fresh ArticlesAdapter over it. A pull to refresh clears list and sends the same request
 * again. Tapping a row opens ArticleDetailsActivity with that article's id. When
 * addLoadMoreListener is attached, it appends a placeholder row and then one made-up article after
 * a delay.
 */
package com.quanelio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelio.R;
import com.quanelio.adapter.ArticlesAdapter;
import com.quanelio.model.Article;
import com.quanelio.model.FilterApply;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;

public class ArticlesActivity extends AppCompatActivity implements View.OnClickListener,ResponseListner {

    RecyclerView mRecyclerView;
    ArticlesAdapter mAdapter;
    TextView nodataView,toolbarTitle;
    ImageView backButton,addNewItem;
    /**
     * Replaced by each parsed reply and passed to the adapter; the click handler and load-more
     * code index into it by adapter position.
     */
    ArrayList<Article> list;
    Context mContext;
    protected Handler handler;
    SwipeRefreshLayout swipeRefreshLayout;
    public static Typeface robotoMedium, robotoRegular, robotoBold;
    Resources res;
    double longitude;
    double latitude;
    Utils utils;
    RelativeLayout toheaderLyt;
    FilterApply fa;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_results_lyt);

        initViews();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
        setClorSchemaToRefreshContainer();

        getArticles();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void initViews() {
        mContext = this;
        res = getResources();
        utils=new Utils(mContext);
        handler = new Handler();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        nodataView = (TextView) findViewById(R.id.nodata_txtview);
        toheaderLyt=(RelativeLayout)findViewById(R.id.header_timmer);
        toheaderLyt.setVisibility(View.VISIBLE);
        backButton=(ImageView)findViewById(R.id.button_back);
        toolbarTitle=(TextView)findViewById(R.id.txt1);

        toolbarTitle.setText("Articles");

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        backButton.setOnClickListener(this);
    }


    public void setClorSchemaToRefreshContainer() {
        swipeRefreshLayout.setColorSchemeColors(res.getColor(R.color.colorPrimary), res.getColor(R.color.colorPrimaryDark), res.getColor(R.color.white), res.getColor(R.color.colorAccent));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }


    void refreshItems() {

        // A null or empty list is left alone; otherwise the same list object is emptied in place
        // before the new request.
        if(list !=null && list.size()>0){
            list.clear();
        }
        createlist();
        // The request in createlist is asynchronous, so the spinner stops and the adapter is
        // notified here before the reply arrives; serverResponse later replaces list and the
        // adapter.
        onItemsLoadComplete();
        if (mAdapter != null) {
            mAdapter.setLoaded();
        }

    }


    void onItemsLoadComplete() {
        // Update the Adapter
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Stop refresh animation
        swipeRefreshLayout.setRefreshing(false);
    }

    public void getArticles(){
        try {

            // serverResponse acts only on this exact URL, so a change here must be made there too.
            Asyntask1 asyntask = new Asyntask1(mContext, "http://www.barguide.example/app/api/v1/articles",
                    "application/x-www-form-urlencoded", this, false, "GET");
            asyntask.setShow_progress(true);
            asyntask.execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createlist() {
        getArticles();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    public void serverResponse(String response, String path) throws JSONException, Exception {
        // Compared, ignoring case, with the URL given to Asyntask1 in getArticles; replies for
        // other paths are dropped.
        if (path.equalsIgnoreCase("http://www.barguide.example/app/api/v1/articles")) {
            JsonParser parser=new JsonParser();
            list = parser.getArticlesList(response, this);
            if (list != null && list.size() > 0) {
                nodataView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built for each reply, so the click listener has to be attached
                // again, which addAdaptorListener does right after; only the click listener is
                // attached here.
                mAdapter = new ArticlesAdapter(list, mRecyclerView,mContext,"vehicles");
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                addAdaptorListener();

            }else{
                nodataView.setText("There are no Pubs");
                nodataView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                // Only this last setText shows; it replaces the text set two lines above.
                nodataView.setText("No Articles found");
            }
        }
    }

    public void addAdaptorListener(){
        mAdapter.setOnItemClickListener(new ArticlesAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i("Mclicks", " Clicked on Item " + position);
                String id=null;
                // With an empty list the id stays null, and the detail screen receives a null
                // "article_id".
                if (list != null && list.size() > 0) {
                    Article article = list.get(position);
                    id = article.getId();
                }
                // Only taps on the row_item view open details; taps on other child views are just
                // logged.
                switch (v.getId()) {
                    case R.id.row_item:
                        Intent articleDetailsIntent = new Intent(mContext, ArticleDetailsActivity.class);
                        articleDetailsIntent.putExtra("article_id",id);
                        startActivity(articleDetailsIntent);
                }
            }
        });
    }
    public void addLoadMoreListener(){
        mAdapter.setOnLoadMoreListener(new ArticlesAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                list.add(null);
                // The null entry sits at index size - 1, for example index 10 when ten articles
                // are loaded, which is where the adapter is told a row appeared.
                mAdapter.notifyItemInserted(list.size() - 1);
                // After 2000 ms on the main thread the placeholder is dropped and new rows are
                // added.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //   remove progress item
                        list.remove(list.size() - 1);
                        // After the removal list.size() equals the placeholder's old index, for
                        // example 10 for a list that held 11 entries.
                        mAdapter.notifyItemRemoved(list.size());

                        // The loop runs once, adding one article with id "id0" and title "name0".
                        for (int i = 0; i < 1; i++) {
                            Article article = new Article();
                            article.setId("id"+i);
                            article.setTitle("name"+i);
                            list.add(article);
                            mAdapter.notifyItemInserted(list.size());
                        }
                        mAdapter.setLoaded();
                    }
                }, 2000);

                System.out.println("load");

            }
        });

    }



}
