/*
 * Shows tag categories as an expandable list in which each category opens to one grid of its tags,
 * and tapping a tag starts TagDetailsActivity with that Tag as the serializable extra "tag".
 * onCreate loads the categories once through DataLoader in the current Commons.language and hands
 * that list to MyExpandableAdapter. Each child view of that adapter builds a MyAdapter over one
 * category's tags. The grid's own item listener does the navigation, because a child row is the
 * whole grid and not a single tag. A separate button opens TimeAxisActivity.
 */
package org.valneno.tang300;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;
import java.util.Objects;

import org.valneno.business.Commons;
import org.valneno.business.DataLoader;
import org.valneno.vo.Category;
import org.valneno.vo.Tag;

public class TagActivity extends AdActivity {

    ExpandableListView expandableListView;
    MyExpandableAdapter adapter;
    DataLoader dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if the toolbar did not become the action bar. The empty title
        // leaves only the navigation icon, which finishes the activity.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> finish());
        expandableListView = findViewById(R.id.expandable_list);
        dataLoader = new DataLoader(Commons.language);
        List<Category> categories = dataLoader.readTags();
        adapter = new MyExpandableAdapter(categories);

        // The default group arrow is removed because getGroupView draws its own arrow as a
        // right-hand compound drawable.
        expandableListView.setGroupIndicator(null);
        View header = LayoutInflater.from(this).inflate(R.layout.text_tag_header, null, false);
        // The header is passed as not selectable, so tapping it does nothing. It is added before
        // setAdapter, which is the order older platform versions require.
        expandableListView.addHeaderView(header, null, false);
        expandableListView.setAdapter(adapter);
        // Each group has one child, so childPosition is 0 here and getChild returns the group's
        // first tag. Returning true marks the click as handled.
        expandableListView.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, id) -> {
            Tag tag = (Tag) adapter.getChild(groupPosition, childPosition);
            Intent intent = new Intent(TagActivity.this, TagDetailsActivity.class);
            intent.putExtra("tag", tag);
            startActivity(intent);
            return true;
        });

        Button timeAxis = findViewById(R.id.btn_time_axis);
        timeAxis.setOnClickListener(view -> {
            Intent intent = new Intent(this, TimeAxisActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns true, so the key is consumed and the
        // default handling does not run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Group i is list.get(i), and its only child is a grid of that category's tags. The list is
     * held by reference as passed from onCreate.
     */
    class MyExpandableAdapter extends BaseExpandableListAdapter {
        List<Category> list;

        public MyExpandableAdapter(List<Category> categories) {
            list = categories;
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        // Each group has a single child: a grid holding all of its tags
        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // This indexes the category's tags by childPosition. Since getChildrenCount is 1, the
            // list only asks with 0, which gives the first tag, and an empty tag list throws
            // IndexOutOfBoundsException.
            return list.get(groupPosition).getTags().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which matches hasStableIds returning false: an id names a
            // slot, not a particular category.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Category category = list.get(groupPosition);
            GroupHolder holder;
            View resultView;
            // A recycled view carries its GroupHolder as its tag. Only a fresh inflation casts the
            // root to TextView, because the layout's root is the text view itself.
            if (convertView == null) {
                holder = new GroupHolder();
                resultView = LayoutInflater.from(TagActivity.this).inflate(R.layout.text_tag_category, parent, false);
                holder.tvName = (TextView) resultView;
                resultView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
                resultView = convertView;
            }
            holder.tvName.setText(category.getName());
            // The selected state follows expansion so the layout can style an open group. The
            // arrow drawable is swapped below to match.
            holder.tvName.setSelected(isExpanded);
            if (isExpanded) {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_find_previous_holo_light);
                // setCompoundDrawables draws with the bounds as given, so the bounds are set to
                // the drawable's minimum size first. Without them the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvName.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.ic_find_next_holo_light);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvName.setCompoundDrawables(null, null, drawable, null);
            }
            return resultView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View resultView;
            ChildHolder childHolder;
            if (convertView == null) {
                childHolder = new ChildHolder();
                resultView = LayoutInflater.from(TagActivity.this).inflate(R.layout.tag_item, parent, false);
                childHolder.gv = (GridView) resultView;
                resultView.setTag(childHolder);
            } else {
                resultView = convertView;
                childHolder = (ChildHolder) resultView.getTag();
            }
            // A new grid adapter and click listener are bound on every call, because a recycled
            // grid may still be showing another group's tags.
            List<Tag> tags = list.get(groupPosition).getTags();
            MyAdapter adapter = new MyAdapter(TagActivity.this, tags);
            childHolder.gv.setAdapter(adapter);
            childHolder.gv.setOnItemClickListener((adapterView, view, i, l) -> {
                // The tag is read from the grid's adapter at position i, so it is the tag the user
                // actually tapped.
                Tag tag = (Tag) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(TagActivity.this, TagDetailsActivity.class);
                intent.putExtra("tag", tag);
                startActivity(intent);
            });
            return resultView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Holders cache the view found at inflation time so a recycled view skips the cast. Each root
     * layout is the single widget itself.
     */
    static class ViewHolder {
        TextView tv;
    }

    static class ChildHolder {
        GridView gv;
    }

    static class GroupHolder {
        TextView tvName;
    }


    /**
     * Grid adapter over one category's tags. Each cell is a TextView showing the tag name, and
     * item ids equal positions.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private List<Tag> list;

        MyAdapter(Context context, List<Tag> tags) {
            this.inflater = LayoutInflater.from(context);
            list = tags;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Tag tag = list.get(position);
            ViewHolder holder;
            View resultView;
            // This uses the same recycling as the group views: it reuses convertView and its
            // ViewHolder and inflates only when nothing is offered.
            if (convertView == null) {
                holder = new ViewHolder();
                resultView = inflater.inflate(R.layout.text_tag, parent, false);
                holder.tv = (TextView) resultView;
                resultView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                resultView = convertView;
            }
            holder.tv.setText(tag.getName());
            return resultView;
        }
    }
}
