package com.zentelio.doctor.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zentelio.doctor.finals.AppConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * 食物数据库：第一次打开时按 assets/food 下的表结构和数据建库
 */
public class DbHelpFood {

	public SQLiteDatabase openDatabase(Context context) {
		new File(AppConfig.DIR_DB).mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(AppConfig.DIR_DB_FOOD, null);
		// 版本号为0表示库还没建好（新文件或上次建库失败）
		if (db.getVersion() == 0) {
			db.beginTransaction();
			try {
				for (String sql : read(context, "food/food_schema.sql").split(";")) {
					if (sql.trim().length() > 0)
						db.execSQL(sql);
				}
				for (String line : read(context, "food/food_data.txt").split("\n")) {
					if (line.trim().length() == 0 || line.startsWith("#"))
						continue;
					// 表名<TAB>各列的值，值按参数传入
					String[] cols = line.split("\t");
					StringBuilder marks = new StringBuilder("?");
					for (int i = 2; i < cols.length; i++)
						marks.append(",?");
					db.execSQL("insert into " + cols[0] + " values(" + marks + ")", Arrays.copyOfRange(cols, 1, cols.length));
				}
				db.setVersion(1);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		return db;
	}

	private String read(Context context, String name) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
				sb.append(line).append('\n');
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}
}
