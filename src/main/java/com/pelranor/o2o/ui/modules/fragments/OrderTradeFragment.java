/*
 * Lists the trade records of one order in a vertical RecyclerView. The order id travels through
 * the argument bundle from newInstance to onCreate. onActivityCreated creates the list and
 * adapter, then calls loadOrderTrades. Its ApiImpl callback refills that same list and reports
 * loading, success or failure to the host activity. onAttach makes the host implement
 * OnOrderTradeListener, so listener is set before any of these calls.
 */
package com.pelranor.o2o.ui.modules.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.net_new_system.ApiImpl;
import com.pelranor.o2o.dao.net_new_system.CallBack;
import com.pelranor.o2o.dao.pojo.OrderTrade;
import com.pelranor.o2o.dao.pojo.OrderTradeResponse;
import com.pelranor.o2o.dao.pojo.request.GetOrderTradeRequest;
import com.pelranor.o2o.dao.pojo.response.ResponseData;
import com.pelranor.o2o.ui.modules.adapters.OrderTradeAdapter;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class OrderTradeFragment extends Fragment{


    public static final String ARG_ORDER_TRADE_ID = "ORDER_TRADE_ID";

    private OrderTradeAdapter adapter;
    private RecyclerView recyclerView;
    private List<OrderTrade> orderTrades;
    private OrderTradeResponse orderTradeResponse;
    private OnOrderTradeListener listener;
    private String orderId;


    /**
     * Use this factory rather than the constructor: onCreate reads the order id from the arguments
     * and calls getString on them without a null check.
     */
    public static OrderTradeFragment newInstance(String orderId){
        OrderTradeFragment f = new OrderTradeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_TRADE_ID,orderId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments().getString(ARG_ORDER_TRADE_ID);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordertrade_layout,container,false);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyle_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps this exact list, and the load callback edits it in place and then
        // notifies. Replacing the field with a new list would leave the adapter showing the old
        // one.
        orderTrades = new ArrayList<>();
        adapter = new OrderTradeAdapter(orderTrades);
        recyclerView.setAdapter(adapter);
        loadOrderTrades();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate and onActivityCreated, so the listener is ready when the
        // first load calls showLoading.
        if (context instanceof OnOrderTradeListener) {
            listener = (OnOrderTradeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "***********20160319-xyz********* 如果想要用这个重新加载的界面，必须要在所用的activity实现OnOrderTradeListner的接口");
        }
    }

    /**
     * Public so the host can also trigger a reload. Every call tells the host to show loading
     * first, then ends in exactly one of onLoadSucceeded or onLoadFailed.
     */
    public void loadOrderTrades(){
        listener.showLoading();
        GetOrderTradeRequest request = new GetOrderTradeRequest();
        request.setOrderId(orderId);
        ApiImpl.getInstance().getOrderTrade(request,new CallBack<OrderTradeResponse>(){
            @Override
            public void onSuccess(OrderTradeResponse result, ResponseData<OrderTradeResponse> data, String message) {
                orderTradeResponse = result;
                // The adapter receives the order number before the list is refilled and redrawn,
                // so rebinding rows can already use it.
                adapter.setOrderNum(orderTradeResponse.getOrderNo());
                // Clearing before addAll makes each load replace the rows; without it, repeated
                // reloads would show duplicates.
                orderTrades.clear();
                orderTrades.addAll(orderTradeResponse.getItems());
                adapter.notifyDataSetChanged();
                listener.onLoadSucceeded();

            }

            @Override
            public void onFailed(String errorMsg, ResponseData data) {
                // A server-reported failure leaves the current rows untouched and only signals
                // failure to the host.
                listener.onLoadFailed();
            }

            @Override
            public void onNetWorkFailed(Call networkErrorType, Throwable throwable, String response) {
                // Network failures are reported the same way as server failures, so the host
                // handles both with one path.
                listener.onLoadFailed();
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnOrderTradeListener{
        void showLoading();
        void onLoadSucceeded();
        void onLoadFailed();
    }
}
