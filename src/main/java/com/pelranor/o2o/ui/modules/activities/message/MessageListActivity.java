/*
 * Lists the messages of one group type passed in by the caller and opens the target of a tapped
 * message. onCreate sets context first, binds the views and shows the loading state. Then initData
 * reads the type, user id and title extras and starts loadNews, whose callbacks switch showState
 * to SHOW_DATA or RELOAD_DATA. Taps on order notices open the order list on its
 * waiting-for-receipt tab, while other messages become an Adverts object for AdvertClickHandler.
 * Leaving goes through finishOrGoHome, which returns result code 1 to a previous activity, or
 * opens O2OMainActivity when this screen is alone in its task.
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
import com.pelranor.o2o.dao.pojo.new_system.Adverts;
import com.pelranor.o2o.dao.pojo.request.GetNewsListRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GeNewsGroupReponse;
import com.pelranor.o2o.dao.pojo.response.GetNewsReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_o2omain.O2OMainActivity;
import com.pelranor.o2o.ui.modules.activities.new_order.OrderListActivity;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;
import com.pelranor.o2o.utils.AdvertClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * Description:消息列表
 * </p>
 */
public class MessageListActivity extends BaseActivity {
  private Context context;
  private ListView listView;
  private TextView backButton;
  private List<GetNewsReponse> news;
  private String messageType;
  private NewMessageListAdapter adapter;
  private String userId;
  private List<String> messageTypes;
  private TextView emptyView;
  private LoadingDialog2 loadingDialog;
  /**
   * 消息广告点击调转
   */
  private AdvertClickHandler advertRouter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_list);
    MyApplication.addActivity(this);
    // context must be set before bindViews, which builds the loading dialog from it.
    context = this;
    advertRouter = new AdvertClickHandler();
    bindViews();
    // Needs the views and dialog from bindViews, and runs before initData so the loading dialog is
    // up before the request is sent.
    showState(Constants.LOADING_DATA);
    initData();
    initListeners();
  }

  private void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * <p>初始化<p>
   */
  private void bindViews() {
    loadingDialog = new LoadingDialog2(context);
    emptyView = (TextView) findViewById(R.id.tv_message_no_content);
    emptyView.setVisibility(View.GONE);
    listView = (ListView) findViewById(R.id.message_list_listview);
    backButton = (TextView) findViewById(R.id.title_back);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        // Relies on the type extra being present, since messageType is compared here without a
        // null check.
        if (messageType.equals(GeNewsGroupReponse.MessageType.ORDERNOTICE
            .toString())) {
          Bundle bundle = new Bundle();
          bundle.putInt(OrderListActivity.SHOW_VIEWPAGER_EXTRA, OrderListActivity.TAB_WAIT_RECEIPT);
          startActivityWithBundle(OrderListActivity.class, bundle);
        }
        else {
          // Only the goods type, activity id and message id are copied, and AdvertClickHandler
          // decides where to go from them.
          GetNewsReponse item = news.get(position);
          Adverts adv = new Adverts();
          adv.setType(item.getGoodsType());
          adv.setObjId(item.getActivityId());
          adv.setId(item.getId());
          advertRouter.handleAdvert((Activity) context, adv);
        }

      }
    });
  }

  /**
   * SHOW_DATA shows the list and RELOAD_DATA shows the empty text, and both close the loading
   * dialog. LOADING_DATA hides both views and shows the dialog. Any other value leaves the views
   * as they are.
   */
  @SuppressWarnings("deprecation")
  private void showState(int state) {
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

  @SuppressWarnings("deprecation")
  private void initData() {
    context = this;
    messageType = getIntent().getStringExtra("type");
    userId = getIntent().getStringExtra("userid");
    String titleName = getIntent().getStringExtra("title");
    // A missing or empty title falls back to the default message title string.
    if (TextUtils.isEmpty(titleName)) {
      titleName = getResources().getString(R.string.message_title_default);
    }
    news = new ArrayList<GetNewsReponse>();
    adapter = new NewMessageListAdapter(context, news);
    listView.setAdapter(adapter);
    loadNews();
    TextView title_name = (TextView) findView(R.id.title_name);
    title_name.setText(titleName);
  }

  private void initListeners() {

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        initViews();
      }

    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is handled here without calling super, so the base class's own back handling is
    // skipped; other keys go to the base class.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishOrGoHome(hasPreviousActivity());
      return false;
    }
    else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * <p>
   * Description: 如果没有previous activity,打开 O2OMainActivity; 如果有previous activity,返回结果并关闭
   * </p>
   * 
   * @param hasPreviousActivity
   */
  private void finishOrGoHome(boolean hasPreviousActivity) {
    if (!hasPreviousActivity) {

      // When this is the only activity in its task, the home screen is opened before finishing so
      // closing does not leave the app.
      startActivity(new Intent(context, O2OMainActivity.class));

      finish();
    }
    else {

      // Result code 1 is what MessageCenterActivity.onActivityResult checks before clearing the
      // unread count of the opened group.
      setResult(1);
      finishActivity(this);
    }
  }

  /**
   * <p>
   * Description: 判断是否有前一个Activity
   * </p>
   */
  private boolean hasPreviousActivity() {
    ActivityManager am = (ActivityManager) this
        .getSystemService(ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
    // Reads the activity count of the top running task, and more than one means a screen sits
    // beneath this one.
    int size = runningTaskInfos.get(0).numActivities;
    if (size > 1) {
      return true;
    }
    return false;
  }

  /**
   * <p>
   * Description: 获取新闻列表
   * </p>
   */
  private void loadNews() {
    GetNewsListRequest request = new GetNewsListRequest();
    request.setUid(userId);
    request.setType(messageType);
    // 获取新闻列表
    ApiImpl.getInstance().getNewsList(request,
        new CallBack<BaseListReponse<GetNewsReponse>>() {
          @Override
          public void onSuccess(BaseListReponse<GetNewsReponse> response,
              ResponseData<BaseListReponse<GetNewsReponse>> responseData,
              String message) {
            if (response != null) {
              if (response != null
                  && (response.getItems() == null || response.getItems()
                      .size() <= 0)) {
                // A null or empty item list shows the empty text instead of the list.
                showState(Constants.RELOAD_DATA);
              }
              else {
                // Items are appended to the list the adapter was built with, and the adapter is
                // refreshed before the list is shown.
                news.addAll(response.getItems());
                adapter.refresh();
                showState(Constants.SHOW_DATA);
              }
            }
          }

          @Override
          public void onFailed(String message, ResponseData responseData) {
            // Both failure paths end loading and show the empty text.
            showState(Constants.RELOAD_DATA);
          }

          @Override
          public void onNetWorkFailed(retrofit2.Call type, Throwable t,
              String message) {
            showState(Constants.RELOAD_DATA);
          }
        });
  }

  /*
   * 关闭当前activity,返回上一级activity
   */
  @Override
  public void initViews() {
    // The title back button lands here and follows the same path as the hardware back key.
    finishOrGoHome(hasPreviousActivity());
  }

}
