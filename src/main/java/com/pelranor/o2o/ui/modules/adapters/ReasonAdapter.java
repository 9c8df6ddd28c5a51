/*
 * Lists reasons as single-line text rows, using the item list and inflater from BaseListAdapter.
 * Each row view is inflated once with a ReasonViewHolder stored as its tag, and every getView
 * binds the name of the reason at that position.
 */
package com.pelranor.o2o.ui.modules.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelranor.o2o.R;
import com.pelranor.o2o.dao.pojo.Reason;
import com.pelranor.o2o.framwork.base.BaseListAdapter;

public class ReasonAdapter extends BaseListAdapter<Reason> {
    public ReasonAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReasonViewHolder holder;

        if (convertView != null) {
            holder = (ReasonViewHolder) convertView.getTag();
        } else {
            // Passing the parent with false applies the list's layout params without attaching the
            // row; the list adds the row itself.
            convertView = inflater.inflate(R.layout.item_single_text_view, parent, false);

            holder = new ReasonViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Binding happens on both paths, so a recycled row never shows the previous reason.
        holder.bind(this.getItem(position));

        return convertView;
    }

    class ReasonViewHolder {
        private TextView textView;

        public ReasonViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.item_single_tv);
        }

        public void bind(Reason reason) {
            this.textView.setText(reason.getName());
        }
    }
}
