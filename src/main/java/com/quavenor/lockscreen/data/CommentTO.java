/*
 * Data object for one tag text on an image, holding its ID and approval count on top of the fields
 * of ResourceTO.
 */
package com.quavenor.lockscreen.data;

/**
 * 图片的一个标签
 */
public class CommentTO extends ResourceTO {
	public String comment;
	public long commentId;
	public int approveCnt;
}
