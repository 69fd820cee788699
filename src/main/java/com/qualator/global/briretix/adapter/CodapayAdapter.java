/*
 * Lists CodaPay top-up options for CodaPayEnterActivity, with one row per entry of a gold-amount
 * string array. Each row shows the gold count and a price derived from it. Tapping the price
 * passes the row position back to the activity's onItemClick.
 */
package com.qualator.global.briretix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.activity.CodaPayEnterActivity;

public class CodapayAdapter extends BaseAdapter {
    private CodaPayEnterActivity mContext;
    private LayoutInflater mInflater;
    /**
     * Gold amounts as decimal strings from resources; getView parses each one as an int.
     */
    private String[] mGoldCount;
    private String mIdrChar;

    public CodapayAdapter(CodaPayEnterActivity context) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mGoldCount = this.mContext.getResources().getStringArray(R.array.pay_way_codapay_gold_num);
        this.mIdrChar = this.mContext.getString(R.string.pay_way_codapay_idr);
    }

    @Override
    public int getCount() {
        return mGoldCount.length;
    }

    @Override
    public Object getItem(int position) {
        // An item is identified only by its position, which indexes the gold array.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_payway_coda, parent, false);
            holder = new Holder();
            holder.goldNum = (TextView) view.findViewById(R.id.textview_gold_num);
            holder.payNum = (TextView) view.findViewById(R.id.textview_pay_num);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        String goldNum = mGoldCount[position];
        holder.goldNum.setText(goldNum);
        // The price is the gold count times 100 followed by the currency suffix; for example, "50"
        // shows 5000 plus the suffix. A non-numeric entry throws NumberFormatException.
        holder.payNum.setText(Integer.parseInt(goldNum)*100+mIdrChar);
        // Only the price text is clickable, and its listener is replaced on every bind so recycled
        // rows report their new position.
        holder.payNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.onItemClick(position);
            }
        });
        return view;
    }

    private class Holder {
        TextView goldNum;
        TextView payNum;
    }
}
