/*
 * Shows one folder's images, received under IMAGE_LIST_KEY, in a grid. When the right title view
 * is tapped, it copies the entries the adapter holds in selectedPathMap into the shared
 * PostImageSelection.selectedPaths and opens CropperImgActivity. The "where" extra chooses between
 * album mode and avatar mode. In avatar mode "setbrocast" is read and passed on as "set_userimg".
 * In album mode that flag keeps its default of true. Selection state lives in the adapter; this
 * activity reads it only on confirm and redraws the grid on each tap.
 */
package com.pelranor.o2o.ui.views.third_party_views.postimg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.framwork.base.BaseFragmentActivity;
import com.pelranor.o2o.ui.modules.activities.CropperImgActivity;
import com.pelranor.o2o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * bucketHelper
     */
    BucketHelper bucketHelper;
    /**
     * image List
     */
    List<ImageItem> images;
    /**
     * gridView
     */
    GridView gridView;
    /**
     * adapter
     */
    ImageGridAdapter adapter;
    /**
     * handle
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message falls through to default and is ignored; the handler exists only to be
            // passed to the adapter.
            switch (msg.what) {
                default:
                    return;
            }
        }
    };
    /**
     * image加载的key
     */
    public static final String IMAGE_LIST_KEY = "imagelist";
    /**
     * 右侧视图
     */
    TextView rightTitleView;
    /**
     * 图片对应的位置
     */
    //false :相册  true :用户头像
    private boolean isUserImage = false;
    /**
     * 是否需要设置广播
     */
    private boolean broadcastOnSet = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postimg_image_grid);



        // Only the exact value "user_img" enables avatar mode. In that mode a missing "setbrocast"
        // gives false, while album mode leaves broadcastOnSet at true. Extras must be present, or
        // getExtras() yields null here.
        if ("user_img".equals(getIntent().getExtras().getString("where"))) {
            isUserImage = true;
            broadcastOnSet = getIntent().getExtras().getBoolean("setbrocast", false);
        } else {
            isUserImage = false;
        }
        bucketHelper = BucketHelper.getInstance();
        bucketHelper.init(getApplicationContext());

        // The unchecked cast trusts the sender; with no extra under the key, getSerializableExtra
        // returns null and that null reaches the adapter.
        images = (List<ImageItem>) getIntent().getSerializableExtra(
                IMAGE_LIST_KEY);

        View view = findViewById(R.id.title_back);
        view.setOnClickListener(this);
        /*添加标题内容*/
        ((TextView) view).setText("");

        // The grid is built before rightTitleView is assigned, so the selection listener relies on
        // onSelectedCountChanged not firing during setup.
        setupGridView();
        /*处理选中效果*/
        rightTitleView = (TextView) findViewById(R.id.title_right_view);
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*所需要设置的集合*/
                ArrayList<Object> arrayList = new ArrayList<Object>();
                // Map values are copied into a list so the loop below can walk them by index.
                for (Object iterator : adapter.selectedPathMap.values()) {
                    arrayList.add(iterator);
                }
                /*清除状态*/
                if (PostImageSelection.selectionEnabled) {
                    // The shared flag is switched off before any paths are written.
                    PostImageSelection.selectionEnabled = false;
                }
                /*设置数据*/
                for (int i = 0; i < arrayList.size(); i++) {
                    if (!isUserImage) {
                        // Album mode adds entries only while the shared list holds fewer than 9;
                        // for example, with 7 already held and 4 selected, 2 are added and 2 are
                        // dropped.
                        if (PostImageSelection.selectedPaths.size() < 9) {
                            ((List) PostImageSelection.selectedPaths).add(arrayList.get(i));
                        }
                    } else {
                        // Avatar mode appends to an empty list and otherwise inserts at index 0,
                        // so the list grows with the newest entry first: [a] plus selections x, y
                        // becomes [y, x, a].
                        if (PostImageSelection.selectedPaths.size() < 1) {
                            ((List) PostImageSelection.selectedPaths).add(arrayList.get(i));
                        } else {
                            ((List) PostImageSelection.selectedPaths).add(0, arrayList.get(i));
                        }
                    }
                }
                /*用户头像跳转*/
                Bundle bundle = new Bundle();
                // The bundle and the cropper launch run in both modes, so album picks also reach
                // CropperImgActivity with "set_userimg" true.
                bundle.putBoolean("set_userimg", broadcastOnSet);
                startActivityWithBundle(CropperImgActivity.class, bundle);
                LogUtils.log("", "sssssssssssssssssssssssssssssss");
            }
        });
    }

    /**
     * 设置显示图片grid
     */
    private void setupGridView() {
        gridView = (GridView) findViewById(R.id.gridview);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(this, images, handler);
        gridView.setAdapter(adapter);
        adapter.setSelectionListener(new ImageGridAdapter.SelectionListener() {
            @Override
            public void onSelectedCountChanged(int count) {
                /*设置选中状态背景*/
                rightTitleView.setBackgroundResource(R.drawable.four_corner_hollow_white_maincolor);
                // Every change, whatever the count, applies the same background and empty text.
                rightTitleView.setText("");

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // A tap only redraws all cells so they reflect the adapter's current selection
                // state.
                adapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    public void onClick(View v) {
        // The back view shares the same exit path as the back key.
        handleBackKey();
    }

    @Override
    public void handleBackKey() {
        finishActivity(ImageGridActivity.this);
    }
}
