/*
 * Pages a set of emoticon categories in a ViewPager, splitting each category into pages of at most
 * PAGE_SIZE faces with one GridView per page. initTypeRangeList records, for each category, the
 * index of its first page and its page count, with the categories placed end to end. The lookup
 * methods convert between a global page position, a category index and a page offset within that
 * category. instantiateItem cuts the matching slice of names and binds it to a new
 * FaceGridAdapter, whose clicks go to the single OnFaceItemClickListener.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.qualator.global.briretix.R;

import java.util.ArrayList;
import java.util.List;

public class FacePagerAdapter extends PagerAdapter{

    /**
     * Number of faces per page; FaceGridAdapter adds one delete cell after them.
     */
    public final static int PAGE_SIZE = 17;

    private Context mContext;
    private List<List<String>> mListData;
    private List<TypeRange> mTypeRangeList;
    /**
     * Keyed by pager position; entries stay after destroyItem, so a recreated page reuses the same
     * GridView.
     */
    private SparseArray<GridView> mGridViews;
    private List<String> mTypeList;
    private OnFaceItemClickListener mListener;

    public FacePagerAdapter(Context context, List<List<String>> listdata, List<String> typeList) {
        this.mContext = context;
        this.mListData = listdata;
        this.mTypeList = typeList;
        mGridViews = new SparseArray<GridView>();
        mTypeRangeList = new ArrayList<TypeRange>();
        initTypeRangeList();
    }


    public interface OnFaceItemClickListener {
       void OnFaceItemClick(View v, String type);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mGridViews.get(position));
    }

    @Override
    public int getCount() {
        int size = 0;
        // The page count is the end of the last range; it stays 0 when the number of face lists
        // differs from the number of type names.
        if (mListData.size() == mTypeList.size() && mTypeRangeList != null) {
            TypeRange range = mTypeRangeList.get(mTypeRangeList.size() - 1);
            size = range.start + range.size;
        }

        return size;
    }

    /**
     * Offset of a page within its category; for example, start 2 and position 4 give offset 2.
     * Positions outside the range return 0.
     */
    public int getOffsetPagerNumOfType(int typeIndex, int position) {
        if (mTypeRangeList != null) {
            TypeRange range = mTypeRangeList.get(typeIndex);
            if (range != null && position >= range.start
                    && position <= range.start + range.size) {
                return position - range.start;
            }
        }
        return 0;
    }

    public int getSizeOfType(int typeIndex){
        if (mTypeRangeList != null) {
            TypeRange range = mTypeRangeList.get(typeIndex);
            if (range != null) {
                return range.size;
            }
        }
        return 0;
    }

    /**
     * The same offset times PAGE_SIZE, which is the index of the page's first face in the category
     * list; offset 2 gives 34.
     */
    public int getStartIndexOfListDataOfType(int typeIndex, int position) {
        if (mTypeRangeList != null) {
            TypeRange range = mTypeRangeList.get(typeIndex);
            if (range != null && position >= range.start
                    && position <= range.start + range.size) {
                return (position - range.start) * PAGE_SIZE;
            }
        }
        return 0;
    }

    public int getStartIndexOfType(int typeIndex) {
        if (mTypeRangeList != null) {
            TypeRange range = mTypeRangeList.get(typeIndex);
            if (range != null) {
                return range.start;
            }
        }
        return 0;
    }

    /**
     * Scans the ranges in order for the one containing the position; a position past every range
     * falls back to category 0.
     */
    public int getTypeIndex(int position) {
        if (mTypeRangeList != null) {
            for (int i = 0; i < mTypeRangeList.size(); i++) {
                TypeRange range = mTypeRangeList.get(i);
                if (position >= range.start && position < range.start + range.size) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Ceiling division: 40 faces give 40 / 17 = 2 pages plus 1 for the remainder, so 3 pages. An
     * empty or null list gives 0 pages, and the next category starts at the same index. Ranges are
     * appended to the list without clearing it.
     */
    public void initTypeRangeList() {
        if (mListData != null) {
            int start = 0;
            for (int i = 0; i < mListData.size(); i++) {
                TypeRange range = new TypeRange();
                range.start = start;
                int listSize = mListData.get(i) != null ? mListData.get(i).size() : 0;
                range.size = listSize / PAGE_SIZE + (listSize % PAGE_SIZE == 0 ? 0 : 1);
                start += range.size;
                mTypeRangeList.add(range);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        GridView view = mGridViews.get(position);
        if (view == null) {
            view = (GridView) View.inflate(mContext, R.layout.face_grid_view, null);
            mGridViews.put(position, view);
        }
        List<String> listData = new ArrayList<String>();
        int typeIndex = getTypeIndex(position);
        List<String> iteminfo = mListData.get(typeIndex);
        if (mTypeRangeList != null && iteminfo != null) {
            int startIndex = getOffsetPagerNumOfType(typeIndex, position) * PAGE_SIZE;
            // The slice ends PAGE_SIZE faces after startIndex or at the end of the list, whichever
            // comes first; with 40 faces, page offset 2 takes indexes 34 to 39.
            listData.addAll(iteminfo.subList(startIndex, (iteminfo.size() - startIndex) > PAGE_SIZE ? (startIndex + PAGE_SIZE) : iteminfo.size()));
        }

        // A new FaceGridAdapter is created on every instantiation, even when the GridView is
        // reused from the cache.
        FaceGridAdapter adapter = new FaceGridAdapter(mContext, listData, mTypeList.get(typeIndex));
        adapter.setOnItemClickListener(new FaceGridAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, String type) {
                if (mListener != null) {
                    mListener.OnFaceItemClick(v, type);
                }
            }
        });

        view.setAdapter(adapter);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page is identified by its GridView, which instantiateItem returns as the key object.
        return arg0 == arg1;
    }


    public void setOnFaceItemClickListener(OnFaceItemClickListener listener) {
        this.mListener = listener;
    }

    class TypeRange{
        int start;
        int size;
    }
}
