/*
 * Builds the home screen: a toolbar whose settings icon opens settings, a background image decoded
 * from an encrypted asset, and tap targets that each open a section of the app. Poem sharing
 * builds today's poem with the current language and passes it to the share screen, and the
 * practice entry opens a dialog with six exercise choices. At the end of setup it asks for
 * notification permission on newer systems and turns on the daily reminder. Back finishes the
 * activity directly, and an exit dialog with a store-page option is available through dialog().
 */
package org.valneno.tang300;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.valneno.business.Commons;
import org.valneno.business.EverydayPoemUtils;
import org.valneno.business.FileEncryptUtils;
import org.valneno.notification.NotificationUtils;
import org.valneno.vo.EverydayPoem;

public class MainActivity extends AdActivity {

	TextView tvEveryday; // 每日鉴赏
	TextView tvPoems;// 目录
	TextView tvExtraPoem;// 课外诗词

	TextView tvExam;// 练习
	TextView tvFavorite;// 最爱
	TextView tvCustom;// 每日定制

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Objects.requireNonNull(getSupportActionBar()).setTitle("");//去掉ActionBar标题
		toolbar.setNavigationIcon(R.drawable.ic_settings_black_24dp);
		toolbar.setNavigationOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));

		// The background asset is stored encrypted; the cipher decodes it as the stream is read,
		// and a failure only prints the stack trace.
		Cipher cipher = null;
		try {
			cipher = FileEncryptUtils.getDecodeAESCipher();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// bm stays null if the asset can't be opened or decoded, and the layout then keeps its own
		// background.
		Bitmap bm = null;
		try (CipherInputStream in = new CipherInputStream(this
				.getResources().getAssets().open("bg/bg39"), cipher)) {
			bm = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		LinearLayout layout = findViewById(R.id.ll_root);

		if (null != bm) {
			layout.setBackground(new BitmapDrawable(getResources(), bm));
		}

		tvEveryday = findViewById(R.id.tv_everyday);
		tvPoems = findViewById(R.id.tv_poems);
		tvExtraPoem = findViewById(R.id.tv_extra_poem);
		tvExam = findViewById(R.id.tv_exam);
		tvFavorite = findViewById(R.id.tv_favorite);

		// 定制分享
		tvCustom = findViewById(R.id.tv_custom);
		tvCustom.setOnClickListener(v -> {
			// The poem is chosen from the map for the language in Commons and today's date, so
			// taps on one day pass the same poem.
			EverydayPoemUtils poemUtils = new EverydayPoemUtils(Commons.language);
			EverydayPoem everydayPoem = poemUtils.getPoem(poemUtils.getPoemsMap(), new Date());

			Intent intent = new Intent(this, ShareActivity.class);

			// The share screen reads the poem under the "everydayPoem" key, so the poem type has
			// to be something an Intent extra can carry.
			intent.putExtra("everydayPoem", everydayPoem);
			startActivity(intent);
		});

		// 每日一诗
		tvEveryday.setOnClickListener(v -> {
			Intent intent = new Intent(this, EveryDayActivity.class);
			// type_before_30 is the type EveryDayActivity receives under "type" for this entry point.
			intent.putExtra("type", Commons.type_before_30);

			startActivity(intent);

		});

		// 最爱
		tvFavorite.setOnClickListener(v -> startActivity(new Intent(this, FavoriteActivity.class)));

		// 目录
		tvPoems.setOnClickListener(v -> startActivity(new Intent(this, CatalogActivity.class)));

		// 年级
		findViewById(R.id.tv_grade).setOnClickListener(v -> startActivity(new Intent(this, CatalogGradeActivity.class)));

		tvExam.setOnClickListener(v -> {
			// The dialog is shown before its window content is set, because an AlertDialog
			// installs its own content when first shown and would cover a layout set earlier.
			final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
			final AlertDialog dialog = builder.create();
			dialog.show();

			Window window = dialog.getWindow();
			window.setContentView(R.layout.dlg_exam_items);

			TextView tvExam1 = window.findViewById(R.id.tv_exam1);
			TextView tvExam2 = window.findViewById(R.id.tv_exam2);
			TextView tvExam3 = window.findViewById(R.id.tv_exam3);
			TextView tvExam4 = window.findViewById(R.id.tv_exam4);
			TextView tvExam5 = window.findViewById(R.id.tv_exam5);
			TextView tvExam6 = window.findViewById(R.id.tv_exam6);

			// Each exercise entry starts its activity and then dismisses the dialog, so the dialog
			// isn't left open on return.
			tvExam1.setOnClickListener(v1 -> {
				startActivity(new Intent(this,
						ExamSentenceActivity.class));
				dialog.dismiss();
			});

			tvExam2.setOnClickListener(v1 -> {
				startActivity(new Intent(this, ExamAuthorActivity.class));
				dialog.dismiss();
			});

			tvExam4.setOnClickListener(v1 -> {
				startActivity(new Intent(this, ExamReorderActivity.class));
				dialog.dismiss();
			});
			tvExam5.setOnClickListener(v1 -> {
				startActivity(new Intent(this, ExamWrongWordActivity.class));
				dialog.dismiss();
			});
			tvExam3.setOnClickListener(v1 -> {
				startActivity(new Intent(this, ExamDifficultyActivity.class));
				dialog.dismiss();

			});

			tvExam6.setOnClickListener(v1 -> {
				startActivity(new Intent(this, GameFlipCardActivity.class));
				dialog.dismiss();

			});
		});

		// 课外诗词
		tvExtraPoem.setOnClickListener(v -> startActivity(new Intent(this, CatalogExtraActivity.class)));

		//创建每日推荐通知提醒（Android 13 起发通知需用户授权）
		if (Build.VERSION.SDK_INT >= 33) {
			// Request code 0 is passed, and the reminder is set right after whether or not the
			// user grants the permission.
			requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
		}
		NotificationUtils.setReminder(getApplicationContext(), true);

	}

	/**
	 * Exit dialog with three choices: exit finishes the activity, support opens this package's
	 * store page, and cancel only closes the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dlg_exit);
		builder.setMessage(R.string.dlg_exit_tip);
		builder.setPositiveButton(R.string.dlg_exit, (dialog, which) -> {
			dialog.dismiss();
			MainActivity.this.finish();
		});
		builder.setNeutralButton(R.string.dlg_support, (dialog, which) -> {
			dialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setData(Uri
					.parse("market://details?id=" + getPackageName()));
			// Devices with no app for store links throw ActivityNotFoundException; it is caught
			// and nothing else happens.
			try {
				startActivity(intent);

			} catch (ActivityNotFoundException e) {

			}
		});
		builder.setNegativeButton(R.string.dlg_cancel, (dialog, which) -> dialog.dismiss());
		AlertDialog dialog = builder.create();
		// 用来设置对话框在窗口中的位置
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

	/**
	 * Only the first back press event (repeat count 0) finishes the activity; repeats from a held
	 * key and all other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			MainActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
