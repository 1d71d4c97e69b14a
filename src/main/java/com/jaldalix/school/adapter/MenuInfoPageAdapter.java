/*
 * Pages one HomeChildFragment per MenuInfoBean, titled by its ddName, so the list can be
 * reordered, added to or trimmed. Each name gets a stable id from IdsMap, which getItemId returns.
 * notifyDataSetChanged saves the titles into preIds. getItemPosition compares those saved titles
 * with the current ones to report each live fragment as unchanged, moved or removed. The list is
 * kept by reference, so edits to it take effect on the next notifyDataSetChanged.
 */
package com.jaldalix.school.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaldalix.school.bean.MenuInfoBean;
import com.jaldalix.school.ui.fragment.HomeChildFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuInfoPageAdapter extends FragmentPagerAdapter {


    List<MenuInfoBean> data;

    public MenuInfoPageAdapter(@NonNull FragmentManager fm, List<MenuInfoBean> data) {
        super(fm);
        this.data = data != null ? data : new ArrayList<MenuInfoBean>();
    }

    @Override
    public int getCount() {
        return data.size();

    }

    @NonNull
    @Override
    public Fragment getItem(int i) {

        return HomeChildFragment.getInstance(this.data.get(i).getLabelId(), data.get(i).getDdName());

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int i) {
        return data.get(i).getDdName();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }


    /**
     * Ids start at 1 and only grow, so a name keeps its id for the adapter's life and a removed
     * name's id is never reused. Equal names share one id.
     */
    int id = 1;
    Map<String, Integer> IdsMap = new HashMap<>();

    /**
     * Ids are handed out in notifyDataSetChanged, or here on first lookup of a title that was
     * not yet registered.
     */
    @Override
    public long getItemId(int position) {
        String name = data.get(position).getDdName();
        Integer itemId = IdsMap.get(name);
        if (itemId == null) {
            itemId = id++;
            IdsMap.put(name, itemId);
        }
        return (long) itemId;
    }

    List<String> preIds = new ArrayList<>();


    @Override
    public int getItemPosition(@NonNull Object object) {
        int newId = -1;
        String title = ((HomeChildFragment) object).getTitle();
        // oldId is the fragment's index at the last notifyDataSetChanged, and newId is its index
        // now, or -1 when absent. For example, with preIds [A, B, C] and data [B, A, C], A returns
        // 1, C is unchanged, and a fragment titled D returns POSITION_NONE. Before the first
        // notify, preIds is empty, so a fragment that is found returns its index.
        int oldId = preIds.indexOf(((HomeChildFragment) object).getTitle());
        int lastId = getCount();
        for (int i = 0; i < lastId; i++) {
            if (getPageTitle(i).equals(((HomeChildFragment) object).getTitle())) {
                newId = i;
                break;
            }
        }


        if (newId != -1 && newId == oldId) {
            Log.e("zgh", "title=" + title + " " + "POSITION_UNCHANGED");
            return POSITION_UNCHANGED;// 表示没有变化
        } else if (newId != -1) {
            Log.e("zgh", "title=" + title + " " + "newId=" + newId);
            return newId;// 表示已经改变并返回新的position
        } else {
            Log.e("zgh", "title=" + title + " " + "POSITION_NONE");
            return POSITION_NONE;// 表示已经删除该item
        }


    }

    @Override
    public void notifyDataSetChanged() {
        for (MenuInfoBean bean : data
        ) {
            if (!IdsMap.containsKey(bean.getDdName())) {
                IdsMap.put(bean.getDdName(), id++);
            }
        }

        Log.e("zgh", "IdsMap.size()=" + IdsMap.size());
        Log.e("zgh", "data.size()=" + data.size());
        // New names get ids before super runs, and preIds is rebuilt only afterwards. This way the
        // getItemPosition calls made during the refresh still compare against the previous titles.
        super.notifyDataSetChanged();

        preIds.clear();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            preIds.add((String) getPageTitle(i));
        }
    }
}
