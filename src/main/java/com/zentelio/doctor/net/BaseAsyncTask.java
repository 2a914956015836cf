/*
 * Sends one POST per execute call and delivers a parsed BaseModel on the main thread. execute
 * shows an optional progress dialog and queues the work on one shared background thread. There,
 * post writes a form or multipart body and reads the reply, and parse turns the JSON envelope into
 * a BaseModel. finish then dismisses the dialog and calls the callback. IO errors and parse errors
 * become a failed BaseModel instead of an exception, so the callback sees them through onTaskFail.
 */
package com.zentelio.doctor.net;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zentelio.doctor.utils.DialogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络请求：data 以表单、files 以 multipart 提交到 config 的地址，结果在主线程回调
 */
public class BaseAsyncTask {
	// 服务地址设置，如 http://127.0.0.1:8123，替换请求地址的 scheme://host:port
	public static final String SERVER_PROPERTY = "zentelio.server";

	// 请求按 execute 的顺序逐个执行，回答也按发送的顺序到达
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		// Daemon threads do not keep the JVM from exiting, and work still queued at that point is
		// dropped.
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BaseAsyncTask");
			thread.setDaemon(true);
			return thread;
		}
	});

	private ProcotolCallBack callBack;
	private Activity activity;
	private String msg;
	private Dialog dialog;
	/**
	 * Bound to the main looper in the constructor, so the object can be built on any thread and
	 * results still land on the UI thread.
	 */
	private Handler handler;

	/**
	 * Without an activity no progress dialog is shown.
	 */
	public BaseAsyncTask(ProcotolCallBack callBack) {
		this(callBack, null, null);
	}

	/**
	 * @param activity 不为空时请求期间显示 msg
	 */
	public BaseAsyncTask(ProcotolCallBack callBack, Activity activity, String msg) {
		this.callBack = callBack;
		this.activity = activity;
		this.msg = msg;
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 有设置时把地址的 scheme://host:port 换成设置的地址，路径不变
	 */
	public static String applyServer(String address) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (TextUtils.isEmpty(server) || address == null
				|| !(address.startsWith("http://") || address.startsWith("https://"))) {
			return address;
		}
		int start = address.indexOf("://") + 3;
		int end = address.indexOf('/', start);
		String path = end == -1 ? "" : address.substring(end);
		// Drops one trailing slash so that joining with a path starting with "/" does not give
		// "//".
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + path;
	}

	public void execute(final RequestConfig config) {
		// When an activity is given, this has to be called on the UI thread, because the dialog is
		// created and shown here; a finishing activity gets no dialog.
		if (activity != null && !activity.isFinishing()) {
			dialog = DialogUtil.getProgressDialog(activity, msg);
			dialog.show();
		}
		// Requests from every instance share this one thread, so a slow request delays all later
		// ones.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BaseModel result = request(config);
				handler.post(new Runnable() {
					@Override
					public void run() {
						finish(config, result);
					}
				});
			}
		});
	}

	/**
	 * Runs on the main thread. A dismiss that throws, for example once the dialog's window is
	 * gone, is logged and ignored. The field is then cleared, so a later finish does not touch it.
	 * With a callback set, one of onTaskFail or onTaskSuccess runs, followed by onTaskFinished
	 * with the request code.
	 */
	private void finish(RequestConfig config, BaseModel result) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
		if (callBack == null) {
			return;
		}
		// error 标记失败；成功的回答也可在 error_msg 里带提示
		if (!TextUtils.isEmpty(result.getError())) {
			callBack.onTaskFail(result);
		} else {
			callBack.onTaskSuccess(result);
		}
		callBack.onTaskFinished(config.getRequestCode());
	}

	/**
	 * 在后台线程执行请求并解析
	 */
	private BaseModel request(RequestConfig config) {
		// Two stages with separate messages: IO problems, non-200 replies included, give the
		// network message, while malformed or unexpected JSON gives the parse message.
		String body;
		try {
			body = post(config);
		} catch (IOException e) {
			e.printStackTrace();
			return failModel(config, "网络连接失败，请稍后重试");
		}
		try {
			return parse(config, body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return failModel(config, "数据解析失败");
		}
	}

	/**
	 * Sets error and error_msg to the same text, so the check on error routes the model to
	 * onTaskFail and screens that show error_msg have text; result stays null.
	 */
	private BaseModel failModel(RequestConfig config, String errorMsg) {
		BaseModel model = new BaseModel();
		model.setRequest_code(config.getRequestCode());
		model.setError(errorMsg);
		model.setError_msg(errorMsg);
		return model;
	}

	/**
	 * 解析 {"request_code","result","error","error_msg"}：有 element（cls 为空或 ArrayList）时 result 为 element 的列表，
	 * 否则按 cls 解析；都没有时为 result 的文字
	 */
	private BaseModel parse(RequestConfig config, String body) {
		// Throws, and so ends as the parse failure, when the body is not JSON or its top level is
		// not an object, for example a bare array or an empty reply.
		JsonObject json = JsonParser.parseString(body).getAsJsonObject();
		BaseModel model = new BaseModel();
		model.setRequest_code(config.getRequestCode());
		// getString turns numbers and booleans into text, but an object under these keys makes
		// getAsString throw, which also ends as a parse failure.
		model.setError(getString(json, "error"));
		model.setError_msg(getString(json, "error_msg"));
		model.setMsg(getString(json, "msg"));
		JsonElement result = json.get("result");
		// A missing or null result leaves result null but keeps the error and message fields.
		if (result == null || result.isJsonNull()) {
			return model;
		}
		Class cls = config.getCls();
		Class element = config.getElement();
		Gson gson = new Gson();
		// Examples: element Foo with cls null and result [{...}] gives ArrayList<Foo>, and the
		// same with result "" leaves result null. cls Foo with result "" also leaves it null,
		// while cls String with result 5 gives "5". With neither set, result {"a":1} becomes the
		// text {"a":1}. element is ignored when cls is anything but ArrayList.
		if (element != null && (cls == null || cls == ArrayList.class)) {
			// 要列表时，字符串（如 ""）当作没有结果
			if (result.isJsonArray()) {
				// The parameterized type makes Gson build element objects; a raw ArrayList would
				// hold generic maps instead.
				model.setResult(gson.fromJson(result, TypeToken.getParameterized(ArrayList.class, element).getType()));
			}
		} else if (cls != null) {
			// 要对象时，字符串（如 ""）当作没有结果
			if (!result.isJsonPrimitive() || cls == String.class || cls == Object.class) {
				model.setResult(gson.fromJson(result, cls));
			}
		} else {
			model.setResult(result.isJsonPrimitive() ? result.getAsString() : result.toString());
		}
		return model;
	}

	private String getString(JsonObject json, String key) {
		JsonElement element = json.get(key);
		return element == null || element.isJsonNull() ? "" : element.getAsString();
	}

	/**
	 * The connect timeout is 15 s and the read timeout 30 s. Any code other than 200, other 2xx
	 * codes included, throws, so request reports a network failure, and the connection is
	 * disconnected in every case.
	 */
	private String post(RequestConfig config) throws IOException {
		URL url = new URL(applyServer(config.getWebAddress()));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			Map<String, String> files = config.getFiles();
			// Any non-empty files map switches to multipart, even if every path later turns out to
			// be missing. Otherwise the data goes as a urlencoded form, and a null data map sends
			// an empty body.
			if (files != null && !files.isEmpty()) {
				writeMultipart(conn, config.getData(), files);
			} else {
				writeForm(conn, config.getData());
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			return readString(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private void writeForm(HttpURLConnection conn, Map<String, String> data) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Example: {"a":"x y","b":null} becomes a=x+y&b=, in the map's iteration order.
		if (data != null) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
		}
		byte[] bytes = sb.toString().getBytes("UTF-8");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The exact length has to be set before getOutputStream, which is why the body is built in
		// memory first.
		conn.setFixedLengthStreamingMode(bytes.length);
		OutputStream out = conn.getOutputStream();
		out.write(bytes);
		out.close();
	}

	private void writeMultipart(HttpURLConnection conn, Map<String, String> data, Map<String, String> files)
			throws IOException {
		// The boundary is derived from the current time in milliseconds.
		String boundary = "----BaseAsyncTask" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Chunked mode is used because the total size of the files is not computed up front.
		conn.setChunkedStreamingMode(8192);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (data != null) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
				out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
				out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		for (Map.Entry<String, String> entry : files.entrySet()) {
			// Null paths and paths that are not regular files are skipped silently, and the
			// request still goes out with the remaining parts.
			if (entry.getValue() == null) {
				continue;
			}
			File file = new File(entry.getValue());
			if (!file.isFile()) {
				continue;
			}
			out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
					+ file.getName() + "\"\r\n").getBytes("UTF-8"));
			out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
			// Each file is streamed in 8 KB pieces, and its stream is closed even if a read or
			// write fails.
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		// This closing delimiter, followed by close, completes the body.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Reads the whole reply into memory and decodes it as UTF-8, whatever charset the server
	 * declares; the stream is closed either way.
	 */
	private String readString(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
