// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): UTF-8 form fields, multipart/form-data once a File is added.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private static final String BOUNDARY = "----xutilsFormBoundary7d4a6d158c9";

	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();

	public RequestParams() {
	}

	/** null 值按空串发出 */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	/** null 文件略过 */
	public void addBodyParameter(String key, File file) {
		if (file != null) {
			fileParams.add(new Object[] { key, file });
		}
	}

	public String getContentType() {
		if (fileParams.isEmpty()) {
			return "application/x-www-form-urlencoded; charset=UTF-8";
		}
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	public void writeTo(OutputStream out) throws IOException {
		if (fileParams.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String[] p : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
			}
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		for (String[] p : bodyParams) {
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p[1] + "\r\n");
		}
		for (Object[] p : fileParams) {
			File file = (File) p[1];
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			try (InputStream in = new FileInputStream(file)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			}
			write(out, "\r\n");
		}
		write(out, "--" + BOUNDARY + "--\r\n");
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}
}
