/*
 * Shows the device's image folders in a grid and hands the chosen folder's image list to
 * ImageGridActivity. onCreate sets up the shared BucketHelper and makes the back view finish the
 * activity. It then loads the folders and builds the grid. A tap starts ImageGridActivity with
 * that folder's images under IMAGE_LIST_KEY and closes this screen. When the launching intent's
 * "where" extra is "sthh_user_img", the tap also forwards "where"="user_img" and
 * "setbrocast"=true, which switch the grid screen into avatar mode.
 */
package com.pelranor.o2o.ui.views.third_party_views.postimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelranor.o2o.R;

import java.io.Serializable;
import java.util.List;

/**
 * 选择目录的Activity
 */
public class GetAllPicActivity extends Activity implements View.OnClickListener {
    /**
     * buckethelper
     */
    BucketHelper bucketHelper;
    /**
     * 照片集合
     */
    List<ImageFolder> buckets;
    /**
     * 适配器
     */
    BucketAdapter adapter;
    /**
     * GridView
     */
    GridView gridView;
    /**
     * 加载的image的key
     */
    public static final String IMAGE_LIST_KEY = "imagelist";
    /**
     * 添加图片的icon
     */
    public static Bitmap addPicIcon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postimg_image_bucket);

        bucketHelper = BucketHelper.getInstance();
        // The helper is initialised on every onCreate, before loadBuckets asks it for folders.
        bucketHelper.init(getApplicationContext());

        View view = findViewById(R.id.title_back);

        view.setOnClickListener(this);
        /*添加标题内容*/
        ((TextView) view).setText("");

        // Order matters: setupGridView builds the adapter from buckets, so loading must come first
        // or the adapter would receive null.
        loadBuckets();
        setupGridView();
    }

    /**
     * 得到所有的照片目录
     */
    private void loadBuckets() {
        buckets = bucketHelper.getBuckets(false);
        // The icon goes into a public static field, so it outlives this activity and is decoded
        // again on each load.
        addPicIcon = BitmapFactory.decodeResource(getResources(), R.drawable.postimg_icon_addpic_unfocused);
    }

    private void setupGridView() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new BucketAdapter(this, buckets);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The launching intent must carry extras, since getExtras() is dereferenced
                // without a check on every tap.
                Intent intent = new Intent(GetAllPicActivity.this, ImageGridActivity.class);
                /*单独用户头像处理，需要回调Action标记*/
                if ("sthh_user_img".equals(getIntent().getExtras().getString("where"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("where", "user_img");
                    bundle.putBoolean("setbrocast", true);
                    intent.putExtras(bundle);
                }
                // The grid position indexes buckets directly, because the adapter was built from
                // that same list; the images list must be Serializable for the cast.
                intent.putExtra(IMAGE_LIST_KEY, (Serializable) buckets.get(
                        position).images);
                startActivity(intent);
                // Finishing here means backing out of the grid screen skips this folder list.
                GetAllPicActivity.this.finish();
            }

        });

    }

    @Override
    public void onClick(View v) {
        // Only the title back view is registered with this listener.
        finish();
    }
}
