/*
 * Downloads a JSON document over HTTP in the constructor and turns each entry of its "tabs" array
 * into a DataRow, in array order. The constructor either returns with every row filled or throws
 * AppInitException. Equality goes by the row list, so a stored copy can be compared with a fresh
 * fetch.
 */
package com.zalralor.config;

import com.zalralor.exceptions.AppInitException;
import com.zalralor.models.DataRow;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The remote config, fetched on construction: {"tabs":[{"title":..., "image":...}, ...]}.
 */
public class ConfigModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private final List<DataRow> rows = new ArrayList<DataRow>();
	
	public ConfigModel(String url) throws AppInitException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new AppInitException("config answered " + connection.getResponseCode(), null);
				}
				JSONArray tabs = new JSONObject(read(connection.getInputStream())).getJSONArray("tabs");
				for(int i = 0; i < tabs.length(); i++) {
					JSONObject tab = tabs.getJSONObject(i);
					rows.add(new DataRow(tab.getString("title"), tab.getString("image")));
				}
			} finally {
				connection.disconnect();
			}
		} catch(AppInitException e) {
			// This catch comes first so that the non-200 error is rethrown as it is rather than
			// wrapped a second time below. I/O errors and a missing "tabs", "title" or "image" key
			// are wrapped with the URL.
			throw e;
		} catch(Exception e) {
			throw new AppInitException("failed to fetch config from " + url, e);
		}
	}
	
	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for(int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		// Decoding once, after every byte has arrived, keeps a UTF-8 character that is split
		// across two 4096-byte reads intact.
		return out.toString("UTF-8");
	}
	
	public List<DataRow> getRows() {
		return rows;
	}
	
	@Override
	public boolean equals(Object o) {
		return o instanceof ConfigModel && rows.equals(((ConfigModel) o).rows);
	}
	
	@Override
	public int hashCode() {
		return rows.hashCode();
	}
}
