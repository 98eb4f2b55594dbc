/*
 * Lists the user's favorite poems and manages one voice recording per poem, kept in the cache
 * directory under the MD5 of author plus title with an .amr suffix. DataLoader reads the favorites
 * on a worker thread, and the main-looper handler then gives the same List object to MyAdapter, so
 * a removal through either reference changes both. Tapping a row opens ContentActivity, and the
 * row is removed when that screen returns with favoriteState false. A long press offers removing
 * or opening the favorite and, when a recording exists, deleting, exporting or sharing it. Export
 * takes two steps: the menu stores the file in recordFile and launches the document picker, then
 * onActivityResult copies the recording to the chosen location.
 */
package org.valneno.tang300;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.valneno.business.Commons;
import org.valneno.business.DataLoader;
import org.valneno.business.MD5Utils;
import org.valneno.vo.Poem;

/**
 * [我的收藏]页面
 */
public class FavoriteActivity extends AdActivity {
    private static final String TAG = "FavoriteActivity";

    RecyclerView recyclerView;
    List<Poem> list = new ArrayList<>();
    MyAdapter adapter;
    private static final int Load_Data = 0x1000;
    /**
     * Sent by the loader thread after list has been assigned; handleMessage then hands list to the
     * adapter.
     */
    private static final int Load_Complete = 0x1001;

    /**
     * Let onActivityResult tell the document picker's result apart from ContentActivity's.
     */
    private static final int REQUEST_CODE_FOR_CREATE_FILE = 100;
    private static final int REQUEST_CODE_FOR_DETAILS = 110;

    /**
     * Recording picked by the last long press; onActivityResult still needs it after the picker
     * returns.
     */
    private File recordFile;
    /**
     * Row last opened in ContentActivity; while it is -1, onActivityResult removes nothing.
     */
    private int currentPoemPosition = -1;

    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // The file picker may come back to a recreated screen, so the recording's name is kept.
        if (savedInstanceState != null) recordFile = (File) savedInstanceState.getSerializable("recordFile");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> finish());

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MyAdapter();
        // A one-column grid, which lays the rows out as a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, GridLayoutManager.VERTICAL, 1, getResources().getColor(R.color.gray)));
        recyclerView.setAdapter(adapter);

        loadData();
    }

    /**
     * DataLoader runs on a new thread and assigns list from there; the adapter sees the list only
     * when Load_Complete reaches the main thread.
     */
    private void loadData() {
        handler.sendEmptyMessage(Load_Data);
        new Thread(() -> {
            DataLoader dataLoader = new DataLoader(Commons.language);
            // Inside the lambda, this is the activity, which is passed as the Context.
            list = dataLoader.getFavoriteList(this);
            Log.d(TAG, "favorite size : " + list.size());

            handler.sendEmptyMessage(Load_Complete);
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("recordFile", recordFile);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_CREATE_FILE) {
                if (data != null) {
                    Uri newFileUri = data.getData();
                    Uri recordUri;
                    // On N and later the recording is read through the app's FileProvider content
                    // URI. The authority must match a provider the app declares, and the file must
                    // lie in one of its configured paths, or getUriForFile throws.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        recordUri = FileProvider.getUriForFile(getApplicationContext(), "org.valneno.tang300.fileprovider", recordFile);
                    }else{
                        recordUri = Uri.fromFile(recordFile);
                    }

                    if (exportFileFromUri(recordUri, newFileUri)) {
                        Snackbar.make(recyclerView, "录音已保存", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(recyclerView, R.string.record_export_failure, Snackbar.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == REQUEST_CODE_FOR_DETAILS) {
                // A false favoriteState, which is also the default when the extra is missing,
                // removes the row that was opened.
                if (currentPoemPosition >= 0) {
                    boolean isFavorite = data.getBooleanExtra("favoriteState", false);
                    if (!isFavorite) {
                        list.remove(currentPoemPosition);
                        adapter.notifyItemRemoved(currentPoemPosition);
                        // The range change rebinds the later rows, so their 1-based numbers and
                        // captured positions move down by one.
                        adapter.notifyItemRangeChanged(currentPoemPosition, list.size());
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //将sourceFileUri指向的文件拷贝到newFileUri，失败时返回false
    private boolean exportFileFromUri(Uri sourceFileUri, Uri newFileUri) {
        // try-with-resources closes both streams. A null stream from the resolver skips the copy
        // and returns false, and any IOException, including a missing source file, also gives
        // false.
        try (InputStream in = getContentResolver().openInputStream(sourceFileUri);
             OutputStream out = getContentResolver().openOutputStream(newFileUri)) {
            byte[] buffer = new byte[1024];
            if (in != null && out != null) {
                // read returns -1 at end of stream, which ends the loop; with a non-empty buffer
                // it does not return 0 before that.
                while (true) {
                    int i = in.read(buffer);
                    if (i > 0) {
                        out.write(buffer, 0, i);
                    }else{
                        break;
                    }
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取要打开的文件对应的 MIME 类型
    private String getMIMEType(File file) {
        String end = file.getName()
                .substring(file.getName().lastIndexOf(".") + 1)
                .toLowerCase(Locale.getDefault());
        String type = null;
        if (end.equals("mp3") || end.equals("aac") || end.equals("amr") || end.equals("mpeg") || end.equals("mp4")) {
            type = "audio";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") ) {
            type = "image";
        } else {
            type = "*";
        }
        type += "/" + end;
        return type;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NotifyDataSetChanged")
    class MyHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // Hands the loaded list to the adapter and redraws all rows; until then getItemCount
            // returns 0.
            if (message.what == Load_Complete) {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {
        /**
         * After setList it refers to the same object as the activity's list; the long-press
         * removals go through this reference.
         */
        private List<Poem> list;

        public List<Poem> getList() {
            return list;
        }

        public void setList(List<Poem> list) {
            this.list = list;
        }

        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // With attachToRoot false, RecyclerView adds the row itself while parent still
            // supplies the layout params.
            @SuppressLint("inflateParams") View view = inflater.inflate(R.layout.list_item, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, @SuppressLint("RecyclerView") final int position) {
            final Poem poem = list.get(position);
            // 1-based row number, e.g. position 0 shows 1.
            holder.tvSum.setText(String.valueOf(position + 1));
            holder.tvTitle.setText(MessageFormat.format("《{0}》", poem.getTitle()));
            holder.tvType.setText(MessageFormat.format("{0} {1}", poem.getAuthor(), poem.getType()));
            // The recording icon appears only if this poem's cache file exists. The name must be
            // built exactly as in the long-press handler, or the icon and the menu will disagree.
            if (new File(FavoriteActivity.this.getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr").exists()) {
                holder.ivRecord.setVisibility(View.VISIBLE);
            } else {
                holder.ivRecord.setVisibility(View.GONE);
            }
            // position is captured at bind time. The notifyItemRangeChanged calls after each
            // removal rebind the later rows, which keeps these captured values current.
            holder.itemView.setOnClickListener(view -> {
                currentPoemPosition = position;
                Intent intent = new Intent(FavoriteActivity.this, ContentActivity.class);
                intent.putExtra("poem", poem);
                intent.putExtra("isShowFavorite", false);
                startActivityForResult(intent, REQUEST_CODE_FOR_DETAILS);
            });
            holder.itemView.setOnLongClickListener(view -> {
                // Kept in the field rather than a local so that onActivityResult can copy the file
                // after the document picker returns.
                recordFile = new File(FavoriteActivity.this.getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
                String[] action;
                // Menu indices match the switch cases. Without a recording only indices 0 and 1
                // exist, so cases 2 to 4 run only when the file is present.
                if (recordFile.exists())
                    action = new String[]{ getString(R.string.favority_remove), getString(R.string.favorite_open),
                            getString(R.string.record_remove), getString(R.string.record_export), getString(R.string.record_share) };
                else
                    action = new String[]{ getString(R.string.favority_remove), getString(R.string.favorite_open) };
                @SuppressLint("ShowToast")
                AlertDialog alertDialog = new AlertDialog.Builder(FavoriteActivity.this)
                        .setTitle(R.string.favority_option_title)
                        .setItems(
                                action, (dialogInterface, which) -> {
                                    switch (which) {
                                        case 0: //取消收藏
                                            DataLoader dataLoader = new DataLoader(Commons.language);
                                            // Removed from storage first, then from the shared
                                            // list, so the activity's list shrinks as well.
                                            dataLoader.removeFavorite(FavoriteActivity.this, poem);
                                            list.remove(position);
                                            notifyItemRemoved(position);
                                            notifyItemRangeChanged(position, list.size());
                                            break;
                                        case 1: //打开
                                            currentPoemPosition = position;
                                            Intent intent = new Intent(FavoriteActivity.this, ContentActivity.class);
                                            intent.putExtra("poem", poem);
                                            intent.putExtra("isShowFavorite", false);
                                            FavoriteActivity.this.startActivityForResult(intent, REQUEST_CODE_FOR_DETAILS);
                                            break;
                                        case 2: //删除录音
                                            // Rebinding the row checks the file again and hides
                                            // the recording icon.
                                            if (recordFile.delete()) {
                                                FavoriteActivity.this.adapter.notifyItemChanged(position);
                                            }
                                            break;
                                        case 3: //保存到手机文件夹
                                            // Lets the user choose where to save, with
                                            // author-title as the suggested name. The chosen URI
                                            // comes back to onActivityResult under
                                            // REQUEST_CODE_FOR_CREATE_FILE, where recordFile is
                                            // copied into it.
                                            Intent intentCreate = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                                            intentCreate.addCategory(Intent.CATEGORY_OPENABLE);
                                            intentCreate.setType(getMIMEType(recordFile));
                                            intentCreate.putExtra(Intent.EXTRA_TITLE, poem.getAuthor() + "-" + poem.getTitle());
                                            FavoriteActivity.this.startActivityForResult(intentCreate, REQUEST_CODE_FOR_CREATE_FILE);
                                            break;
                                        case 4: //分享
                                            Intent intentShare = new Intent(Intent.ACTION_SEND);
                                            Uri audioUri;
                                            // On N and later the share carries a FileProvider
                                            // content URI with a read grant so the receiving app
                                            // can open it; earlier versions send the file URI
                                            // itself.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                                audioUri = FileProvider.getUriForFile(getApplicationContext(),
                                                        "org.valneno.tang300.fileprovider",
                                                        recordFile);
                                                intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            }else{
                                                audioUri = Uri.fromFile(recordFile);
                                            }
                                            Log.d(TAG, "recordFile : " + recordFile.getAbsolutePath());
                                            Log.d(TAG, "audioUri : " + audioUri);

                                            intentShare.setDataAndType(audioUri, "audio/*");
                                            intentShare.putExtra(Intent.EXTRA_STREAM, audioUri);
                                            startActivity(Intent.createChooser(intentShare, "share"));
                                            break;
                                    }
                                })
                        .create();
                alertDialog.show();
                return true;
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while loading is still under way, because setList has not run yet.
            return list == null ? 0 : list.size();
        }

        /**
         * Holds the four row views so onBindViewHolder can fill them without looking them up
         * again.
         */
        public class VH extends RecyclerView.ViewHolder {
            ImageView ivRecord;
            TextView tvSum;
            TextView tvTitle;
            TextView tvType;

            VH(@NonNull View itemView) {
                super(itemView);
                tvSum = itemView.findViewById(R.id.tv_sum);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvType = itemView.findViewById(R.id.tv_type);
                ivRecord = itemView.findViewById(R.id.iv_record);
            }
        }
    }
}
