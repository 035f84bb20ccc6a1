/*
 * An immutable, serializable pair of a row title and an image URL, kept inside the stored
 * ConfigModel. Equality and hash use both fields, either of which may be null, so rows read back
 * from the file equal freshly built ones.
 */
package com.zalralor.models;

import java.io.Serializable;
import java.util.Objects;

/**
 * One row of the config: a title and its image URL.
 */
public class DataRow implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private final String title;
	private final String imageUrl;
	
	public DataRow(String title, String imageUrl) {
		this.title = title;
		this.imageUrl = imageUrl;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	@Override
	public boolean equals(Object o) {
		return o instanceof DataRow && Objects.equals(title, ((DataRow) o).title) && Objects.equals(imageUrl, ((DataRow) o).imageUrl);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(title, imageUrl);
	}
}
