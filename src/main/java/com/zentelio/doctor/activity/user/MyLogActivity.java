/*
 * Shows every plain file in the log directory in one TextView, newest first. Each file appears as
 * its name, then its lines, then a blank line. If the directory is missing, unreadable or empty, a
 * placeholder text is shown instead.
 */
package com.zentelio.doctor.activity.user;

import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.finals.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 我的日志：日志目录（AppConfig.LOGCAT_DIR）中的日志文件，新的在前
 */
public class MyLogActivity extends BaseActivity {
	private TextView tv_log;

	public MyLogActivity() {
		super(R.layout.act_my_log);
	}

	@Override
	public void findIds() {
		initTitle("我的日志");
		tv_log = (TextView) findViewById(R.id.tv_log);
	}

	@Override
	public void initViews() {
		// listFiles returns null when the path is not a readable directory, so both null and an
		// empty array lead to the placeholder.
		File[] files = new File(AppConfig.LOGCAT_DIR).listFiles();
		if (files == null || files.length == 0) {
			tv_log.setText("暂无日志");
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// The arguments are swapped to sort by modification time, newest first; for
				// example, times 200 and 100 end up in the order 200, 100.
				return Long.compare(f2.lastModified(), f1.lastModified());
			}
		});
		StringBuilder sb = new StringBuilder();
		for (File file : files) {
			// Subdirectories are skipped and add nothing to the text.
			if (!file.isFile())
				continue;
			sb.append(file.getName()).append('\n');
			// On a read error, the lines already appended stay and the loop moves on to the next
			// file.
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String line;
				while ((line = reader.readLine()) != null)
					sb.append(line).append('\n');
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			sb.append('\n');
		}
		tv_log.setText(sb);
	}
}
