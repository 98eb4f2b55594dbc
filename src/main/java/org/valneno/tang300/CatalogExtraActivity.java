/*
 * Shows a list of poems from DataLoader's extra set and lets the user narrow it by author, by a
 * search with four modes, or by the groups that getChaodais returns. Each load runs DataLoader on
 * a new thread and posts a Load_Complete message to a handler on the main looper. That message
 * carries a number taken from loads, and the handler uses it to swap the list into MyAdapter and
 * enable the four buttons. Rows whose poem has a cached .amr recording show a marker, and a long
 * press offers to delete, export or share it. The recordFile field links that long press to
 * onActivityResult, where the document chosen for an export receives a copy of the recording.
 */
package org.valneno.tang300;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

public class CatalogExtraActivity extends AdActivity {
    private final static String TAG = CatalogExtraActivity.class.getSimpleName();

    /**
     * MyHandlerCallback reacts only to Load_Complete, which carries the load number in arg1 and
     * the poem list in obj.
     */
    private final static int Load_Data = 0x1000;
    private final static int Load_Complete = 0x1001;

    /**
     * Request code for the create-document picker opened by the export choice; onActivityResult
     * copies the recording only for this code and treats any other successful result as a return
     * from a poem screen.
     */
    private final static int REQUEST_CODE_FOR_CREATE_FILE = 100;

    /**
     * Bound to the main looper in onCreate, so handleMessage runs on the UI thread even though
     * messages are sent from worker threads; it must exist before the first loadData call.
     */
    Handler handler;

    RecyclerView recyclerView;
    MyAdapter adapter;
    Button btnAll, btnAuthor, btnSearch, btnType;
    DataLoader dataLoader;

    /**
     * Latest list accepted by the handler; it is the same object that is passed to
     * MyAdapter.setList.
     */
    List<Poem> list = new ArrayList<>();
    /**
     * Number of the load started last; a load's result is shown only while no later one was
     * started, so a slower earlier load cannot replace it.
     */
    int loads;
    /**
     * Toggle flags for the name and count headers of the author dialog, passed to sortAuthors as
     * its third argument and reset to 1 and 0 every time that dialog opens.
     */
    int sortName = 1;
    int sortCount = 1;

    /**
     * Recording picked by the last long press; the export result reads it, so it must still point
     * at that file when the picker returns.
     */
    private File recordFile;

    ImageView ivTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catelog_extra);
        // The file picker may come back to a recreated screen, so the recording's name is kept.
        if (savedInstanceState != null) recordFile = (File) savedInstanceState.getSerializable("recordFile");

        handler = new Handler(getMainLooper(), new MyHandlerCallback());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> finish());

        ivTag = findViewById(R.id.iv_tag);
        ivTag.setOnClickListener(view -> {
            Intent intent = new Intent(this, TagActivity.class);
            startActivity(intent);
        });

        dataLoader = new DataLoader(Commons.language);

        recyclerView = findViewById(R.id.recyclerView);
        btnAll = findViewById(R.id.btn_all);
        btnAuthor = findViewById(R.id.btn_author);
        btnSearch = findViewById(R.id.btn_search);
        btnType = findViewById(R.id.btn_type);

        // These stay disabled until the first non-null list arrives, when MyHandlerCallback
        // enables all four together.
        btnAll.setEnabled(false);
        btnAuthor.setEnabled(false);
        btnSearch.setEnabled(false);
        btnType.setEnabled(false);

        // Show all reloads the full extra list under a new load number, so the result of any
        // filter load still running is dropped when it completes.
        btnAll.setOnClickListener(view -> loadData());
        btnAuthor.setOnClickListener(view -> showAuthorDialog());
        btnSearch.setOnClickListener(view -> showSearchDialog());
        btnType.setOnClickListener(view -> showTypeDialog());

        adapter = new MyAdapter();
        // A grid with one column lays the rows out as a plain list, with a gray RecycleViewDivider
        // between them.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, GridLayoutManager.VERTICAL, 1, getResources().getColor(R.color.gray)));
        recyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * Starts a load of the whole extra list. The load number is taken on the main thread before
     * the worker starts, and the worker hands it back in arg1 so the handler can tell whether a
     * newer load has begun since. It must be called on the main thread, where loads is also read.
     */
    private void loadData() {
        handler.sendEmptyMessage(Load_Data);
        int load = ++loads;
        new Thread(() -> {
            List<Poem> poemList = dataLoader.getExtraList();
            Message msg = handler.obtainMessage(Load_Complete, load, 0);
            msg.obj = poemList;
            handler.sendMessage(msg);
        }).start();
    }

    /**
     * Binds a poem list to rows. The list starts null and getItemCount reports 0 until setList is
     * called, and the caller must call notifyDataSetChanged after setting it.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {

        private List<Poem> list;

        public List<Poem> getList() {
            return list;
        }

        public void setList(List<Poem> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View v = layoutInflater.inflate(R.layout.list_item, viewGroup, false);
            return new VH(v);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull MyAdapter.VH vh, int i) {
            // The row number is the position plus one, so the first poem shows 1.
            final Poem poem = list.get(i);
            vh.tvSum.setText(String.valueOf(i + 1));
            vh.tvTitle.setText(MessageFormat.format("『{0}』", poem.getTitle()));
            vh.tvType.setText(MessageFormat.format("{0} - {1}", poem.getChaodai(), poem.getAuthor()));
            // A recording is found by a cache file named from MD5Utils.toMd5 of the author
            // followed by the title, plus .amr. The long press builds the same name again, so both
            // must change together.
            File record = new File(getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
            if (record.exists()) {
                vh.ivRecord.setVisibility(View.VISIBLE);
            } else {
                vh.ivRecord.setVisibility(View.GONE);
            }
            // Opens the poem's detail screen for a result; when it returns with RESULT_OK,
            // onActivityResult rebinds all rows so a recording made there shows its marker.
            vh.itemView.setOnClickListener(view -> {

                Intent intent = new Intent(CatalogExtraActivity.this, ContentExtraActivity.class);
                intent.putExtra("poem", poem);
                startActivityForResult(intent, 4660);

            });

            // The long press stores the row's recording in recordFile and shows the menu only if
            // that file exists; it returns true in both cases, so the long press is always
            // consumed. Delete removes the file and rebinds so the marker hides. Export opens a
            // create-document picker named author-title with the type from getMIMEType, which here
            // gives audio/amr. Share sends the file to a chooser.
            vh.itemView.setOnLongClickListener(view -> {
                // 如果存在录入文件，弹出菜单
                recordFile = new File(getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
                if (recordFile.exists()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(CatalogExtraActivity.this)
                            .setTitle("请选择功能").setNeutralButton("删除录音", ((dialogInterface, which) -> {
                                dialogInterface.dismiss();
                                recordFile.delete();
                                adapter.notifyDataSetChanged();
                            })).setNegativeButton("导出录音", ((dialogInterface, which) -> {

                                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType(getMIMEType(recordFile));
                                intent.putExtra(Intent.EXTRA_TITLE, poem.getAuthor() + "-" + poem.getTitle());
                                startActivityForResult(intent, REQUEST_CODE_FOR_CREATE_FILE);
                                dialogInterface.dismiss();

                            })).setPositiveButton("分享录音", (dialogInterface, which) -> {
                                dialogInterface.dismiss();

                                Intent intent = new Intent(Intent.ACTION_SEND);
                                Uri audioUri;
                                // Before Android N a file Uri is used directly. From N on, handing
                                // a file Uri to another app throws, so a FileProvider content Uri
                                // with a read grant is sent instead; the authority string must
                                // match the provider declared for the app.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    audioUri = Uri.fromFile(recordFile);
                                } else {
                                    audioUri = FileProvider.getUriForFile(getApplicationContext(), "org.valneno.tang300.fileprovider", recordFile);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }

                                Log.d(TAG, "recordFile : " + recordFile.getAbsolutePath());
                                Log.d(TAG, "audioUri : " + audioUri);

                                intent.setDataAndType(audioUri, "audio/*");
                                intent.putExtra(Intent.EXTRA_STREAM, audioUri);
                                startActivity(Intent.createChooser(intent, "share"));
                            }).create();
                    alertDialog.show();
                }
                return true;
            });

        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public class VH extends RecyclerView.ViewHolder {
            TextView tvSum, tvTitle, tvType;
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
     * Back finishes the screen directly and reports the key as handled; other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Author filter dialog. It opens with the authors sorted by sortAuthors column 1 with flag 0,
     * and sortCount is set to 0 to match, so the first tap on the count header switches to flag 1.
     * Each header tap fetches the authors again, flips only its own flag and replaces the list
     * adapter.
     */
    protected void showAuthorDialog() {
        sortName = 1;
        sortCount = 0;

        List<Map.Entry<String, Integer>> authorsMap;
        authorsMap = dataLoader.getExtraAuthors();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.search_authors, new LinearLayout(this), false);
        builder.setView(view);

        ListView listView = view.findViewById(R.id.lv);
        TextView tvSortName = view.findViewById(R.id.tv_sort_name);
        TextView tvSortCount = view.findViewById(R.id.tv_sort_count);
        // Example: on open sortName is 1, so the first tap sets it to 0 and sorts column 0 with 0,
        // and a second tap sets it back to 1.
        tvSortName.setOnClickListener(v -> {
            if (sortName == 0) {
                sortName = 1;
                List<Map.Entry<String, Integer>> authors = dataLoader.getExtraAuthors();
                List<Map.Entry<String, Integer>> sortedAuthors = dataLoader.sortAuthors(authors, 0, sortName);
                listView.setAdapter(new NameValueAdapter(this, sortedAuthors));
            } else {
                sortName = 0;
                List<Map.Entry<String, Integer>> authors = dataLoader.getExtraAuthors();
                List<Map.Entry<String, Integer>> sortedAuthors = dataLoader.sortAuthors(authors, 0, sortName);
                listView.setAdapter(new NameValueAdapter(this, sortedAuthors));
            }
        });
        tvSortCount.setOnClickListener(v -> {
            if (sortCount == 0) {
                sortCount = 1;
                List<Map.Entry<String, Integer>> authors = dataLoader.getExtraAuthors();
                List<Map.Entry<String, Integer>> sortedAuthors = dataLoader.sortAuthors(authors, 1, sortCount);
                listView.setAdapter(new NameValueAdapter(this, sortedAuthors));
            } else {
                sortCount = 0;
                List<Map.Entry<String, Integer>> authors = dataLoader.getExtraAuthors();
                List<Map.Entry<String, Integer>> sortedAuthors = dataLoader.sortAuthors(authors, 1, sortCount);
                listView.setAdapter(new NameValueAdapter(this, sortedAuthors));
            }
        });

        final AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.CENTER);

        // Choosing an author starts a load of that author's poems under a new load number and
        // closes the dialog at once; the list updates when the worker's message arrives.
        listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            Map.Entry<String, Integer> item = (Map.Entry<String, Integer>) adapterView.getAdapter().getItem(i);
            handler.sendEmptyMessage(Load_Data);
            int load = ++loads;
            new Thread(() -> {
                List<Poem> poemList = dataLoader.getExtraList(item.getKey());
                Message msg = handler.obtainMessage(Load_Complete, load, 0);
                msg.obj = poemList;
                handler.sendMessage(msg);
            }).start();
            dialog.dismiss();
        });

        // The opening list is set through post, from the authors read when the dialog was built.
        listView.post(() -> {
            List<Map.Entry<String, Integer>> sortedAuthors = dataLoader.sortAuthors(authorsMap, 1, 0);
            listView.setAdapter(new NameValueAdapter(this, sortedAuthors));
        });

        dialog.show();
    }


    /**
     * Search dialog. History chips come from the comma-joined config value searchWord, and a
     * checked chip copies its text into the field. The search button saves the word to the front
     * of the history and starts a load in the mode chosen by the radio group.
     */
    private void showSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.search_extra_dialog, new LinearLayout(this), false);
        builder.setView(view);

        RadioGroup radioGroup = view.findViewById(R.id.radioGroup1);

        Button searchButton = view.findViewById(R.id.btn_search);
        EditText searchWord = view.findViewById(R.id.et_word);

        ChipGroup chipGroup = view.findViewById(R.id.chip_group_history);

        final AlertDialog alertDialog = builder.create();

        chipGroup.removeAllViews();

        List<String> histories = new ArrayList<>();

        final SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(sp.getString("searchWord", ""))) {
            // The stored value is split on commas and each piece becomes a chip. A chip's close
            // icon removes the first matching entry from histories and writes the rest back joined
            // by commas.
            Collections.addAll(histories, sp.getString("searchWord", "").split(","));
            for (String w : histories) {
                Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.search_chip, chipGroup, false);
                chip.setText(w);
                chipGroup.addView(chip);
                chip.setOnCloseIconClickListener(view1 -> {
                    chipGroup.removeView(chip);
                    histories.remove(chip.getText().toString());
                    String result = TextUtils.join(",", histories.toArray(new String[histories.size()]));
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("searchWord", result);
                    editor.apply();
                });
            }
        }

        // Checking a chip fills the field with its text; when no chip is found for the id, the
        // field is left as it is.
        chipGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if (chip != null)
                searchWord.setText(chip.getText());
        });

        Objects.requireNonNull(alertDialog.getWindow()).setGravity(Gravity.CENTER);

        searchButton.setOnClickListener(v -> {
            // An empty field just closes the dialog, without touching the history or starting a
            // load.
            if (searchWord.getText() != null && searchWord.getText().length() == 0) {
                alertDialog.dismiss();
                return;
            }
            String searchText = Objects.requireNonNull(searchWord.getText()).toString();
            if (!TextUtils.isEmpty(searchText)) {
                // The word moves to the front, after an earlier copy is removed so it appears only
                // once; if the list then holds 8 or more, the last one is dropped. Example: with 7
                // stored, a new word makes 8 and the oldest goes, so at most 7 are kept.
                histories.remove(searchText);
                histories.add(0, searchText);
                if (histories.size() >= 8)
                    histories.remove(histories.size() - 1);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("searchWord", TextUtils.join(",", histories.toArray(new String[histories.size()])));
                editor.apply();
            }
            // Each radio button selects one DataLoader search constant: title, author, content or
            // desc. If none of the four ids is checked, no load starts but the dialog still
            // closes.
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.radio0: {
                    handler.sendEmptyMessage(Load_Data);
                    int load = ++loads;
                    new Thread(() -> {
                        List<Poem> poemList = dataLoader.searchExtra(searchText, DataLoader.SEARCH_TITLE);
                        Message msg = handler.obtainMessage(Load_Complete, load, 0);
                        msg.obj = poemList;
                        handler.sendMessage(msg);
                    }).start();
                }
                break;
                case R.id.radio1: {
                    handler.sendEmptyMessage(Load_Data);
                    int load = ++loads;
                    new Thread(() -> {
                        List<Poem> poemList = dataLoader.searchExtra(searchText, DataLoader.SEARCH_AUTHOR);
                        Message msg = handler.obtainMessage(Load_Complete, load, 0);
                        msg.obj = poemList;
                        handler.sendMessage(msg);
                    }).start();
                }
                break;
                case R.id.radio2: {
                    handler.sendEmptyMessage(Load_Data);
                    int load = ++loads;
                    new Thread(() -> {
                        List<Poem> poemList = dataLoader.searchExtra(searchText, DataLoader.SEARCH_CONTENT);
                        Message msg = handler.obtainMessage(Load_Complete, load, 0);
                        msg.obj = poemList;
                        handler.sendMessage(msg);
                    }).start();
                }
                break;
                case R.id.radio3: {
                    handler.sendEmptyMessage(Load_Data);
                    int load = ++loads;
                    new Thread(() -> {
                        List<Poem> poemList = dataLoader.searchExtra(searchText, DataLoader.SEARCH_DESC);
                        Message msg = handler.obtainMessage(Load_Complete, load, 0);
                        msg.obj = poemList;
                        handler.sendMessage(msg);
                    }).start();
                }
                break;
            }
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

    /**
     * Group filter dialog. It lists the getChaodais entries with their counts and, on a choice,
     * loads getListByChaodai for that key under a new load number.
     */
    protected void showTypeDialog() {
        final List<Map.Entry<String, Integer>> typeWithCount = dataLoader.getChaodais();
        AlertDialog.Builder builder = new AlertDialog.Builder(CatalogExtraActivity.this);
        View view = LayoutInflater
                .from(CatalogExtraActivity.this)
                .inflate(R.layout.search_types, new LinearLayout(CatalogExtraActivity.this), false);
        builder.setView(view);
        ListView listView = view.findViewById(R.id.lv);
        final AlertDialog alertDialog = builder.create();

        Objects.requireNonNull(alertDialog.getWindow()).setGravity(Gravity.CENTER);

        listView.setAdapter(new NameValueAdapter(CatalogExtraActivity.this, typeWithCount));
        listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            Map.Entry<String, Integer> item = (Map.Entry<String, Integer>) adapterView.getAdapter().getItem(i);
            handler.sendEmptyMessage(Load_Data);
            int load = ++loads;
            new Thread(() -> {
                List<Poem> poemList = dataLoader.getListByChaodai(item.getKey());
                Message msg = handler.obtainMessage(Load_Complete, load, 0);
                msg.obj = poemList;
                handler.sendMessage(msg);
            }).start();
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("recordFile", recordFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_CREATE_FILE) {
                if (data != null) {
                    Uri src;
                    Uri uri = data.getData();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        src = Uri.fromFile(recordFile);
                    } else {
                        src = FileProvider.getUriForFile(getApplicationContext(), "org.valneno.tang300.fileprovider", recordFile);
                    }
                    // The copy runs on the main thread; the snackbar says whether it succeeded.
                    if (exportFileFromUri(src, uri)) {
                        Snackbar.make(recyclerView, "录音已保存", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(recyclerView, R.string.record_export_failure, Snackbar.LENGTH_LONG).show();
                    }
                }
            } else {
                adapter.notifyDataSetChanged(); //重新加载一次，以便在录入后重新显示录音标记
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 导出录音
     *
     * @param src  录音文件的源Uri
     * @param dest 文件路径的目标Uri
     * @return false if a stream did not open or the copy failed
     */
    private boolean exportFileFromUri(Uri src, Uri dest) {
        // Copies in 1024-byte chunks until read returns zero or less; try-with-resources closes
        // both streams. An IOException is printed and leads to false.
        try (InputStream inputStream = getContentResolver().openInputStream(src);
             OutputStream outputStream = getContentResolver().openOutputStream(dest)) { // 如果想追加文件就采用"wa"的模式
            byte[] buffer = new byte[1024];
            int byteRead;
            // Either resolver call may return null; in that case nothing is copied and false is
            // returned.
            if (inputStream != null && outputStream != null) {
                while ((byteRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, byteRead);
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getMIMEType(File file) {
        String typeFormat = file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase(Locale.getDefault());
        String type = "*";
        if (typeFormat.equals("mp3") || typeFormat.equals("aac") ||
                typeFormat.equals("amr") || typeFormat.equals("mpeg") ||
                typeFormat.equals("mp4")) {
            type = "audio";
        } else if (typeFormat.equals("jpg") || typeFormat.equals("gif") ||
                typeFormat.equals("png") || typeFormat.equals("jpeg")) {
            type = "image";
        }
        return type + "/" + typeFormat;
    }

    /**
     * Holds one row's two text views, stored as the row view's tag so reused rows skip
     * findViewById.
     */
    static class NameValueViewHolder {
        TextView tvName;
        TextView tvCount;
    }

    /**
     * ListView adapter over name and count entries, used by both the author and group dialogs.
     * Positions double as item ids, and getItem returns the entry itself, which the click
     * listeners cast back.
     */
    class NameValueAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<Map.Entry<String, Integer>> authors;

        NameValueAdapter(Context context, List<Map.Entry<String, Integer>> authors) {
            this.inflater = LayoutInflater.from(context);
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

            Map.Entry<String, Integer> item = authors.get(position);
            NameValueViewHolder holder;
            if (convertView == null) {
                holder = new NameValueViewHolder();
                convertView = inflater.inflate(R.layout.search_count_list_item, parent, false);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.tvCount = convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (NameValueViewHolder) convertView.getTag();
            }
            holder.tvName.setText(item.getKey());
            // The count is shown in parentheses through MessageFormat, which formats the number
            // for the default locale; for example 1234 becomes (1,234) in an English locale.
            holder.tvCount.setText(MessageFormat.format("({0})", item.getValue()));
            return convertView;
        }
    }

    /**
     * Runs on the main thread through the handler. A current Load_Complete with a null list leaves
     * the shown list and buttons as they were, and every message is reported as handled.
     */
    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(@NonNull Message message) {
            // A result of an earlier load than the last one started is dropped.
            if (message.what == Load_Complete && message.arg1 == loads) {
                if (message.obj != null) {
                    // The activity list and the adapter list are set to the same object before the
                    // rows are rebound.
                    list = (List<Poem>) message.obj;
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();

                    btnAll.setEnabled(true);
                    btnAuthor.setEnabled(true);
                    btnSearch.setEnabled(true);
                    btnType.setEnabled(true);
                }
            }
            return true;
        }
    }
}
