/*
 * Narrows the elective list shown by an ElectiveAdapter to courses matching typed text. Android's
 * Filter runs performFiltering on a worker thread and then publishResults on the UI thread, which
 * hands the result to the adapter and refreshes it. The filter keeps the very list reference
 * passed to its constructor. An empty query returns that same list object rather than a copy.
 */
package com.app.jiaxiaotong.data.elective;

import android.text.TextUtils;
import android.widget.Filter;

import com.app.jiaxiaotong.adapter.elective.ElectiveAdapter;
import com.app.jiaxiaotong.model.elective.ElectiveModel;
import com.app.jiaxiaotong.utils.GetFirstLetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选修课搜索过滤器
 */
public class ElectiveSearchFilter extends Filter {

    private List<ElectiveModel> electives;
    private ElectiveAdapter adapter;

    public ElectiveSearchFilter(List<ElectiveModel> electives, ElectiveAdapter adapter) {
        this.electives = electives;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults filterResults = new FilterResults();
        // TextUtils.isEmpty treats both null and "" as no query, so the full list is shown.
        if (TextUtils.isEmpty(constraint)) {
            // No filter implemented we return all the list
            filterResults.values = electives;
            filterResults.count = electives.size();
        } else {
            // We perform filtering operation
            String prefixString = constraint.toString();
            int count = electives.size();
            ElectiveModel electiveModel;
            ArrayList<ElectiveModel> uList = new ArrayList<ElectiveModel>();
            String courseName;
            String pyCourseName;
            for (int i = 0; i < count; i++) {
                electiveModel = electives.get(i);
                courseName = electiveModel.getCourseName();
                // A course is kept when either its raw name or the string GetFirstLetter.cn2py
                // returns for it contains the query.
                pyCourseName = GetFirstLetter.cn2py(electiveModel.getCourseName());
                if (isContainsForSerchName(courseName, prefixString) || isContainsForSerchName(pyCourseName, prefixString)) {
                    uList.add(electiveModel);
                }

            }
            filterResults.values = uList;
            filterResults.count = uList.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // No matches makes the adapter receive null instead of an empty list.
        if (results.count > 0) {
            adapter.setObjects((List<ElectiveModel>) results.values);
        } else {
            adapter.setObjects(null);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Case-sensitive substring test that returns true as soon as the whole name contains the
     * query. Otherwise it checks each space-separated piece. For example, "Art Club" with "Club"
     * gives true, and with "club" gives false.
     */
    private boolean isContainsForSerchName(String username, String prefixString) {
        if (!username.contains(prefixString)) {
            for (String s1 : username.split(" ")) {
                if (s1.contains(prefixString)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
