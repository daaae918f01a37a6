package com.sollaza.businesscontrol.bean;

/**
 * 功能:评论
 */
public class CommentBean {
}
