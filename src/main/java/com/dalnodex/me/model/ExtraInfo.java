/*
 * Serializable holder for an audio's song metadata plus a head image url and nickname; every field
 * is private and written through a plain setter.
 */
package com.dalnodex.me.model;

import java.io.Serializable;

/**
 * 音频额外信息
 * 
 *
 */
public final class ExtraInfo implements Serializable {
	/**
	 * 歌曲名
	 */
	private String name;
	
	/**
	 * 演唱歌手
	 */
	private String artist;
	
	/**
	 * 所属专辑
	 */
	private String album;
	
	/**
	 * url地址
	 */
	private String url;
	
	/**
	 * 歌词
	 */
	private String lyrics;
	
	/**
	 * 专辑封面
	 */
	private String cover;
	
	/**
	 * 流派
	 */
	private String genre;
	
	/**
	 * 发行年份
	 */
	private String year;
	
	/**
	 * 发行日期
	 */
	private String publishDate;
	
	/**
	 * Each setter stores the value as given, null or empty included, with no checks.
	 */
	public final void setName(String name) {
		this.name = name;
	}
	public final void setArtist(String artist) {
		this.artist = artist;
	}
	public final void setAlbum(String album) {
		this.album = album;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}
	public final void setCover(String cover) {
		this.cover = cover;
	}
	public final void setGenre(String genre) {
		this.genre = genre;
	}
	public final void setYear(String year) {
		this.year = year;
	}
	public final void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	/**
	 * 头像url和昵称 (set by the H5 login page)
	 */
	private String headUrl;
	/**
	 * The class declares no serialVersionUID, so adding or renaming fields changes the default
	 * one, and copies serialized earlier stop loading.
	 */
	private String nickname;

	public final void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
