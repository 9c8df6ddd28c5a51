/*
 * Shows the user's message groups and sends each tap to the matching detail screen. On creation
 * the views are bound first. Then initData builds the shared messages list and adapter and starts
 * loadMessageGroups, which requests the group list for the current user, keeps only the four
 * supported group types and finally switches between the list and the empty view. Tapping a group
 * clears its unread count and opens either the reserve screen or the message list screen. The
 * message list screen is started for result, with the row index as request code, and
 * onActivityResult reads that index back through clickedPosition.
 */
package com.pelranor.o2o.ui.modules.activities.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.constants.User;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.request.IdRequest;
import com.pelranor.o2o.dao.pojo.response.BaseListReponse;
import com.pelranor.o2o.dao.pojo.response.GeNewsGroupReponse;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.framwork.application.MyApplication;
import com.pelranor.o2o.framwork.base.BaseActivity;
import com.pelranor.o2o.ui.modules.activities.new_user_fragment.UserFragment;
import com.pelranor.o2o.ui.views.customer_views.LoadingDialog2;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * Description:消息中心
 * </p>
 */
public class MessageCenterActivity extends BaseActivity {
  private Context context;
  private ListView listView;
  private TextView backButton;
  /**
   * Backs the adapter and is filled only by addFilteredGroups, so every entry has one of the four
   * types the click listener handles.
   */
  private List<GeNewsGroupReponse> messages;
  private TextView emptyView;
  private String userId;
  private MessageCenterAdapter adapter;
  private LoadingDialog2 loadingDialog;
  // 记录点击项的位置
  private int clickedPosition;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_center);
    MyApplication.addActivity(this);
    // bindViews must run before initData, because initData and the load it starts use listView,
    // emptyView and loadingDialog.
    bindViews();
    initData();
    initListeners();

  }

  /**
   * <p>初始化<p>
   */
  private void bindViews() {
    listView = (ListView) findViewById(R.id.message_center_listview);
    backButton = (TextView) findViewById(R.id.title_back);
    loadingDialog = new LoadingDialog2(this);
    emptyView = (TextView) findViewById(R.id.message_center_empty);
  }

  private void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  /**
   * <p>加载数据,绑定控件<p>
   */
  @SuppressWarnings("deprecation")
  private void initData() {
    // Expects User.userInfo to be set before this screen opens; the id is sent with the group
    // request and passed on to the detail screens.
    userId = User.userInfo.getId();
    context = this;
    messages = new ArrayList<GeNewsGroupReponse>();
    adapter = new MessageCenterAdapter(context, messages);
    listView.setEmptyView(emptyView);
    listView.setAdapter(adapter);
    // The request is asynchronous, so the list starts empty and is filled later through
    // addFilteredGroups.
    loadMessageGroups();
    TextView title_name = (TextView) findView(R.id.title_name);
    title_name.setText("消息中心");
  }

  /**
   * <p>控件事件<p>
   */
  private void initListeners() {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View arg1, int position,
          long id) {
        Intent intent = new Intent(context, MessageListActivity.class);
        // The unread count is cleared locally before navigating, and the notifyDataSetChanged at
        // the end of the click redraws the row with the cleared count.
        messages.get(position).setUnread(0);
        if (messages
            .get(position)
            .getType()
            .equals(GeNewsGroupReponse.MessageType.PROMOTION
                .toString())) {
          intent.putExtra("type", GeNewsGroupReponse.MessageType.PROMOTION
              .toString());
          intent.putExtra("title", getResources().getString(
              R.string.message_title_promotion));
          // The index is stored so onActivityResult can find this row again, and it is also used
          // as the request code below.
          clickedPosition = position;
        }
        else if (messages
            .get(position)
            .getType()
            .equals(GeNewsGroupReponse.MessageType.ORDERNOTICE
                .toString())) {
          intent.putExtra("type",
              GeNewsGroupReponse.MessageType.ORDERNOTICE.toString());
          intent.putExtra("title", getResources().getString(
              R.string.message_title_ordernotice));
          clickedPosition = position;
        }
        else if (messages
            .get(position)
            .getType()
            .equals(GeNewsGroupReponse.MessageType.SYSTEM
                .toString())) {
          intent.putExtra("type",
              GeNewsGroupReponse.MessageType.SYSTEM.toString());
          intent.putExtra("title", getResources().getString(
              R.string.message_title_system));
          clickedPosition = position;
        }
        else if (messages.get(position).getType()
            .equals(GeNewsGroupReponse.MessageType.PREORDER.toString())) {
          intent.putExtra("type",
              GeNewsGroupReponse.MessageType.PREORDER.toString());
          intent.putExtra("title", getResources().getString(
              R.string.message_title_preorder));
          // Preorder groups go to MessageReserveActivity and return early, so clickedPosition is
          // not updated and UserFragment.reloadOrderInfo is not set for them.
          intent.putExtra("userid", userId);
          intent.setClass(context, MessageReserveActivity.class);
          startIntentActivity(intent);
          adapter.notifyDataSetChanged();
          return;
        }
        intent.putExtra("userid", userId);
        // The other three types start the list screen for result. MessageListActivity sets result
        // code 1 when it closes back onto a previous activity, and onActivityResult checks for
        // that code.
        MessageCenterActivity.this.startActivityForResult(intent,
            clickedPosition);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_center);
        UserFragment.reloadOrderInfo = true;
        adapter.notifyDataSetChanged();
      }
    });

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        initViews();
      }
    });
  }

  /**
   * <p>重写接收返回值的方法,当未读条目设置为0<p>
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Acts only on result code 1. The size check keeps clickedPosition inside the current list
    // before it is used as an index.
    if (resultCode == 1 && clickedPosition < messages.size()) {
      if (messages.get(clickedPosition).getUnread() > 0) {
        messages.get(clickedPosition).setUnread(0);
        adapter.refresh();
      }

    }
  }

  /**
   * <p>
   * Description: 获取消息分组
   * </p>
   */
  private void loadMessageGroups() {
    // Hides both the list and the empty view while the request runs, so neither shows before the
    // result is known.
    loadingDialog.show();
    listView.setVisibility(View.INVISIBLE);
    emptyView.setVisibility(View.GONE);
    IdRequest request = new IdRequest();
    request.setUid(userId);
    // 请求消息分组信息接口
    ApiImpl.getInstance().getNewsGroupList(request,
        new CallBack<BaseListReponse<GeNewsGroupReponse>>() {
          @Override
          public void onSuccess(BaseListReponse<GeNewsGroupReponse> response,
              ResponseData<BaseListReponse<GeNewsGroupReponse>> responseData,
              String message) {
            // 过滤消息分组信息
            if (response != null && response.getItems() != null) {
              // A null response or null item list adds nothing, and updateEmptyState then shows
              // the empty text if messages is still empty.
              addFilteredGroups(response.getItems());
            }
            // 显示列表或者为空
            updateEmptyState();
          }

          // Failures leave messages untouched and only end the loading state.
          @Override
          public void onFailed(String message, ResponseData responseData) {
            // 显示列表或者为空
            updateEmptyState();
          }

          @Override
          public void onNetWorkFailed(retrofit2.Call type, Throwable t,
              String message) {
            // 显示列表或者为空
            updateEmptyState();
          }
        });

  }

  private void updateEmptyState() {
    dismissLoading();
    // All three callbacks end here, so the loading dialog is dismissed on every path. An empty
    // list hides the list view and shows the empty text.
    if (messages == null || messages.size() < 1) {
      listView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    }
    else {
      listView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * <p>
   * Description: 用于过滤消息类别，不在过滤器中的将不会显示在消息列表里面
   * </p>
   */
  private void addFilteredGroups(List<GeNewsGroupReponse> groups) {
    // Example: items typed SYSTEM, null and an unlisted type yield one added entry. A null type is
    // skipped before equals is called, and repeated types are each added.
    for (GeNewsGroupReponse group : groups) {
      if (group.getType() == null) {
        continue;
      }
      if (group.getType().equals(
          GeNewsGroupReponse.MessageType.PROMOTION.toString())
          || group.getType().equals(
              GeNewsGroupReponse.MessageType.ORDERNOTICE
                  .toString())
          || group.getType().equals(
              GeNewsGroupReponse.MessageType.SYSTEM.toString())
          || group.getType().equals(
              GeNewsGroupReponse.MessageType.PREORDER.toString())) {
        messages.add(group);
      }
    }
    // A single notify after the loop refreshes the list once for the whole batch.
    adapter.notifyDataSetChanged();
  }

  /*
   * 关闭当前activity,返回上一级activity
   */
  @Override
  public void initViews() {
    // The back button routes here, so closing the screen goes through finishActivity.
    finishActivity(this);
  }

}
