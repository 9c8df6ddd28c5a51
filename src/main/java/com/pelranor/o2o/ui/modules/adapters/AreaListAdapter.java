/*
 * Lists CitySelect entries one per row. Each row shows the city name, its selected state and, for
 * one list type, an address icon. Taps are reported to an optional listener with the row position
 * and city.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.CitySelect;
import com.pelranor.o2o.ui.modules.viewholder.AreaListVH;

import java.util.List;

public class AreaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnCitySelectListener listener;
    /**
     * Compared against "TYPE_USER_ADDRESS" on every bind, with equals called on it, so it must not
     * be null.
     */
    private String type;
    private List<CitySelect> cities;
    public interface OnCitySelectListener{
        void onCitySelected(int position, CitySelect city);
    }

    public AreaListAdapter(OnCitySelectListener listener,String type,List<CitySelect> cities){
        this.listener = listener;
        this.type = type;
        this.cities = cities;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arealist_layout,parent,false);
        AreaListVH holder = new AreaListVH(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AreaListVH vh = (AreaListVH)holder;
        final CitySelect city = cities.get(position);
        vh.setAreaName(city.getName());
        if(type.equals("TYPE_USER_ADDRESS")){
            vh.showAddressIcon();
        }else{
            vh.hideAddressIcon();
        }
        // A select value of 0 means deselected; any other value, not only 1, shows the row as
        // selected.
        if(city.getSelect()==0){
            vh.onDeselected();
        }else{
            vh.onSelected();
        }

        // The position captured here is the one at bind time; taps are ignored while the listener
        // is null.
        vh.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onCitySelected(position,city);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }


}
