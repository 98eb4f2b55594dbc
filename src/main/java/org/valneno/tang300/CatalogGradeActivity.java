/*
 * Shows a two-level list in one RecyclerView: first a grid of grade cells under stage headers,
 * then the poems of a tapped grade. The items are swapped in place rather than opening a new
 * screen. The mixed items list holds String headers, Integer grade indexes or Poem rows, and the
 * element's class picks the view type, the span size and the binding used. Grade lists load on a
 * background thread and are copied into gradePoems on the UI thread. showingPoems decides whether
 * back returns to the grid or closes the activity.
 */
package org.valneno.tang300;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.valneno.business.Commons;
import org.valneno.business.DataLoader;
import org.valneno.business.MD5Utils;
import org.valneno.tang300.databinding.ActivityCatelogGradePoemBinding;
import org.valneno.tang300.databinding.GradeHeaderBinding;
import org.valneno.tang300.databinding.GradeItemBinding;
import org.valneno.tang300.databinding.GradeListItemBinding;
import org.valneno.vo.Grade;
import org.valneno.vo.Poem;

/**
 * 按年级浏览课内诗词：先是按学段分组的年级表格（带诗词数），点年级后列出该年级的诗词（按课本册次分组），
 * 点诗词打开 ContentGradeActivity。年级 level 为 "1".."12"（一年级至高三），与课外诗的 l 属性对应。
 */
public class CatalogGradeActivity extends AdActivity {

    /**
     * Grade cells take one span and every other row takes all three, so grades appear three to a
     * row.
     */
    private static final int SPAN_COUNT = 3;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GRADE = 1;
    private static final int TYPE_POEM = 2;

    private ActivityCatelogGradePoemBinding binding;
    private String[] gradeNames;
    private String[] stageNames;
    // 每个年级的诗词，下标为 level - 1
    private final List<List<Poem>> gradePoems = new ArrayList<>();
    // 表格中的行：String 为学段标题，Integer 为年级下标，Poem 为诗词
    private final List<Object> items = new ArrayList<>();
    private final GradeAdapter adapter = new GradeAdapter();
    private CharSequence title;
    private boolean showingPoems = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCatelogGradePoemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        binding.toolbar.setNavigationIcon(R.drawable.ic_left);
        binding.toolbar.setNavigationOnClickListener(v -> back());
        // Saved so showGrades can restore the toolbar title after showPoems has replaced it with a
        // grade name.
        title = binding.tvAppTitle.getText();

        gradeNames = getResources().getStringArray(R.array.grade_names);
        stageNames = getResources().getStringArray(R.array.grade_stages);

        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.get(position) instanceof Integer ? 1 : SPAN_COUNT;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp8)));
        binding.recyclerView.setAdapter(adapter);

        // Runs one query per entry of grade_names, with levels "1".."n"; the list stays empty
        // until all of them have loaded.
        new Thread(() -> {
            DataLoader dataLoader = new DataLoader(Commons.language);
            List<List<Poem>> lists = new ArrayList<>();
            for (int i = 0; i < gradeNames.length; i++) {
                lists.add(dataLoader.getExtraListByGrade(new Grade(String.valueOf(i + 1))));
            }
            runOnUiThread(() -> {
                // Filled on the UI thread, which is where the adapter reads it.
                gradePoems.addAll(lists);
                showGrades();
            });
        }).start();
    }

    /**
     * 年级表格：小学（1-6）、初中（7-9）、高中（10-12）三段，每段前有标题。
     */
    private void showGrades() {
        showingPoems = false;
        binding.tvAppTitle.setText(title);
        items.clear();
        for (int i = 0; i < gradePoems.size(); i++) {
            // Indexes 0, 6 and 9 start the three stages; with 12 grades the rows are header, 0-5,
            // header, 6-8, header, 9-11, 15 rows in all.
            if (i == 0 || i == 6 || i == 9) {
                items.add(stageNames[i == 0 ? 0 : i == 6 ? 1 : 2]);
            }
            items.add(i);
        }
        // The whole list was replaced, so a full rebind is used instead of per-item notifications.
        adapter.notifyDataSetChanged();
    }

    /**
     * gradeIndex is level - 1, matching the order of the loader loop.
     */
    private void showPoems(int gradeIndex) {
        showingPoems = true;
        binding.tvAppTitle.setText(gradeNames[gradeIndex]);
        items.clear();
        items.addAll(gradePoems.get(gradeIndex));
        adapter.notifyDataSetChanged();
        // Without this, the poem list would open at the grid's previous scroll offset.
        binding.recyclerView.scrollToPosition(0);
    }

    private void back() {
        if (showingPoems) {
            showGrades();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Consuming the key stops the system from finishing the activity while a poem list is
            // shown.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从诗词界面返回，录音标记可能有变化
        adapter.notifyDataSetChanged();
    }

    class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.VH> {

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            // Any item that is neither a String nor an Integer is treated as a Poem.
            return item instanceof String ? TYPE_HEADER : item instanceof Integer ? TYPE_GRADE : TYPE_POEM;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                return new VH(GradeHeaderBinding.inflate(inflater, parent, false));
            } else if (viewType == TYPE_GRADE) {
                return new VH(GradeItemBinding.inflate(inflater, parent, false));
            }
            return new VH(GradeListItemBinding.inflate(inflater, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            Object item = items.get(position);
            // Dispatches on the binding class, which matches the view type because
            // onCreateViewHolder inflates one binding class per type.
            if (holder.binding instanceof GradeHeaderBinding) {
                ((GradeHeaderBinding) holder.binding).tv.setText((String) item);
            } else if (holder.binding instanceof GradeItemBinding) {
                GradeItemBinding b = (GradeItemBinding) holder.binding;
                // Holders are recycled, so the text and the click listener are set on every bind,
                // including a null listener for empty grades.
                int gradeIndex = (Integer) item;
                int count = gradePoems.get(gradeIndex).size();
                b.tv.setText(gradeNames[gradeIndex]);
                b.tvCount.setText(String.valueOf(count));
                // 没有诗词的年级不可点
                b.getRoot().setOnClickListener(count > 0 ? v -> showPoems(gradeIndex) : null);
            } else {
                GradeListItemBinding b = (GradeListItemBinding) holder.binding;
                Poem poem = (Poem) item;
                // In poem mode items holds only poems, so position + 1 is the 1-based number
                // within the grade, e.g. position 0 shows 1.
                b.tvSum.setText(String.valueOf(position + 1));
                b.tvTitle.setText(MessageFormat.format("『{0}』", poem.getTitle()));
                b.tvType.setText(MessageFormat.format("{0} - {1}", poem.getChaodai(), poem.getAuthor()));
                b.tvFrom.setText(poem.getFrom());
                // 录音文件名与内容界面一致：作者+标题的 MD5
                File record = new File(getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
                // Set both ways because a recycled row may still carry the icon from another poem.
                b.ivRecord.setVisibility(record.exists() ? View.VISIBLE : View.GONE);
                b.getRoot().setOnClickListener(v -> {
                    Intent intent = new Intent(CatalogGradeActivity.this, ContentGradeActivity.class);
                    // The Poem travels as an Intent extra, so it must be Serializable or
                    // Parcelable.
                    intent.putExtra("poem", poem);
                    startActivity(intent);
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class VH extends RecyclerView.ViewHolder {
            /**
             * Kept so onBindViewHolder can tell which layout the holder contains.
             */
            final ViewBinding binding;

            VH(ViewBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
