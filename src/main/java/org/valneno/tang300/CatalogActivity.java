/*
 * Shows a catalogue of poems in a one-column list and lets the user narrow it by author, by type,
 * or by a search over one of four fields. Every load runs on a new thread and posts its result to
 * a main-thread handler, tagged with a load number. The handler shows only the newest load's
 * result and then enables the filter buttons. Each row marks whether a cached recording exists for
 * its poem, and a long press offers to delete, export or share that recording. Export takes two
 * steps: the long press remembers the file in recordFile, and the document picker's result later
 * copies it to the chosen place.
 */
package org.valneno.tang300;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.valneno.business.Commons;
import org.valneno.business.DataLoader;
import org.valneno.business.MD5Utils;
import org.valneno.vo.Poem;

public class CatalogActivity extends AdActivity {
    private static final String TAG = CatalogActivity.class.getSimpleName();
    RecyclerView recyclerView;
    Button btnAuthor, btnType, btnAll, btnSearch;
    ImageView ivTag;
    /**
     * Toggle flags for the author dialog. Each header tap flips one of them and picks the sort
     * direction from it; showAuthorDialog resets both on every opening.
     */
    int sortName = 1, sortCount = 1;

    /**
     * What values passed to the handler; only Load_Complete changes the screen.
     */
    private static final int Load_Data = 0x1000;
    private static final int Load_Complete = 0x1001;
    /**
     * Request code for the document picker started by "export". Its OK result copies recordFile
     * into the picked document.
     */
    private static final int REQUEST_CODE_FOR_CREATE_FILE = 100;
    /**
     * The list currently shown; it is the same list that was handed to the adapter.
     */
    List<Poem> list = new ArrayList<>();
    /**
     * Number of the load started last; a load's result is shown only while no later one was
     * started, so a slower earlier load cannot replace it.
     */
    int loads;
    Handler handler;
    DataLoader dataLoader;
    MyAdapter adapter;
    /**
     * The recording chosen by the last long press. The picker's result arrives later in
     * onActivityResult, so the file is kept in a field and saved across recreation.
     */
    private File recordFile;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catelog);
        // The file picker may come back to a recreated screen, so the recording's name is kept.
        if (savedInstanceState != null) recordFile = (File) savedInstanceState.getSerializable("recordFile");

        // Bound to the main looper, so the callback runs on the UI thread and may touch views and
        // read loads without locking.
        handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> CatalogActivity.this.finish());

        ivTag = findViewById(R.id.iv_tag);
        ivTag.setOnClickListener(view -> {
            Intent intent = new Intent(CatalogActivity.this, TagActivity.class);
            startActivity(intent);
        });

        dataLoader = new DataLoader(Commons.language);

        recyclerView = findViewById(R.id.recyclerView);
        btnAll = findViewById(R.id.btn_all);
        btnAuthor = findViewById(R.id.btn_author);
        btnType = findViewById(R.id.btn_type);
        btnSearch = findViewById(R.id.btn_search);

        // The buttons stay disabled until the first Load_Complete that the handler accepts.
        btnAll.setEnabled(false);
        btnAuthor.setEnabled(false);
        btnType.setEnabled(false);
        btnSearch.setEnabled(false);

        // "All" runs the same full load as the screen's first load.
        btnAll.setOnClickListener(view -> loadData());
        btnAuthor.setOnClickListener(view -> showAuthorDialog());
        btnType.setOnClickListener(view -> showTypeDialog());
        btnSearch.setOnClickListener(view -> showSearchDialog());

        adapter = new MyAdapter();
        // A span count of 1 gives a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.gray)));
        recyclerView.setAdapter(adapter);

        loadData();

    }

    private void showSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.search_dialog, new LinearLayout(this), false);
        builder.setView(view);

        RadioGroup radioGroup = view.findViewById(R.id.radioGroup1);
        Button btnSearch = view.findViewById(R.id.btn_search);
        EditText etWord = view.findViewById(R.id.et_word);
        ChipGroup chipGroup = view.findViewById(R.id.chip_group_history);

        AlertDialog dialog = builder.create();

        chipGroup.removeAllViews();

        List<String> searchWordHistory = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // History is stored as one comma-joined string under "searchWord". For example,
        // "moon,river" becomes two chips; an empty string means no history.
        if (!TextUtils.isEmpty(sharedPreferences.getString("searchWord", ""))) {
            Collections.addAll(searchWordHistory, sharedPreferences.getString("searchWord", "").split(","));
            for (String s : searchWordHistory) {
                Chip chip = (Chip) LayoutInflater.from(CatalogActivity.this).inflate(R.layout.search_chip, chipGroup, false);
                chip.setText(s);
                chipGroup.addView(chip);
                // Closing a chip removes it from both the view and the list, then rewrites the
                // stored string from what remains.
                chip.setOnCloseIconClickListener(view1 -> {
                    chipGroup.removeView(chip);
                    searchWordHistory.remove(chip.getText().toString());
                    String searchWord = TextUtils.join(",", searchWordHistory.toArray(new String[searchWordHistory.size()]));
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("searchWord", searchWord);
                    edit.apply();
                });
            }
        }

        // Checking a chip copies its text into the field, so the search button uses it.
        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if (chip != null) {
                etWord.setText(chip.getText());
            }
        });

        dialog.getWindow().setGravity(Gravity.CENTER);

        btnSearch.setOnClickListener(view1 -> {
            // An empty field closes the dialog without searching and without touching the history.
            if (etWord.getText() != null && etWord.getText().length() == 0) {
                dialog.dismiss();
                return;
            }

            String searchWord = Objects.requireNonNull(etWord.getText()).toString();
            if (!TextUtils.isEmpty(searchWord)) {
                // The word moves to the front with no duplicates. For example, history [a, b]
                // searched for b becomes [b, a].
                searchWordHistory.remove(searchWord);
                searchWordHistory.add(0, searchWord);
                // The history is trimmed after adding. Seven stored words plus a new one make 8,
                // and the oldest is dropped, so at most 7 are saved.
                if (searchWordHistory.size() >= 8) {
                    searchWordHistory.remove(searchWordHistory.size() - 1);
                }
                String newSearchWord = TextUtils.join(",", searchWordHistory.toArray(new String[searchWordHistory.size()]));
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("searchWord", newSearchWord);
                edit.apply();
            }

            // The checked radio button picks the field searched. If none is checked, no load
            // starts, but the history is still saved and the dialog still closes.
            int checkedRbtId = radioGroup.getCheckedRadioButtonId();
            if (checkedRbtId == R.id.radio0) {
                handler.sendEmptyMessage(Load_Data);
                // The load number is taken on the main thread before the thread starts. The lambda
                // captures it and returns it in arg1, where the handler compares it with loads.
                int load = ++loads;
                new Thread(() -> {
                    List<Poem> list = dataLoader.search(searchWord, DataLoader.SEARCH_TITLE);
                    Message msg = handler.obtainMessage(Load_Complete, load, 0);
                    msg.obj = list;
                    handler.sendMessage(msg);
                }).start();
            } else if (checkedRbtId == R.id.radio1) {
                handler.sendEmptyMessage(Load_Data);
                int load = ++loads;
                new Thread(() -> {
                    List<Poem> list = dataLoader.search(searchWord, DataLoader.SEARCH_AUTHOR);
                    Message msg = handler.obtainMessage(Load_Complete, load, 0);
                    msg.obj = list;
                    handler.sendMessage(msg);
                }).start();
            } else if (checkedRbtId == R.id.radio2) {
                handler.sendEmptyMessage(Load_Data);
                int load = ++loads;
                new Thread(() -> {
                    List<Poem> list = dataLoader.search(searchWord, DataLoader.SEARCH_CONTENT);
                    Message msg = handler.obtainMessage(Load_Complete, load, 0);
                    msg.obj = list;
                    handler.sendMessage(msg);
                }).start();
            } else if (checkedRbtId == R.id.radio3) {
                handler.sendEmptyMessage(Load_Data);
                int load = ++loads;
                new Thread(() -> {
                    List<Poem> list = dataLoader.search(searchWord, DataLoader.SEARCH_DESC);
                    Message msg = handler.obtainMessage(Load_Complete, load, 0);
                    msg.obj = list;
                    handler.sendMessage(msg);
                }).start();
            }
            dialog.dismiss();
        });

        dialog.show();
    }

    protected void showTypeDialog() {
        // Types are fetched on the main thread before the dialog is built.
        List<Map.Entry<String, Integer>> typesMap = dataLoader.getTypes();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.search_types, new LinearLayout(this), false);
        builder.setView(view);
        ListView lv = view.findViewById(R.id.lv);
        AlertDialog dialog = builder.create();

        dialog.getWindow().setGravity(Gravity.CENTER);

        lv.setAdapter(new NameValueAdapter(this, typesMap));
        lv.setOnItemClickListener((parent, view1, position, id) -> {
            // The clicked entry comes from the adapter, and its key is the type passed to
            // getListByType.
            Map.Entry<String, Integer> type = (Map.Entry<String, Integer>) parent.getAdapter().getItem(position);
            handler.sendEmptyMessage(Load_Data);
            int load = ++loads;
            new Thread(() -> {
                List<Poem> list = dataLoader.getListByType(type.getKey());
                Message msg = handler.obtainMessage(Load_Complete, load, 0);
                msg.obj = list;
                handler.sendMessage(msg);
            }).start();
            dialog.dismiss();
        });
        dialog.show();

    }

    protected void showAuthorDialog() {
        // The first list shown is sortAuthors(authorsMap, 1, 0), which matches sortCount 0. So the
        // first count-header tap switches to (1, 1), and the first name-header tap goes to (0, 0).
        sortName = 1;
        sortCount = 0;
        List<Map.Entry<String, Integer>> authorsMap = dataLoader.getAuthors();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.search_authors, new LinearLayout(this), false);
        builder.setView(view);
        ListView lv = view.findViewById(R.id.lv);
        TextView tvSortName = view.findViewById(R.id.tv_sort_name);
        TextView tvSortCount = view.findViewById(R.id.tv_sort_count);
        tvSortName.setOnClickListener(v -> {
            if (sortName == 0) {
                sortName = 1;
                // Each tap fetches the authors again and replaces the adapter instead of
                // reordering the one already shown.
                List<Map.Entry<String, Integer>> authors = dataLoader.getAuthors();
                List<Map.Entry<String, Integer>> sortedAuthors = dataLoader.sortAuthors(authors, 0, 1);
                lv.setAdapter(new NameValueAdapter(CatalogActivity.this, sortedAuthors));
            } else {
                sortName = 0;
                List<Map.Entry<String, Integer>> authors = dataLoader.getAuthors();
                List<Map.Entry<String, Integer>> sortedAuthors = dataLoader.sortAuthors(authors, 0, 0);
                lv.setAdapter(new NameValueAdapter(CatalogActivity.this, sortedAuthors));
            }
        });

        tvSortCount.setOnClickListener(v -> {
            if (sortCount == 0) {
                sortCount = 1;
                List<Map.Entry<String, Integer>> authors = dataLoader.getAuthors();
                List<Map.Entry<String, Integer>> sortedAuthors = dataLoader.sortAuthors(authors, 1, 1);
                lv.setAdapter(new NameValueAdapter(CatalogActivity.this, sortedAuthors));
            } else {
                sortCount = 0;
                List<Map.Entry<String, Integer>> authors = dataLoader.getAuthors();
                List<Map.Entry<String, Integer>> sortedAuthors = dataLoader.sortAuthors(authors, 1, 0);
                lv.setAdapter(new NameValueAdapter(CatalogActivity.this, sortedAuthors));
            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);

        // Choosing an author loads that author's poems with getList(key), and the dialog closes at
        // once while the load runs.
        lv.setOnItemClickListener((parent, view1, position, id) -> {
            Map.Entry<String, Integer> author = (Map.Entry<String, Integer>) parent.getAdapter().getItem(position);
            handler.sendEmptyMessage(Load_Data);
            int load = ++loads;
            new Thread(() -> {
                List<Poem> list = dataLoader.getList(author.getKey());
                Message msg = handler.obtainMessage(Load_Complete, load, 0);
                msg.obj = list;
                handler.sendMessage(msg);
            }).start();
            dialog.dismiss();
        });

        // 显示之前先给界面配值
        lv.post(() -> lv.setAdapter(new NameValueAdapter(CatalogActivity.this, dataLoader.sortAuthors(authorsMap, 1, 0))));

        dialog.show();
    }

    private void loadData() {
        // Loads the whole catalogue with the no-argument getList.
        handler.sendEmptyMessage(Load_Data);
        int load = ++loads;
        new Thread(() -> {
            List<Poem> list = dataLoader.getList();
            Message msg = handler.obtainMessage(Load_Complete, load, 0);
            msg.obj = list;
            handler.sendMessage(msg);
        }).start();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly; returning true skips the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("recordFile", recordFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other result that is not OK changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_CREATE_FILE:
                    if (data != null) {
                        Uri uri = data.getData();
                        Uri audioUri;
                        // From Android N the recording is addressed through the app's FileProvider
                        // authority; before that, through a file URI. Either way the content
                        // resolver opens it as the copy source.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            audioUri = FileProvider.getUriForFile(getApplicationContext(), "org.valneno.tang300.fileprovider", recordFile);
                        } else {
                            audioUri = Uri.fromFile(recordFile);
                        }
                        if (exportFileFromUri(audioUri, uri)) {
                            Snackbar.make(recyclerView, "录音已保存", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(recyclerView, R.string.record_export_failure, Snackbar.LENGTH_LONG).show();
                        }
                    }
                    break;

                // Any other OK result, such as the one from ContentActivity (request 4660),
                // redraws the rows so each one checks again whether its recording file exists.
                default:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the recording to the document the user created, in 1 KB chunks. read returns -1 at
     * the end of the stream, which ends the loop. If either stream fails to open, nothing is
     * copied. Returns false then or on an IOException, so the caller shows the failure.
     */
    private boolean exportFileFromUri(Uri fromUri, Uri toUri) {
        try (InputStream in = getContentResolver().openInputStream(fromUri);
             OutputStream out = getContentResolver().openOutputStream(toUri)) {
            byte[] buffer = new byte[1024];
            int len;
            if (in != null && out != null) {
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                return true;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return false;
    }

    private String getMIMEType(File file) {
        // The text after the last dot, lowercased. For "a.b.AMR" this is "amr". With no dot,
        // lastIndexOf gives -1, so the start is 0 and the whole name is used.
        String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase(Locale.getDefault());
        String mime;

        if (suffix.equals("mp3") || suffix.equals("aac") || suffix.equals("amr") || suffix.equals("mpeg") || suffix.equals("mp4")) {
            mime = "audio";
        } else if (suffix.equals("jpg") || suffix.equals("gif") || suffix.equals("png") || suffix.equals("jpeg")) {
            mime = "image";
        } else {
            mime = "*";
        }
        mime += "/" + suffix;
        return mime;
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {

        /**
         * Null until the first accepted load; getItemCount returns 0 then, so an empty list shows.
         */
        private List<Poem> list;

        public List<Poem> getList() {
            return list;
        }

        public void setList(List<Poem> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            return new VH(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            final Poem bean = list.get(position);

            // The shown number is 1-based: position 0 shows "1".
            holder.tvSum.setText(String.valueOf(position + 1));
            holder.tvTitle.setText(MessageFormat.format("《{0}》", bean.getTitle()));
            holder.tvType.setText(MessageFormat.format("{0} {1}", bean.getAuthor(), bean.getType()));

            // The recording's name is the MD5 of author plus title with ".amr" in the cache dir,
            // the same formula the long press uses. Poems with equal author and title share one
            // file.
            File record = new File(getCacheDir(), MD5Utils.toMd5(bean.getAuthor() + bean.getTitle()) + ".amr");
            if (record.exists()) {
                holder.ivRecord.setVisibility(View.VISIBLE);
            } else {
                holder.ivRecord.setVisibility(View.GONE);
            }

            // Started for a result, so its return reaches the default branch of onActivityResult
            // and refreshes the rows.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(CatalogActivity.this, ContentActivity.class);
                intent.putExtra("poem", bean);
                startActivityForResult(intent, 4660);
            });

            holder.itemView.setOnLongClickListener(view -> {
                recordFile = new File(getCacheDir(), MD5Utils.toMd5(bean.getAuthor() + bean.getTitle()) + ".amr");
                // With no recording, no dialog opens, but the long press is still consumed by
                // returning true.
                if (recordFile.exists()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CatalogActivity.this);
                    AlertDialog alertDialog = builder.setTitle("请选择功能")
                            .setNeutralButton("删除录音", (dialog, which) -> {
                                dialog.dismiss();

                                // 删除录音
                                recordFile.delete();

                                // 刷新列表
                                adapter.notifyDataSetChanged();
                            })
                            .setNegativeButton("导出录音", (dialog, which) -> {
                                //传递意图
                                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                // For an ".amr" recording this proposes "audio/amr"; the suggested
                                // name is "author-title".
                                intent.setType(getMIMEType(recordFile));
                                intent.putExtra(Intent.EXTRA_TITLE, bean.getAuthor() + "-" + bean.getTitle() + "");
                                startActivityForResult(intent, REQUEST_CODE_FOR_CREATE_FILE);
                                dialog.dismiss();
                            })
                            .setPositiveButton("分享录音", (dialog, which) -> {
                                dialog.dismiss();
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                Uri audioUri;
                                // On N and later, a content URI with a read grant lets the
                                // receiving app open the file; older versions send a plain file
                                // URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    audioUri = FileProvider.getUriForFile(getApplicationContext(), "org.valneno.tang300.fileprovider", recordFile);
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    audioUri = Uri.fromFile(recordFile);
                                }
                                Log.d(TAG, "recordFile : " + recordFile.getAbsolutePath());
                                Log.d(TAG, "audioUri : " + audioUri);
                                shareIntent.setDataAndType(audioUri, "audio/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, audioUri);
                                startActivity(Intent.createChooser(shareIntent, "share"));
                            })
                            .create();
                    alertDialog.show();
                }
                return true;
            });
        }

        @Override
        public int getItemCount() {
            // Zero before the first load, because the list is still null.
            return list == null ? 0 : list.size();
        }

        public class VH extends RecyclerView.ViewHolder {

            TextView tvTitle, tvType, tvSum;
            ImageView ivRecord;

            VH(@NonNull View itemView) {
                super(itemView);
                tvSum = itemView.findViewById(R.id.tv_sum);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvType = itemView.findViewById(R.id.tv_type);
                ivRecord = itemView.findViewById(R.id.iv_record);
            }

        }

    }

    /**
     * Shared by the author and type dialogs; each row shows an entry's key and its count. The list
     * is held as given, so the caller controls the order.
     */
    static class NameValueAdapter extends BaseAdapter {

        LayoutInflater inflater;
        List<Map.Entry<String, Integer>> authors;

        NameValueAdapter(Context context, List<Map.Entry<String, Integer>> authors) {
            inflater = LayoutInflater.from(context);
            this.authors = authors;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map.Entry<String, Integer> author = authors.get(position);

            NameValueViewHolder holder;
            View view;

            // A new row is inflated only when no recycled view is offered. Its holder is stored as
            // the tag, so reused rows skip findViewById.
            if (convertView == null) {
                view = inflater.inflate(R.layout.search_count_list_item, parent, false);
                holder = new NameValueViewHolder();
                holder.tvName = view.findViewById(R.id.tv_name);
                holder.tvCount = view.findViewById(R.id.tv_count);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (NameValueViewHolder) convertView.getTag();
            }

            holder.tvName.setText(author.getKey());
            // MessageFormat formats the Integer with the locale's number format, so in an English
            // locale 1234 shows as "(1,234)".
            holder.tvCount.setText(MessageFormat.format("({0})", author.getValue()));
            return view;
        }
    }

    static class NameValueViewHolder {
        TextView tvName;
        TextView tvCount;
    }

    /**
     * Runs on the main thread. Only Load_Complete with a result of the last load started replaces
     * the list and enables the filter buttons.
     */
    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // arg1 carries the load number. The increment and this check both run on the main
            // thread, so a stale result is dropped. Load_Data messages fall through, and returning
            // true marks every message handled.
            if (msg.what == Load_Complete && msg.obj != null && msg.arg1 == loads) {
                list = (List<Poem>) msg.obj;
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                btnAll.setEnabled(true);
                btnAuthor.setEnabled(true);
                btnType.setEnabled(true);
                btnSearch.setEnabled(true);
            }
            return true;
        }
    }

}
