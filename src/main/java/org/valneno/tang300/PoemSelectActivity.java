/*
 * Lets the user browse the poems from DataLoader.getSelectPoem in a two-column grid, narrow them
 * by a keyword search or by author, and hand the tapped poem back to the caller as an EverydayPoem
 * result. Each load runs on a new thread and posts a Load_Complete message to a main-looper
 * Handler, tagged with a number taken from loads, and the callback shows it only if that number is
 * still the latest. The full load also counts poems per author into authors, which the author
 * dialog sorts and lists. Recent search words persist in the "config" preferences as one
 * comma-joined string.
 */
package org.valneno.tang300;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.valneno.business.Commons;
import org.valneno.business.DataLoader;
import org.valneno.business.EverydayPoemUtils;
import org.valneno.vo.EverydayPoem;
import org.valneno.vo.Poem;

public class PoemSelectActivity extends AdActivity {

    private static final String TAG = PoemSelectActivity.class.getName();
    /**
     * Message codes for the handler: Load_Data is posted when a load starts and leaves the list as
     * it is, while Load_Complete carries the poem list in obj and the load number in arg1.
     */
    private static final int Load_Data = 4096;
    private static final int Load_Complete = 4097;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may touch the adapter
     * even though every Load_Complete is sent from a worker thread; loads is also only changed on
     * this thread, so the comparison there needs no locking.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());

    RecyclerView recyclerView;
    RecyclerViewAdapter adapter;
    Button btnAll;
    Button btnAuthor;
    Button btnSearch;
    DataLoader dataLoader;
    /** Written by the loader thread; volatile so the main thread sees the whole list once set. */
    volatile List<Map.Entry<String, Integer>> authors;
    /**
     * Number of the load started last; a load's result is shown only while no later one was
     * started, so a slower earlier load cannot replace it.
     */
    int loads;

    /**
     * Toggle flags for the author dialog's two header labels; each click flips its flag and passes
     * the new value to sortAuthors, and opening the dialog resets both to 0.
     */
    int sortName = 1, sortCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_poem);

        Toolbar topbar = findViewById(R.id.toolbar);
        setSupportActionBar(topbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        topbar.setNavigationIcon(R.drawable.ic_left);
        topbar.setNavigationOnClickListener(v -> finish());

        dataLoader = new DataLoader(Commons.language);

        recyclerView = findViewById(R.id.recyclerView);
        btnAll = findViewById(R.id.btn_all);
        btnAuthor = findViewById(R.id.btn_author);
        btnSearch = findViewById(R.id.btn_search);

        btnAll.setOnClickListener(v -> loadData());
        btnAuthor.setOnClickListener(v -> showAuthorDialog());
        btnSearch.setOnClickListener(v -> showSearchDialog());
        adapter = new RecyclerViewAdapter(new ArrayList<>());
        adapter.setClickListener((poem, position) -> {
            EverydayPoem everydayPoem = new EverydayPoem();
            everydayPoem.setT(poem.getTitle());
            everydayPoem.setC(poem.getChaodai().concat("　").concat(poem.getAuthor()));
            everydayPoem.setContent(poem.getContent());
            everydayPoem.clearShowDatas(); //幂等处理
            // The result sent back is the Poem converted and filled with display data by
            // EverydayPoemUtils, stored under the extra key everydayPoem with RESULT_OK, after
            // which the activity closes.
            EverydayPoemUtils everydayPoemUtils = new EverydayPoemUtils(Commons.language);
            EverydayPoem selectedPoem = everydayPoemUtils.fillShowData(everydayPoemUtils.convertPoem(poem));

            Intent intent = new Intent();
            intent.putExtra("everydayPoem", selectedPoem);//选择每日一诗
            setResult(RESULT_OK, intent);
            finish();
        });
        //要为recycleView设置布局样式
        //设置样式
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        //add ItemDecoration
        final int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));

        //如果我们适配器中所有的子项都是固定长宽的，我们可以给recycleview设置上这个，优化一下
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        // Starts the initial full load, which also fills authors for the author dialog.
        loadData();
    }

    private void showSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.search_dialog, null);
        builder.setView(view);
        final RadioGroup radioGroup = view.findViewById(R.id.radioGroup1);
        Button btnSearch = view.findViewById(R.id.btn_search);
        final EditText etWord = view.findViewById(R.id.et_word);
        final ChipGroup chipGroup = view.findViewById(R.id.chip_group_history);

        final AlertDialog dialog = builder.create();
        chipGroup.removeAllViews();
        final List<String> words = new ArrayList<>();
        final SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // The history is one comma-joined string; the emptiness check keeps a missing or empty
        // value from producing a single blank chip.
        if (!TextUtils.isEmpty(sp.getString("searchWord", "")))
            Collections.addAll(words, sp.getString("searchWord", "").split(","));

        for (String word : words) {
            Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.search_chip, chipGroup, false);
            chip.setText(word);
            chipGroup.addView(chip);
            // Removing a chip drops its word from the shared words list and rewrites the stored
            // string from the words left, so history and chips stay in step while the dialog is
            // open.
            chip.setOnCloseIconClickListener(v -> {
                chipGroup.removeView(chip);
                words.remove(chip.getText().toString());
                String result = android.text.TextUtils.join(",", words.toArray(new String[words.size()]));
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("searchWord", result);
                editor.apply();
            });
        }

        // Checking a history chip copies its word into the input field; it does not search until
        // the button is pressed.
        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if (chip != null) etWord.setText(chip.getText());
        });

        dialog.getWindow().setGravity(Gravity.CENTER);
        btnSearch.setOnClickListener(v -> {
            // An empty field just closes the dialog, with no search and no change to the history.
            if (etWord.getText() == null || etWord.getText().length() == 0) {
                dialog.dismiss();
                return;
            }
            //记录查询数据
            String word = Objects.requireNonNull(etWord.getText()).toString();
            if (!TextUtils.isEmpty(word)) {
                // Removing first, then inserting at the front, keeps each word once and moves a
                // repeated search to the top.
                words.remove(word);
                words.add(0, word);
                // The list is trimmed once it reaches 8, so at most 7 words are kept: with 7
                // stored, a new word makes 8 and the oldest, at the end, is dropped.
                if (words.size() >= 8) words.remove(words.size() - 1);
                String result = android.text.TextUtils.join(",", words.toArray(new String[words.size()]));
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("searchWord", result);
                editor.apply();
            }

            // The number is taken before the thread starts and captured by it, so its result is
            // recognised as current only if no other load began meanwhile; if no radio button is
            // checked, no branch runs and nothing is searched.
            int load = ++loads;
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.radio0:
                    handler.sendEmptyMessage(Load_Data);
                    new Thread(() -> {
                        // The four branches differ only in the field constant passed to searchAll:
                        // title, author, content or description.
                        List<Poem> allPoems = dataLoader.searchAll(word, DataLoader.SEARCH_TITLE);
                        Message msg = handler.obtainMessage(Load_Complete, load, 0);
                        msg.obj = allPoems;
                        handler.sendMessage(msg);
                    }).start();
                    break;
                case R.id.radio1:
                    handler.sendEmptyMessage(Load_Data);
                    new Thread(() -> {
                        List<Poem> allPoems = dataLoader.searchAll(word, DataLoader.SEARCH_AUTHOR);
                        Message msg = handler.obtainMessage(Load_Complete, load, 0);
                        msg.obj = allPoems;
                        handler.sendMessage(msg);
                    }).start();
                    break;
                case R.id.radio2:
                    handler.sendEmptyMessage(Load_Data);
                    new Thread(() -> {
                        List<Poem> allPoems = dataLoader.searchAll(word, DataLoader.SEARCH_CONTENT);
                        Message msg = handler.obtainMessage(Load_Complete, load, 0);
                        msg.obj = allPoems;
                        handler.sendMessage(msg);
                    }).start();
                    break;
                case R.id.radio3:
                    handler.sendEmptyMessage(Load_Data);
                    new Thread(() -> {
                        List<Poem> allPoems = dataLoader.searchAll(word, DataLoader.SEARCH_DESC);
                        Message msg = handler.obtainMessage(Load_Complete, load, 0);
                        msg.obj = allPoems;
                        handler.sendMessage(msg);
                    }).start();
                    break;
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Runs on the loader thread. Counts poems per exact author string, e.g. authors A, B, A give
     * A=2 and B=1, and the entries come out in HashMap order, unsorted; the field is assigned
     * once, after counting, so readers see either the old list or the complete new one.
     */
    private void initAuthors(List<Poem> poems) {
        Map<String, Integer> statMap = new HashMap<>();
        for (int i = 0; i < poems.size(); i++) {
            Poem p = poems.get(i);
            String auth = p.getAuthor();
            if (statMap.containsKey(auth)) {
                statMap.put(auth, statMap.get(auth) + 1);
            } else {
                statMap.put(auth, 1);
            }
        }
        authors = new ArrayList<>(statMap.entrySet());
    }

    protected void showAuthorDialog() {
        // Until the first load has counted the authors there is nothing to show.
        if (authors == null) return;
        // Resetting both flags means the first click on either header sorts with second argument
        // 1.
        sortName = 0;
        sortCount = 0;
        // Opens in the order given by arguments (1, 0), the same call the count header makes on
        // its second click; the sorted result replaces the stored list.
        authors = dataLoader.sortAuthors(authors, 1, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(PoemSelectActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.search_authors, null);
        builder.setView(view);
        final ListView lv = view.findViewById(R.id.lv);
        TextView tv_sort_name = view.findViewById(R.id.tv_sort_name);
        TextView tv_sort_count = view.findViewById(R.id.tv_sort_count);

        // Each click flips sortName and sorts the stored list with first argument 0 and the new
        // flag as second argument; the result is shown through a fresh adapter, and the stored
        // list itself is not replaced here.
        tv_sort_name.setOnClickListener(v -> {
            if (sortName == 0) {
                sortName = 1;
                final List<Map.Entry<String, Integer>> list = dataLoader.sortAuthors(authors, 0, 1);
                lv.setAdapter(new NameValueAdapter(this, list));
            } else {
                sortName = 0;
                final List<Map.Entry<String, Integer>> list = dataLoader.sortAuthors(authors, 0, 0);
                lv.setAdapter(new NameValueAdapter(this, list));
            }
        });
        // Same toggle as the name header, with first argument 1 instead of 0.
        tv_sort_count.setOnClickListener(v -> {
            if (sortCount == 0) {
                sortCount = 1;
                final List<Map.Entry<String, Integer>> list = dataLoader.sortAuthors(authors, 1, 1);
                lv.setAdapter(new NameValueAdapter(this, list));
            } else {
                sortCount = 0;
                final List<Map.Entry<String, Integer>> list = dataLoader.sortAuthors(authors, 1, 0);
                lv.setAdapter(new NameValueAdapter(this, list));
            }
        });


        final AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);

        lv.setAdapter(new NameValueAdapter(this, authors));
        // The entry is read back from whichever adapter is shown, so the position matches the
        // current sort order.
        lv.setOnItemClickListener(((parent, view1, position, id) -> {
            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) parent.getAdapter().getItem(position);
            int load = ++loads;
            new Thread(() -> {
                List<Poem> list = new ArrayList<>();
                // Filters the full poem list by exact author equality on a worker thread; unlike
                // the other loads, no Load_Data is posted first.
                for (Poem poem : dataLoader.getSelectPoem()) {
                    if (poem.getAuthor().equals(entry.getKey())) {
                        list.add(poem);
                    }
                }
                Message msg = handler.obtainMessage(Load_Complete, load, 0);
                msg.obj = list;
                handler.sendMessage(msg);
            }).start();
            dialog.dismiss();
        }));
        dialog.show();
    }

    private void loadData() {
        // Load_Data is posted before the number is taken, so it goes out even when this load is
        // later outdated.
        handler.sendEmptyMessage(Load_Data);
        int load = ++loads;
        new Thread(() -> {
            List<Poem> allPoems = dataLoader.getSelectPoem();
            // Authors are counted from the same list before the result is posted; until this
            // finishes, showAuthorDialog returns without opening.
            initAuthors(allPoems);

            Message msg = handler.obtainMessage(Load_Complete, load, 0);
            msg.obj = allPoems;
            handler.sendMessage(msg);
        }).start();
    }

    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Only Load_Complete of the last load started changes the list; any other message is
            // consumed without effect.
            if (msg.what == Load_Complete && msg.arg1 == loads) {
                // A load that produced a null list leaves the grid as it was.
                if (msg.obj != null) {
                    List<Poem> poemList = (List<Poem>) msg.obj;

                    // Replaces the adapter's list reference, then redraws every item, since
                    // setList does not notify on its own.
                    adapter.setList(poemList);
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }
    }

    public interface OnRecycleItemClickListener {
        //定义点击事件的接口，在RecyclerViewAdapter的Holder添加点击事件的时候用
        void onItemClick(Poem poem, int position);
    }


    /**
     * Holds a list reference that setList swaps out wholesale; no item-level change notifications
     * are sent, so callers redraw everything after setList.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
        private List<Poem> list;
        private OnRecycleItemClickListener clickListener;

        RecyclerViewAdapter(List<Poem> list) {
            this.list = list;
        }

        public List<Poem> getList() {
            return list;
        }

        public void setList(List<Poem> list) {
            this.list = list;
        }

        void setClickListener(OnRecycleItemClickListener listener) {
            this.clickListener = listener;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(PoemSelectActivity.this).inflate(R.layout.list_item_select_poem, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            final Poem poem = list.get(position);
            holder.tvTitle.setText(poem.getTitle());
            holder.tvAuth.setText(poem.getChaodai().concat(" ").concat(poem.getAuthor()));
            // Puts an HTML line break after each full-width comma, period, exclamation and
            // question mark, so every clause renders on its own line; the last replace collapses a
            // break inserted right before an existing "<br/>".
            String content = poem.getContent()
                    .replaceAll("，", "，<br>")
                    .replaceAll("。", "。<br>")
                    .replaceAll("！", "！<br>")
                    .replaceAll("？", "？<br>")
                    .replaceAll("<br><br/>", "<br>");
            // Long poems are cut to their first 8 clauses, e.g. 12 clauses show 8 lines; split
            // drops trailing empty pieces, so a poem ending in punctuation has no blank final
            // line, e.g. "A，B。" splits into two pieces.
            if (content.split("<br>").length > 8) {
                String[] strings = content.split("<br>");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 8; i++) {
                    sb.append(strings[i])
                            .append("<br>");
                }
                content = sb.toString();
            }
            holder.tvContent.setText(Html.fromHtml(content));
            // The listener captures the poem and position at bind time and relies on
            // clickListener, which onCreate sets before the adapter is attached.
            holder.root.setOnClickListener(v -> clickListener.onItemClick(poem, position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private View root;
            private TextView tvTitle;
            private TextView tvAuth;
            private TextView tvContent;

            MyViewHolder(View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvAuth = itemView.findViewById(R.id.tv_author);
                tvContent = itemView.findViewById(R.id.tv_content);

            }
        }
    }


    /**
     * Lists author/count entries in the author dialog; its own authors field shadows the
     * activity's, and the list passed in is shown as given.
     */
    class NameValueAdapter extends BaseAdapter {

        LayoutInflater inflater;
        List<Map.Entry<String, Integer>> authors;

        public NameValueAdapter(Context context, List<Map.Entry<String, Integer>> data) {
            inflater = LayoutInflater.from(context);
            this.authors = data;
        }

        @Override
        public int getCount() {
            return authors.size();
        }

        @Override
        public Object getItem(int position) {
            return authors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions, so they change whenever the list is re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map.Entry<String, Integer> entry = authors.get(position);
            View view = convertView;
            NameValueViewHolder holder = null;
            // A recycled row already carries its holder in its tag, so the child views are looked
            // up only once per inflated row.
            if (view == null) {
                holder = new NameValueViewHolder();
                view = inflater.inflate(R.layout.search_count_list_item, parent, false);
                holder.tvName = view.findViewById(R.id.tv_name);
                holder.tvCount = view.findViewById(R.id.tv_count);
                view.setTag(holder);
            } else {
                holder = (NameValueViewHolder) view.getTag();
            }
            holder.tvName.setText(entry.getKey());
            // The count is shown in parentheses, e.g. "(12)".
            holder.tvCount.setText("("+entry.getValue()+")");
            return view;
        }
    }

    //定义ViewHodler
    static class NameValueViewHolder {
        TextView tvName;
        TextView tvCount;
    }

    /**
     * Gives every grid item the same margin on all four sides.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;  //表示间隔的大小

        SpaceItemDecoration(int space) { //我们自定义一个构造函数，将我们的间隔大小传进来
            this.space = space;
        }

        //获取每个Item的偏移量，也就是在这里可以设置四个方向他们的偏移量
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly and consumes the key; no result is set, so the caller
        // sees RESULT_CANCELED.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
