/*
 * Binds a list of CitySelect areas to AreaListVH rows for region picking and reports taps to an
 * OnAreaSelectListener. Each row shows the area name. It shows the address icon only when type
 * equals TYPE_USER_ADDRESS, and the selected look whenever the area's select value is non-zero.
 * Every bind attaches a new click listener that holds that row's position and area.
 */
package com.pelranor.o2o.ui.modules.activities.new_delivery_address;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.CitySelect;
import com.pelranor.o2o.ui.modules.viewholder.AreaListVH;

import java.util.List;

public class NewSelectDeliveryAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<CitySelect> areas;
    private OnAreaSelectListener listener;
    private String type;

    public interface OnAreaSelectListener {
        void onAreaSelected(int i, CitySelect citySelect);
    }

    /**
     * Captures position and area when the row is bound. Taps do nothing while the listener is
     * null.
     */
    class AreaClickListener implements View.OnClickListener {
        final CitySelect area;
        final int position;

        AreaClickListener(int i, CitySelect citySelect) {
            this.position = i;
            this.area = citySelect;
        }

        @Override
        public void onClick(View v) {
            if (NewSelectDeliveryAddressAdapter.this.listener != null) {
                NewSelectDeliveryAddressAdapter.this.listener.onAreaSelected(this.position, this.area);
            }
        }
    }

    public NewSelectDeliveryAddressAdapter(OnAreaSelectListener listener, String type, List<CitySelect> areas) {
        this.listener = listener;
        this.type = type;
        this.areas = areas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaListVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arealist_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AreaListVH vh = (AreaListVH) holder;
        CitySelect area = (CitySelect) this.areas.get(position);
        vh.setAreaName(area.getName());
        // type must not be null here, because equals is called on it.
        if (this.type.equals("TYPE_USER_ADDRESS")) {
            vh.showAddressIcon();
        } else {
            vh.hideAddressIcon();
        }
        // A select value of 0 means not selected; any other value, such as 1, draws the selected
        // state.
        if (area.getSelect() == 0) {
            vh.onDeselected();
        } else {
            vh.onSelected();
        }
        vh.getRootView().setOnClickListener(new AreaClickListener(position, area));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return this.areas == null ? 0 : this.areas.size();
    }
}
