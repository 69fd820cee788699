/*
 * Keeps a growable list of CharSequence entries and shows each in a single TextView row, reusing
 * views through a tagged Holder. The add, set, remove and clear methods change only the list and
 * never notify observers, so callers must call notifyDataSetChanged after changing it. The fields
 * are protected so subclasses can reach the context and the list.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualator.global.briretix.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ListSelectAdapter extends BaseAdapter {
    protected Context mContext;
    protected ArrayList<CharSequence> mListSelectArrayList = new ArrayList<CharSequence>();
    private LayoutInflater mInflater;

    public ListSelectAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void addListString(ArrayList<CharSequence> str) {
        mListSelectArrayList.addAll(str);
    }

    /**
     * Every array element is appended in order.
     */
    public void addListString(CharSequence[] str) {
        mListSelectArrayList.addAll(Arrays.asList(str));
    }

    /**
     * index must lie between 0 and the current size, or the list throws IndexOutOfBoundsException.
     */
    public void addString(int index, CharSequence str) {
        mListSelectArrayList.add(index, str);
    }

    public void addString(CharSequence str) {
        mListSelectArrayList.add(str);
    }

    public void setString(int index, CharSequence str) {
        mListSelectArrayList.set(index, str);
    }

    public void clear() {
        mListSelectArrayList.clear();
    }

    @Override
    public int getCount() {
        return mListSelectArrayList.size();
    }

    @Override
    public CharSequence getItem(int position) {
        // Unlike getItemId, this returns the entry's text itself.
        return mListSelectArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h = null;
        if (convertView == null) {
            h = new Holder();
            convertView = mInflater.inflate(R.layout.fragment_pop_list_item, parent, false);
            h.mReceiverTextView = (TextView) convertView.findViewById(R.id.pop_item);

            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }
        // Passing the CharSequence straight to setText keeps any spans it carries.
        h.mReceiverTextView.setText(mListSelectArrayList.get(position));
        return convertView;
    }

    /**
     * The int parameter selects ArrayList.remove by index, so later entries shift down by one.
     */
    public void remove(int position) {
        mListSelectArrayList.remove(position);
    }

    protected class Holder {
        TextView mReceiverTextView;

    }

}
