/*
 * Pages an emoji picker over three grids of faces. The constructor spreads face numbers "1" to
 * "52" across pages in blocks of 18, and each page is a GridView backed by a FacesAdapter over its
 * block. A tap on a cell turns the page index and cell index into an offset into facenames and
 * reports that name through FaceSelectCallBack. Built pages are cached in map by position until
 * destroyItem drops them.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zentelio.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyFacesAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {

    /**
     * Maps page index 0–2 to that page's face numbers as strings.
     */
    private Map<Integer, List<String>> facesData = null;
    protected Activity mContext;
    protected LayoutInflater mInflater;
    private FaceSelectCallBack callBack;
    /**
     * There are 52 names in the same order as the face numbers, so face number n has name
     * facenames[n - 1].
     */
    private String[] facenames = new String[]{"[哎]", "[暗爽]", "[板脸]", "[鼻涕]", "[鼻血]",
            "[不理会]", "[不屑]", "[吃饭]", "[大爱]", "[大笑]",
            "[得意]", "[豆眼]", "[恶魔]", "[发怒]", "[翻眼]",
            "[尴尬]", "[感冒]", "[哈哈]", "[寒]", "[汗]",
            "[花痴]", "[惊讶]", "[口水]", "[苦笑]", "[困]",
            "[来了]", "[楞笑]", "[脸红]", "[流血]", "[难办]",
            "[难过]", "[怒]", "[拍砖]", "[期待]", "[祈求]",
            "[强]", "[糗大了]", "[色]", "[傻笑]", "[伤心]",
            "[生气]", "[受伤]", "[输了]", "[天冷]", "[偷笑]",
            "[投降]", "[微笑]", "[无辜]", "[羞涩]", "[眼泪]", "[蜘蛛]", "[中标]",};

    /**
     * Caches each page's view by position so instantiateItem can return it without inflating
     * again.
     */
    protected Map<Integer, View> map = new HashMap<Integer, View>();

    public ReplyFacesAdapter(Activity context, FaceSelectCallBack callBack) {
        facesData = new HashMap<>();
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        List<String> listface = new ArrayList<>();
        facesData.put(0, listface);
        List<String> listface1 = new ArrayList<>();
        facesData.put(1, listface1);

        List<String> listface2 = new ArrayList<>();
        facesData.put(2, listface2);

        // Integer division puts 1–18 on page 0, 19–36 on page 1 and 37–52 on page 2, so the last
        // page holds 16 faces. For example, i = 19 gives 18 / 18 = 1.
        for (int i = 1; i <= 52; i++) {
            facesData.get((i - 1) / 18).add("" + i);
        }

        this.callBack = callBack;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rowView;
        // A cached page was already added to the container, so it is returned without being added
        // again.
        if (map.containsKey(position)) {
            rowView = map.get(position);
        } else {
            rowView = mInflater.inflate(R.layout.vp_item_emoji, null);
            GridView grid_faces = (GridView) rowView.findViewById(R.id.gv_emoji);

            // The page index is stored on the grid so onItemClick can work out which block the
            // tapped cell belongs to.
            grid_faces.setTag(position);
            grid_faces.setOnItemClickListener(this);
            FacesAdapter adapter = new FacesAdapter(mContext, facesData.get(position));
            grid_faces.setAdapter(adapter);
            container.addView(rowView);
            map.put(position, rowView);
        }
        return rowView;
    }

    @Override
    public int getCount() {
        // Fixed at three, matching the three keys put into facesData.
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page whenever notifyDataSetChanged
        // is called.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is removed from the container and from the cache, so the next instantiateItem
        // for this position inflates it again.
        container.removeView(map.get(position));
        map.remove(position);
    }

    /**
     * 回调
     */
    public interface FaceSelectCallBack {
        /**
         * 选中表情
         *
         * @param faceName
         */
        void selectFace(String faceName);
    }

    /**
     * With no callback, taps are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (callBack != null) {
            int page = Integer.valueOf(adapterView.getTag().toString());
            // The offset is page * 18 + cell, matching how the constructor filled the pages. For
            // example, page 2, cell 3 gives index 39, the name of face number 40.
            callBack.selectFace(facenames[page * 18 + i]);
        }
    }


}
