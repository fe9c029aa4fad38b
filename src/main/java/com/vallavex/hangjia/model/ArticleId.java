/*
 * Article id whose equality and hash use only art_id, so contains and hash lookups treat equal ids
 * as one entry.
 */
package com.vallavex.hangjia.model;

/**
 * 文章id，列表用contains去重，所以按art_id比较
 */
public class ArticleId {
	private int art_id;

	public void setArt_id(int art_id) {
		this.art_id = art_id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ArticleId && ((ArticleId) o).art_id == art_id;
	}

	@Override
	public int hashCode() {
		return art_id;
	}
}
