/*
 * Lists the poems of the Tag passed in the "tag" extra, as returned by DataLoader.getPoemByIds in
 * the current Commons.language. Each row shows a 1-based number, the title with its author, the
 * type, and a record icon when a cached .amr recording exists for that poem. Tapping a row opens
 * ContentActivity with the Poem as the "poem" extra, started for result with request code 0x1234.
 */
package org.valneno.tang300;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;

import org.valneno.business.Commons;
import org.valneno.business.DataLoader;
import org.valneno.business.MD5Utils;
import org.valneno.vo.Poem;
import org.valneno.vo.Tag;

public class TagDetailsActivity extends AdActivity {

    ListView lv;
    MyAdapter adapter;
    DataLoader dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if the toolbar is not the action bar. The blank title leaves only
        // the back icon, which finishes the activity.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> finish());

        lv = findViewById(R.id.lv);
        lv.setOnItemClickListener((adapterView, view, i, l) -> {
            // The poem is read from the list's adapter at the clicked position, so it is the same
            // object shown in that row.
            Poem poem = (Poem) adapterView.getAdapter().getItem(i);
            Intent intent = new Intent(TagDetailsActivity.this, ContentActivity.class);
            intent.putExtra("poem", poem);
            startActivityForResult(intent, 0x1234);
        });

        dataLoader = new DataLoader(Commons.language);
        // The extra is read back as Serializable, so Tag must implement it. If the activity starts
        // without the extra, tag is null and that null is passed to getPoemByIds.
        Tag tag = (Tag) getIntent().getSerializableExtra("tag");
        List<Poem> poems = dataLoader.getPoemByIds(tag);
        adapter = new MyAdapter(this, poems);
        lv.setAdapter(adapter);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns true, so the key does not reach the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Adapter over the loaded poems, holding the list by reference; item ids are positions.
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Poem> list;

        public MyAdapter(Context context, List<Poem> poems) {
            this.mInflater = LayoutInflater.from(context);
            list = poems;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View resultView;
            Poem poem = list.get(position);
            // A recycled row carries its ViewHolder as its tag, so the findViewById calls run only
            // on a fresh inflation.
            if (convertView == null) {
                holder = new ViewHolder();
                resultView = mInflater.inflate(R.layout.list_item, null, false);
                holder.tvSum = resultView.findViewById(R.id.tv_sum);
                holder.tvTitle = resultView.findViewById(R.id.tv_title);
                holder.tvType = resultView.findViewById(R.id.tv_type);
                holder.ivRecord = resultView.findViewById(R.id.iv_record);
                resultView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                resultView = convertView;
            }

            // The shown number is position + 1, so the first row reads 1 and the tenth reads 10.
            holder.tvSum.setText(String.valueOf(position + 1));
            holder.tvTitle.setText(MessageFormat.format("《{0}》 - {1}", poem.getTitle(), poem.getAuthor()));
            holder.tvType.setText(poem.getType());

            // Show the record icon when a cached recording exists for this poem
            File f = new File(getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
            // The file is checked on every bind, so the icon matches the cache at the time the row
            // was last drawn. The hashed key is the author followed directly by the title, with no
            // separator.
            if (f.exists()) {
                holder.ivRecord.setVisibility(View.VISIBLE);
            } else {
                holder.ivRecord.setVisibility(View.GONE);
            }
            return resultView;
        }
    }

    /**
     * Holds one row's four views and is stored as the row's tag.
     */
    static class ViewHolder {
        TextView tvSum;
        TextView tvTitle;
        TextView tvType;
        ImageView ivRecord;
    }
}
