/*
 * Lays out the payment methods in a ListView two per row. Each method's icon, description and
 * click target are chosen by its index in PAY_ICON_ARRAY. Row position p shows indices 2p and
 * 2p+1, and getView gives each index a listener. The last two indices open their own activities.
 * The rest go to StartPayPageOnClickListener, which opens a web pay page with a URL built from the
 * user id and name in BrireTixPreferences.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.fun.manager.BrireTixWebApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.activity.CodaPayEnterActivity;
import com.qualator.global.briretix.ui.activity.IpayEnterActivity;
import com.qualator.global.briretix.ui.activity.PayPageActivity;
import com.qualator.global.briretix.ui.activity.VoucherActivity;

public class PayWayAdapter extends BaseAdapter {

    /**
     * Order matters: each index here also selects the description in mPayDes and the click target
     * in getView, so the description array needs at least as many entries as this one.
     */
    private static final int[] PAY_ICON_ARRAY = { R.drawable.pay_way_mimopay_atm,
            R.drawable.pay_way_mimopay_sevelin, R.drawable.pay_way_unipin,
            R.drawable.pay_way_codapay, R.drawable.pay_briretix_voucher };

    /**
     * Read by index as the last argument of the URL builder in the fallback branch of
     * StartPayPageOnClickListener, so only indices 0 to 2 can be read.
     */
    private static final String[] MIMOPAY_API_ARRAY = { "1.4", "1.3", "1.2" };

    private String[] mPayDes;

    private LayoutInflater mInflater;

    private Context mContext;
    
    private BrireTixPreferences mPreferences;

    public PayWayAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mPayDes = mContext.getResources().getStringArray(R.array.pay_way_description);
        mPreferences = BrireTixPreferences.getInstance();
    }

    @Override
    public int getCount() {
        int temp = PAY_ICON_ARRAY.length;
        // Rounds up so an odd last method still gets a row: 5 icons give 3 rows.
        return temp % 2 > 0 ? temp / 2 + 1 : temp / 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pay_way_list_item, parent, false);
            holder = new Holder();
            holder.firstLayout = (LinearLayout) convertView.findViewById(R.id.layout_frame_left);
            holder.secondLayout = (LinearLayout) convertView.findViewById(R.id.layout_frame_right);
            holder.payWayIcon = (ImageView) convertView.findViewById(R.id.pay_way_icon);
            holder.payWayDes = (TextView) convertView.findViewById(R.id.pay_way_description);
            holder.payWayIconSecond = (ImageView) convertView.findViewById(R.id.pay_way_icon_second);
            holder.payWayDesSecond = (TextView) convertView.findViewById(R.id.pay_way_description_second);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Example: row 1 covers indices 2 and 3. With 5 icons, index 3 equals length minus 2 and
        // gets the second-to-last listener, while index 2 goes to StartPayPageOnClickListener.
        int firstIconResId = PAY_ICON_ARRAY[position * 2];
        
        if(position * 2 == PAY_ICON_ARRAY.length - 2){
            // New listeners are set on every bind, replacing those left from the row this view
            // showed before.
            holder.firstLayout.setOnClickListener(new StartCodaPayPageOnClickListener());
        }else if(position * 2 == PAY_ICON_ARRAY.length - 1){
            holder.firstLayout.setOnClickListener(new StartVoucherPageOnClickListener());
        }else{
            holder.firstLayout.setOnClickListener(new StartPayPageOnClickListener(position * 2));
        }
        holder.payWayIcon.setImageResource(firstIconResId);
        holder.payWayDes.setText(mPayDes[position * 2]);

        if (position * 2 + 1 < PAY_ICON_ARRAY.length) {
            int secIconResId = PAY_ICON_ARRAY[position * 2 + 1];
            holder.secondLayout.setVisibility(View.VISIBLE);
            if(position * 2 + 1 == PAY_ICON_ARRAY.length - 2){
                holder.secondLayout.setOnClickListener(new StartCodaPayPageOnClickListener());
            }else if(position * 2 + 1== PAY_ICON_ARRAY.length - 1){
                holder.secondLayout.setOnClickListener(new StartVoucherPageOnClickListener());
            }else{
                holder.secondLayout.setOnClickListener(new StartPayPageOnClickListener(position * 2 + 1));
            }
            holder.payWayIconSecond.setImageResource(secIconResId);
            holder.payWayDesSecond.setText(mPayDes[position * 2 + 1]);
        } else {
            // INVISIBLE keeps the left slot's width in the last row of an odd count. Clearing the
            // listener stops a recycled view from still opening the method it showed before.
            holder.secondLayout.setVisibility(View.INVISIBLE);
            holder.secondLayout.setOnClickListener(null);
        }
        return convertView;
    }

    class Holder {
        LinearLayout firstLayout;
        LinearLayout secondLayout;
        ImageView payWayIcon;
        TextView payWayDes;
        ImageView payWayIconSecond;
        TextView payWayDesSecond;
    }
    
    private class StartPayPageOnClickListener implements View.OnClickListener{
        
        /**
         * Index into PAY_ICON_ARRAY, also used to choose which URL is built.
         */
        private int mPosition;
                    
        public StartPayPageOnClickListener(int position){
            this.mPosition = position;
        }        
        
        @Override
        public void onClick(View v) {
            // Index 2 builds its URL with a fixed last argument. Indices 0 and 1 fall through and
            // pass MIMOPAY_API_ARRAY at the same index, so 0 passes the first entry and 1 the
            // second. The user id is turned into a string before being passed.
            if(mPosition == 3){
                IpayEnterActivity.launch(mContext);
            }else if(mPosition == 2){
                PayPageActivity.launch(mContext, BrireTixWebApi.getUnipinUrl(String.valueOf(mPreferences.getUserId()),
                        mPreferences.getName(), "3.1"));
            }else{
                PayPageActivity.launch(mContext, BrireTixWebApi.getMimopayUrl(String.valueOf(mPreferences.getUserId()),
                        mPreferences.getName(), MIMOPAY_API_ARRAY[mPosition]));
            }
        }
        
    }
    
    private class StartCodaPayPageOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            CodaPayEnterActivity.launch(mContext);
        }
        
    }
    
    private class StartVoucherPageOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            VoucherActivity.launch(mContext);
        }
        
    }
}
