/*
 * Shows one row per goods parameter item, each with its name and one tappable text view per value,
 * and tracks which value is picked for each parameter. A pick is stored in two places:
 * selectedValues maps the parameter name to the chosen value, and selectedIds holds the chosen
 * value id at the row's position. bindItem builds the value views, disables those whose allow flag
 * is not "1", and restores any earlier pick from selectedValues. AttributeValueClickListener
 * handles taps by redrawing every value in the row and recording the tapped one.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.GoodsParameterItems;
import com.pelranor.o2o.dao.pojo.GoodsParameterValues;
import com.pelranor.o2o.framwork.base.BaseListAdapter;
import com.pelranor.o2o.ui.views.customer_views.AttributeLayout;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsAttributeAdapter extends BaseListAdapter<GoodsParameterItems> {

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private Drawable disabledDrawable;

    /**
     * Holds the chosen value id per row position. It is sized to getCount() at the first
     * getView call and grown when getCount() increases.
     */
    private String[] selectedIds;

    private Activity activity2;

    /**
     * LinkedHashMap keeps insertion order, so text built from it lists parameters in the order
     * they were first picked; items that share a name share one entry.
     */
    private Map<String, GoodsParameterValues> selectedValues = new LinkedHashMap<>();

    public GoodsAttributeAdapter(Activity activity) {
        super(activity);
        this.activity2 = activity;
    }

    public Map<String, GoodsParameterValues> getSelectedValues() {
        return selectedValues;
    }

    /**
     * This replaces the map as a whole; rows bound afterwards highlight values whose ids match
     * entries in the new map.
     */
    public void setSelectedValues(Map<String, GoodsParameterValues> selectedValues) {
        this.selectedValues = selectedValues;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Example: a first call with 3 items creates an array of 3; if there are later 5 items, it
        // is copied to length 5 with the two new slots null and the old picks kept. The array
        // never shrinks.
        if(selectedIds == null){
            selectedIds = new String[getCount()];
        } else if(selectedIds.length < getCount()){
            selectedIds = Arrays.copyOf(selectedIds, getCount());
        }

        // A fresh row is inflated on every call, so contentLayout starts empty and bindItem always
        // builds its value views.
        convertView = inflater.inflate(R.layout.item_goods_attr_layout, parent, false);
        AttributeViewHolder holder = new AttributeViewHolder();
        holder.bindViews(convertView);
        // items comes from BaseListAdapter; when it is null, the row keeps only the inflated
        // layout with no name and no values.
        if(items != null) {
            holder.bindItem(items.get(position), position);
        }

        return convertView;
    }

    public class AttributeViewHolder{
        TextView nameText;
        AttributeLayout contentLayout;

        public void bindViews(View view){
            this.nameText = (TextView) view.findViewById(R.id.goods_attr_name);
            this.contentLayout = (AttributeLayout) view.findViewById(R.id.goods_attr_contents);
        }

        public void bindItem(GoodsParameterItems item, final int index){
            List<GoodsParameterValues> values = item.getValues();
            String name = item.getName();
            this.nameText.setText(name);
            // Value views are added only to an empty layout, so a layout that already has children
            // is not filled a second time.
            if(contentLayout.getChildCount() == 0) {
                if(values.size() > 0) {
                    TextView[] valueText = new TextView[values.size()];
                    for(int i = 0; i < values.size(); i ++){
                        valueText[i] = new TextView(activity2);
                        valueText[i].setGravity(Gravity.CENTER);
                        valueText[i].setPadding(25, 15, 25, 15);
                        valueText[i].setTextColor(Color.BLACK);
                        valueText[i].setBackgroundResource(R.drawable.attr_unselect_color_with_enable);
                        valueText[i].setTag(R.id.tag_id, values.get(i).getId());
                        // The row index is stored so that the click listener knows which slot of
                        // selectedIds to write.
                        valueText[i].setTag(R.id.tag_position, index);
                        valueText[i].setText(values.get(i).getVal());
                        // Only the exact string "1" enables a value; any other flag disables it
                        // and greys its text.
                        if (values.get(i).getIsAllow().equals("1")) {
                            valueText[i].setEnabled(true);

                        } else {
                            valueText[i].setEnabled(false);
                            valueText[i].setTextColor(activity2.getResources().getColor(R.color.gray808080));
                        }
                        valueText[i].setTag(R.id.tag_id,values.get(i).getId());
                        contentLayout.addView(valueText[i]);
                    }
                    for (int m = 0; m < valueText.length; m++) {

                        // Every value view carries the same array of all its siblings, so a tap on
                        // one can reset the others.
                        valueText[m].setTag(R.id.tag_view, valueText);
                        valueText[m].setOnClickListener(new AttributeValueClickListener(item.getName()));

                    }
                }
            }

            // This restores a stored pick: the child whose id tag matches is drawn as selected,
            // and the map entry is replaced with a new object holding that id and the view's text.
            if(selectedValues.get(name) != null){
                for(int k = 0; k < contentLayout.getChildCount(); k ++){
                    TextView view = (TextView) contentLayout.getChildAt(k);
                    if(selectedValues.get(name).getId().equals(view.getTag(R.id.tag_id))) {
                        view.setBackgroundResource(R.drawable.attr_select_color_with_enable);
                        view.setTextColor(Color.parseColor("#FFFFFF"));

                        GoodsParameterValues values1 =new GoodsParameterValues();
                        values1.setId(view.getTag(R.id.tag_id).toString());
                        values1.setVal(view.getText().toString());
                        selectedValues.put(name, values1);
                    }
                }
            }
        }
    }

    /**
     * One listener is created per value view, and it keeps the parameter name so that a tap
     * updates that name's entry.
     */
    class AttributeValueClickListener implements View.OnClickListener{

        private String attrName;

        public AttributeValueClickListener(String attrName){
            this.attrName = attrName;
        }

        @Override
        public void onClick(View v) {
            TextView[] valueViews = (TextView[]) v.getTag(R.id.tag_view);
            TextView selectedView = (TextView) v;

            // The tapped view is drawn as selected and recorded in both selectedValues and
            // selectedIds, while every other view is reset, with disabled ones given their grey
            // text back. Example: tapping the second of three values selects index 1 and resets 0
            // and 2.
            for(int j = 0; j < valueViews.length; j ++){
                if(selectedView.equals(valueViews[j])){
                    valueViews[j].setBackgroundResource(R.drawable.attr_select_color_with_enable);
                    valueViews[j].setTextColor(Color.parseColor("#FFFFFF"));
                    GoodsParameterValues values =new GoodsParameterValues();
                    values.setId(valueViews[j].getTag(R.id.tag_id).toString());
                    values.setVal(valueViews[j].getText().toString());
                    selectedValues.put(attrName, values);
                    // This unboxes the Integer position tag set in bindItem, and that slot must
                    // exist in selectedIds, which getView sized to getCount.
                    int pos=(int)valueViews[j].getTag(R.id.tag_position);
                    selectedIds[pos]=valueViews[j].getTag(R.id.tag_id).toString();
                }else{
                    valueViews[j].setBackgroundResource(R.drawable.attr_unselect_color_with_enable);
                    valueViews[j].setTextColor(Color.BLACK);

                    if(!valueViews[j].isEnabled()){
                        valueViews[j].setTextColor(activity2.getResources().getColor(R.color.gray808080));
                    }
                }
            }
        }

        /**
         * A comma goes before each non-empty id in row order, and substring(1) drops the first
         * comma. Example: slots ["12", null, "7"] give "12,7", and no picks give "".
         */
        public String getSelectedIdsText(){
            StringBuilder sb=new StringBuilder();
            for(String id:selectedIds){
                if(!TextUtils.isEmpty(id)) {
                    sb.append(",");
                    sb.append(id);
                }
            }
            return sb.length() > 0 ? sb.substring(1) : "";
        }

        /**
         * A space goes before each chosen value in map order, so the result starts with a space;
         * picks Red then Large give " Red Large", and an empty map gives "".
         */
        public String getSelectedValuesText(){
            Iterator<String> iterator=selectedValues.keySet().iterator();
            StringBuilder sb=new StringBuilder();
            while (iterator.hasNext()){
                String key=iterator.next();
                sb.append(" ");
                sb.append(selectedValues.get(key).getVal());
            }
            return sb.toString();
        }
    }
}
