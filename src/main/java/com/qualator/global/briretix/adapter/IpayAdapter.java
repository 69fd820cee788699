/*
 * Shows one row per gold amount from a string array resource, with the amount and a price derived
 * from it. The price is the amount parsed as an integer, times 100, followed by a suffix string
 * read from resources. Tapping the price text calls back the hosting activity's onItemClick with
 * that row's position. Rows reuse their inflated views through a Holder stored in the view's tag.
 */
package com.qualator.global.briretix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.activity.IpayEnterActivity;

public class IpayAdapter extends BaseAdapter {
    private IpayEnterActivity mContext;
    private String[] mGoldCount;
    private LayoutInflater mInflater;
    private String mIdrChar;

    public IpayAdapter(IpayEnterActivity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Loaded once here; the row count and every label come from this array, so each entry must
        // parse as an integer or binding that row throws NumberFormatException.
        mGoldCount = context.getResources().getStringArray(R.array.pay_way_ipay_gold_num);
        mIdrChar = context.getString(R.string.pay_way_codapay_idr);
    }
    @Override
    public int getCount() {
        return mGoldCount.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the gold string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder h = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_payway_coda, parent, false);
            h = new Holder();
            h.goldNum = (TextView) convertView.findViewById(R.id.textview_gold_num);
            h.payNum = (TextView) convertView.findViewById(R.id.textview_pay_num);

            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }

        String goldCount = mGoldCount[position];
        h.goldNum.setText(goldCount);
        // For an entry "500" this shows 50000 followed by the suffix string.
        h.payNum.setText(Integer.parseInt(goldCount)*100 + mIdrChar);
        // A new listener is attached on every bind, so a recycled row reports its current position
        // instead of the one it first showed.
        h.payNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.onItemClick(position);
            }
        });

        return convertView;
    }

    private class Holder {

        TextView goldNum;
        TextView payNum;
    }

}
