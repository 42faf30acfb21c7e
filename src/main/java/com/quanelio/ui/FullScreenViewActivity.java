/*
 * Shows a swipeable pager of full-screen images. The image JSON is read from one of three static
 * strings on PubDetailsActivity1, chosen by the "gallery_type" extra, parsed into Album items by
 * JsonParser.getPhotos, and the pager opens at the "position" extra. The caller must send
 * gallery_type. A value other than the three listed leaves imgResponse null before parsing.
 */
package com.quanelio.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.quanelio.R;
import com.quanelio.adapter.FullScreenImageAdapter;
import com.quanelio.model.Album;
import com.quanelio.servicecall.JsonParser;

import java.util.ArrayList;

public class FullScreenViewActivity extends Activity {
	 
    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;
    String imgResponse;
    String galType;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        galType = getIntent().getExtras().getString("gallery_type", null);
        if(galType.equalsIgnoreCase("pub_gallery_images")){
            imgResponse = "";
            imgResponse = PubDetailsActivity1.pubGalleryImages;
        }else if(galType.equalsIgnoreCase("food_menu_images")){
            imgResponse = "";
            imgResponse = PubDetailsActivity1.pubFoodMenuImages;
        }else if(galType.equalsIgnoreCase("drink_menu_images")){
            imgResponse = "";
            imgResponse = PubDetailsActivity1.pubDrinkMenuImages;
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
 
        // Defaults to 0, the first image, when no position is sent.
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<Album> filePaths = new ArrayList<Album>();
        JsonParser jp = new JsonParser();
        filePaths =jp.getPhotos(imgResponse);
        adapter = new FullScreenImageAdapter(FullScreenViewActivity.this,
                filePaths);

        viewPager.setAdapter(adapter);
 
        // displaying selected image first
       viewPager.setCurrentItem(position);
    }
}
