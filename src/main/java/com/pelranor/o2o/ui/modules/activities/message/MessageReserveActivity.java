/*
 * Shows preorder messages for a user, turning each raw message into a WarpNews display model.
 * initData reads the type, user id and title extras, builds the adapter over the warpNews list and
 * starts loadNews. On success the raw items are kept in news, and convertNews appends one WarpNews
 * per item to the same list the adapter holds, so a row position indexes both lists alike. A tap
 * passes the raw item's goods type, activity id and id to AdvertClickHandler. Back, from the title
 * button or the hardware key, either closes the screen or opens O2OMainActivity when nothing is
 * beneath it in the task.
 */
package com.pelranor.o2o.ui.modules.activities.message;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.Constants;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.WarpNews;
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.request.GetNewsListRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GetNewsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.AdvertClickHandler;
import com.pelranor.o2o.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>Description:预约列表消息 </p>
 */
public class MessageReserveActivity extends BaseActivity {
  private Context context;
  private ListView listView;
  private TextView backButton;
  private ReserveMessageAdapter adapter;
  /**
   * Holds the raw items in the order received; it is kept in step with warpNews so a click
   * position can read the raw item.
   */
  private List<GetNewsReponse> news;
  /**
   * Holds the display models shown by the adapter, filled by convertNews with one per entry of
   * news.
   */
  private List<WarpNews> warpNews;
  private String messageType;
  private String userId;
  private TextView emptyView;
  private LoadingDialog2 loadingDialog;
  /**
   * intent extras at previous activity using key EXTRA_TYPE for messageType
   */
  public static String EXTRA_TYPE = "type";
  /**
   * intent extras at previous activity using key EXTRA_USER_ID for userId
   */
  public static String EXTRA_USER_ID = "userid";
  public static String PREORDER_TYPE = "PREORDER";
  /**
   * 消息广告点击调转
   */
  private AdvertClickHandler advertRouter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_reserve);
    MyApplication.addActivity(this);
    bindViews();
    // bindViews must come first, since initData attaches the adapter and the empty view to
    // listView.
    initData();
    initListeners();
  }

  /**
   * <p>初始化<p>
   */
  private void bindViews() {
    listView = (ListView) findViewById(R.id.message_reserve_listview);
    backButton = (TextView) findViewById(R.id.title_back);
    emptyView = (TextView) findViewById(R.id.message_reserve_empty);
  }

  /**
   * <p>加载数据,绑定控件<p>
   */
  @SuppressWarnings("deprecation")
  private void initData() {
    context = this;
    loadingDialog = new LoadingDialog2(context);
    advertRouter = new AdvertClickHandler();
    messageType = getIntent().getStringExtra(EXTRA_TYPE);
    userId = getIntent().getStringExtra(EXTRA_USER_ID);
    warpNews = new ArrayList<WarpNews>();
    TextView title_name = (TextView) findView(R.id.title_name);
    // A missing or empty title falls back to the preorder title string.
    if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
      title_name.setText(getResources().getString(R.string.message_title_preorder));
    }
    else {
      title_name.setText(getIntent().getStringExtra("title"));
    }
    adapter = new ReserveMessageAdapter(context, warpNews);
    listView.setEmptyView(emptyView);
    listView.setAdapter(adapter);

    // news must exist before loadNews, whose success callback appends to it.
    news = new ArrayList<GetNewsReponse>();
    loadNews();
  }

  private void initListeners() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        finishOrGoHome(hasPreviousActivity());
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        // Reads news rather than warpNews, and because both were filled in the same order,
        // position picks the matching raw item.
        GetNewsReponse item = news.get(position);
        Adverts adv = new Adverts();
        adv.setType(item.getGoodsType());
        adv.setObjId(item.getActivityId());
        adv.setId(item.getId());
        advertRouter.handleAdvert((Activity) context, adv);

      }

    });

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is handled without calling super and returns false; other keys go to the base class.
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      finishOrGoHome(hasPreviousActivity());
    }
    else {
      return super.onKeyDown(keyCode, event);
    }
    return false;
  }

  /**
   * <p>
   * <p>
   * 将返回的数据加载成相应的模型
   * </p>
   *
   * @param news 消息
   * @return 消息模型
   */
  private List<WarpNews> convertNews(List<GetNewsReponse> news) {
    // Appends to the warpNews field rather than a new list, so the adapter sees the entries, and
    // the return value is that same list. Running it twice on the same input would add each item
    // twice.
    for (GetNewsReponse getNewsReponse : news) {
      WarpNews warpNew = new WarpNews();
      // The time is shown as the formatted date and the formatted time joined by one space.
      warpNew.setNewData(DateUtils.formatDate(getNewsReponse.getTime())
          + " "
          + DateUtils.formatTime(getNewsReponse.getTime()));
      warpNew.setGoodsId(getNewsReponse.getGoodsId());
      if (!TextUtils.isEmpty(getNewsReponse.getGoodsPic())) {
        // Example: a picture path such as .../size/a.jpg becomes .../origin/a.jpg, and
        // String.replace swaps every occurrence. Null or empty paths are copied unchanged, so
        // replace is never called on null.
        warpNew.setGoodsPic(getNewsReponse.getGoodsPic().replace(
            "size", "origin"));
      }
      else {
        warpNew.setGoodsPic(getNewsReponse.getGoodsPic());
      }
      warpNew.setTitle1(getNewsReponse.getTitle1());
      warpNew.setGoodsPrice(getNewsReponse.getGoodsPrice());
      warpNew.setGoodsTitle(getNewsReponse.getGoodsTitle());
      warpNew.setGoodsType(getNewsReponse.getGoodsType());
      warpNew.setContent(getNewsReponse.getContent());
      warpNew.setActivityId(getNewsReponse.getActivityId());
      warpNews.add(warpNew);
    }
    return warpNews;
  }

  /**
   * <p>Description: 没有前一个Activity时打开 O2OMainActivity, 否则关闭当前页面</p>
   *
   * @param hasPreviousActivity
   */
  private void finishOrGoHome(boolean hasPreviousActivity) {
    // Unlike MessageListActivity, no result code is set before closing.
    if (!hasPreviousActivity) {
      startActivity(new Intent(context, O2OMainActivity.class));
      finish();
    }
    else {
      finishActivity(this);
    }
  }

  /**
   * <p>Description: 判断是否有前一个Activity</p>
   */
  private boolean hasPreviousActivity() {
    ActivityManager am = (ActivityManager) this
        .getSystemService(ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
    // More than one activity in the top task means a screen sits beneath this one.
    int size = runningTaskInfos.get(0).numActivities;
    if (size > 1) {
      return true;
    }
    return false;
  }

  /**
   * <p>Description: 获取预约消息列表</p>
   */
  private void loadNews() {
    GetNewsListRequest request = new GetNewsListRequest();
    request.setUid(userId);
    request.setType(messageType);
    //获取新闻列表
    ApiImpl.getInstance().getNewsList(request,
        new CallBack<BaseListReponse<GetNewsReponse>>() {
          @Override
          public void onSuccess(BaseListReponse<GetNewsReponse> response,
              ResponseData<BaseListReponse<GetNewsReponse>> responseData,
              String message) {
            // A null response, a null item list or an empty list all show the empty text.
            if (response == null
                || response.getItems() == null || response.getItems().size() <= 0) {
              showState(Constants.RELOAD_DATA);
            }
            else {
              news.addAll(response.getItems());
              // news was empty before addAll, so each received item is converted exactly once.
              convertNews(news);
              // notifyDataSetChanged is enough because convertNews wrote into the adapter's own
              // list.
              adapter.notifyDataSetChanged();
              showState(Constants.SHOW_DATA);
            }
          }

          @Override
          public void onFailed(String message, ResponseData responseData) {
            showState(Constants.RELOAD_DATA);
          }

          @Override
          public void onNetWorkFailed(retrofit2.Call type,
              Throwable t, String message) {
            showState(Constants.RELOAD_DATA);
          }
        });
  }

  @SuppressWarnings("deprecation")
  private void showState(int state) {
    // Any state other than the three constants leaves the views unchanged.
    if (state == Constants.SHOW_DATA) {
      listView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      dismissLoading();
    }
    else if (state == Constants.RELOAD_DATA) {
      emptyView.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
      dismissLoading();
    }
    else if (state == Constants.LOADING_DATA) {
      listView.setVisibility(View.GONE);
      emptyView.setVisibility(View.GONE);
      loadingDialog.show();
    }
  }

  /**
   * 关闭Loading提示框
   */
  private void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Left empty, because back handling goes through finishOrGoHome from the button listener and
   * onKeyDown.
   */
  @Override
  public void initViews() {
  }

}
