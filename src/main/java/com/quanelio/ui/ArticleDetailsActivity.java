/*
 * Shows one article. onCreate reads the article id from the launching intent, and
 * getArticleDetails requests that article with a GET through Asyntask1. serverResponse is called
 * back with the reply and the request URL; it parses the reply into an Article and fills the
 * title, date, HTML body and header image. The request URL and the one matched in serverResponse
 * are both built from the id field, so they must stay in step.
 */
package com.quanelio.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanelio.R;
import com.quanelio.model.Article;
import com.quanelio.servicecall.Asyntask1;
import com.quanelio.servicecall.JsonParser;
import com.quanelio.servicecall.ResponseListner;
import com.quanelio.util.Utils;

import org.json.JSONException;

public class ArticleDetailsActivity extends AppCompatActivity implements View.OnClickListener,ResponseListner {

    public Utils utils;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    TextView pubTitle,posteddate,rating,posteddateTv,contenttv;
    ImageView pubImage,closeBtn;
    String id;
    WebView content_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_details);
        utils=new Utils(this);
        imageLoader= utils.getImageLoader(this);
        options=utils.getImageOptions();

        closeBtn=(ImageView)findViewById(R.id.button_back);
        pubImage=(ImageView)findViewById(R.id.image);
        rating = (TextView) findViewById(R.id.rating);
        pubTitle=(TextView)findViewById(R.id.pub_title);
        posteddateTv=(TextView)findViewById(R.id.posteddatetv);
        posteddate=(TextView)findViewById(R.id.posteddate);
        contenttv=(TextView)findViewById(R.id.contenttv);
        content_webview=(WebView)findViewById(R.id.content_webview);
        // JavaScript is switched on before serverResponse loads the article body into this view.
        content_webview.getSettings().setJavaScriptEnabled(true);

        closeBtn.setOnClickListener(this);


        // ArticlesActivity supplies this "article_id" extra; the id becomes the last path segment
        // of the request URL.
        id=getIntent().getExtras().getString("article_id");
        getArticleDetails();
    }

    public void getArticleDetails(){
        try {

            Asyntask1 asyntask = new Asyntask1(this, "https://www.barguide.example/app/api/v1/article/"+id,
                    "application/x-www-form-urlencoded", this, false, "GET");
            asyntask.setShow_progress(true);
            asyntask.execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        // Replies for any other URL are ignored; the comparison ignores case.
        if (path.equalsIgnoreCase("https://www.barguide.example/app/api/v1/article/"+id)) {
            JsonParser parser=new JsonParser();
            Article article=parser.getArticleDetails(response,this);

            // The empty-string prefix turns a null title or date into the text "null" instead of
            // failing.
            pubTitle.setText(""+article.getTitle());
            posteddate.setText("" + article.getDate());


                // The description is rendered as HTML with no base URL, so relative links and
                // images inside it have nothing to resolve against.
                content_webview.loadDataWithBaseURL(null, article.getDescription(), "text/html", "UTF-8", null);

            displayImage(article.getImgUrl());
        }
    }

    public void displayImage(String url) {

        // A null or empty URL skips loading, leaving whatever the layout already shows in
        // pubImage.
        if (url != null && url.toString().length() > 0) {
            Glide.with(getApplicationContext())
                    .load(url) // image url

                    .placeholder(R.drawable.imgplaceholder) // any placeholder to load at start
                    .crossFade()
                    .centerCrop()
                    .into(pubImage);
        }
    }


}
