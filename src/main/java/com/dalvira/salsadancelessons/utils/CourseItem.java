/*
 * Holds one video's listing data in fields set once by the constructor and read through getters;
 * the class itself offers no setters.
 */
package com.dalvira.salsadancelessons.utils;

public class CourseItem {
	String  videoName;
	int lock;
	String playlist;
	String duration;
	String thumbImg;
	String videoID;
	
	/**
	 * Argument order differs from the field order, and five parameters are Strings, so swapped
	 * arguments still compile.
	 */
	public CourseItem(String playlist,String duration, int lock ,String thumbImg, String videoID, String videoName)
	{
		super();
		this.playlist = playlist;
		this.duration = duration;
		this.lock = lock;
		this.thumbImg = thumbImg;
		this.videoID = videoID;
		this.videoName = videoName;
	}

	public String getPlaylist()
	{
		return playlist;
	}
	
	public String getDuration()
	{
		return duration;
	}

	public int getLock()
	{
		return lock;
	}
	
	public String getThumbImg()
	{
		return thumbImg;
	}
	
	public String getVideoID()
	{
		return videoID;
	}
	
	public String getVideoName()
	{
		return videoName;
	}
	

}
