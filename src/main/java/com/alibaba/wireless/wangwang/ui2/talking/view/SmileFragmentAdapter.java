/*
 * Splits the smiley drawable ids into pages of twenty and shows each page as a fragment holding a
 * grid of icons, with a delete icon added as the last cell. The pager adapter slices the ids for a
 * page and passes them to the fragment through its arguments. The fragment's grid adapter turns
 * each cell position back into a global smiley index, which the shared click listener receives as
 * the item id. That listener is held by the outer adapter and handed to every fragment the pager
 * instantiates.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.util.Smileys;

import java.util.ArrayList;
import java.util.List;

public class SmileFragmentAdapter extends FragmentPagerAdapter{

    /**
     * Smiley cells per page, not counting the delete cell; used both to slice mThumbIds and to
     * rebuild global indices in getItemId.
     */
    private static final int TOTAL_COUNT_PER_PAGE = 20;
    private static final int mDelResid = R.drawable.wave_icon_shanchubiaoqing;


    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Ordered drawable ids loaded once in the constructor; an index into this array is what a
     * click on a page reports as its id.
     */
    private int[] mThumbIds;

    public SmileFragmentAdapter(Context context, FragmentManager fm, AdapterView.OnItemClickListener onItemClickListener) {
        super(fm);
        mOnItemClickListener = onItemClickListener;
        mThumbIds = Smileys.getInstance().getDmileDraws(context);
    }

    @Override
    public Fragment getItem(int position) {
        // Inclusive index range for this page, e.g. page 1 covers indices 20 to 39; the last page
        // simply gets fewer icons when the array runs out.
        int start = position * TOTAL_COUNT_PER_PAGE;
        int end = (position +1) * TOTAL_COUNT_PER_PAGE -1;
        ArrayList<Integer> draws = new ArrayList<Integer>();
        for(int i=0; i < mThumbIds.length; i++){
            if(i >= start && i <= end){
                draws.add(mThumbIds[i]);
            }
        }
        // every page ends with the delete icon
        draws.add(mDelResid);
        // The delete icon is already appended here, so a page list is never empty.
        return ItemFragment.getInstance(draws, position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment already held by the FragmentManager and calls getItem
        // only when none exists, so the listener is attached here to also reach fragments restored
        // without getItem.
        ItemFragment fragment = (ItemFragment) super.instantiateItem(container, position);
        fragment.setOnItemClickListener(mOnItemClickListener);
        return fragment;
    }

    @Override
    public int getCount() {
        // A partial last page adds one extra page: 45 ids give 2 full pages plus 1 page of 5,
        // while 40 ids give exactly 2 and no ids give 0.
        int extra = mThumbIds.length % TOTAL_COUNT_PER_PAGE > 0 ? 1: 0;
        return mThumbIds.length / TOTAL_COUNT_PER_PAGE + extra;
    }

    public static class ItemFragment extends Fragment{
        private GridView mSmileGridView;

        private GridViewAdapter adapter;

        private AdapterView.OnItemClickListener mOnItemClickListener;

        /**
         * Page and ids go into the arguments Bundle so they survive the fragment being recreated
         * by the system.
         */
        public static ItemFragment getInstance(ArrayList<Integer> draws, int page){
            ItemFragment fragment = new ItemFragment();
            Bundle args = new Bundle();
            args.putInt("page", page);
            args.putIntegerArrayList("draws", draws);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mSmileGridView = (GridView)inflater.inflate(R.layout.smile_grid_2, null);
            return mSmileGridView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The pager may set the listener before the view exists; it is stored in the field and
            // applied here once the grid has been inflated.
            if(mOnItemClickListener != null){
                mSmileGridView.setOnItemClickListener(mOnItemClickListener);
            }
            // A missing list falls back to an empty one, so the adapter's list is never null.
            List<Integer> mDraws = getArguments().getIntegerArrayList("draws");
            if (mDraws == null) {
                mDraws = new ArrayList<Integer>();
            }
            adapter = new GridViewAdapter(getActivity());
            adapter.setDatas(mDraws);
            mSmileGridView.setAdapter(adapter);
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
            mOnItemClickListener = onItemClickListener;
            // Before onCreateView the grid is null, so only the field is updated and
            // onActivityCreated applies it later.
            if(mSmileGridView != null){
                mSmileGridView.setOnItemClickListener(mOnItemClickListener);
            }
        }

        @Override
        public void onDestroy() {
            // References are cleared so the fragment holds no views or listener after destruction.
            mSmileGridView = null;
            mOnItemClickListener = null;
            adapter = null;
            super.onDestroy();
        }

        private class GridViewAdapter extends BaseAdapter{

            private Context mContext;

            private List<Integer> mItemThumbIds;

            private AbsListView.LayoutParams params;

            public GridViewAdapter(Context context) {
                super();
                mContext = context;
                // One 35dp square params object is shared by all cells of this grid.
                params = new AbsListView.LayoutParams(DisplayUtil.dipToPixel(35), DisplayUtil.dipToPixel(35));
            }

            public void setDatas(List<Integer> datas){
                mItemThumbIds = datas;
            }

            @Override
            public int getCount() {
                return mItemThumbIds.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the position, not the drawable id; callers use the item id instead.
                return position;
            }

            @Override
            public long getItemId(int position) {

                int mPage = getArguments().getInt("page", 0);

                int lastIndex = mPage * 21 + mItemThumbIds.size() - 1;

                // Maps a cell to its global smiley index, e.g. page 1, position 3 gives 23; the
                // final delete cell reports -1.
                int id = mPage * TOTAL_COUNT_PER_PAGE + position;

                // the last cell is the delete icon
                if (position == mItemThumbIds.size() - 1) {
                    id = -1;
                }

                return id;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                // Recycled cells are reused as ImageViews and only their image is replaced.
                if (convertView == null) {
                    imageView = new ImageView(mContext);
                    imageView.setLayoutParams(params);
                    imageView.setAdjustViewBounds(true);
                } else {
                    imageView = (ImageView) convertView;
                }
                imageView.setImageResource(mItemThumbIds.get(position));
                return imageView;
            }
        }
    }
}
