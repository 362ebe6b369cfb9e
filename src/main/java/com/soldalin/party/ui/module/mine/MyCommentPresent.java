/*
 * Loads one page of the user's comments for a tab and flattens each Comment into a head item, one
 * item per reply, and a footer item, which is the order MyCommentAdapter renders. An empty page
 * becomes a Response with null data that keeps the code and msg. For example, comment A with two
 * replies and comment B with none give six items: A-head, A-reply, A-reply, A-foot, B-head,
 * B-foot.
 */
package com.soldalin.party.ui.module.mine;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Comment;
import com.soldalin.party.model.CommentItem;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseTabListPresent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 我的评论
 */

public class MyCommentPresent extends BaseTabListPresent<CommentItem, MyCommentActivity> {

    @Override
    public Observable<Response<List<CommentItem>>> loadTabData(int tabPosition, int page) {
        return loader.getMyCommentList(page, tabPosition)
                .map(pageResponse -> {
                    //1. 处理空数据
                    if (pageResponse.isListEmpty()) {
                        // Data is null here, not an empty list, so callers must handle null.
                        return new Response<List<CommentItem>>(pageResponse.code, pageResponse.msg, null);
                    }

                    //2. 解析数据
                    List<CommentItem> rootList = new ArrayList<>();
                    List<Comment> commentList = pageResponse.data;
                    for(int i=0;i<commentList.size();i++){

                        //2.1 添加评论头部
                        Comment comment = commentList.get(i);

                        //2.4 赋值管理界面位置信息
                        int footPos = comment.replys != null ? comment.replys.size() : 0;

                        // footPos is the reply count, or 0 when there are no replies. Every item
                        // of one comment carries that same footPos and headPos 0.
                        CommentItem headCommentItem = new CommentItem();
                        headCommentItem.type = 0;
                        headCommentItem.headPos = 0;
                        headCommentItem.footPos = footPos;
                        headCommentItem.comment = comment;
                        rootList.add(headCommentItem);

                        //2.3 添加评论回复:部分是有的
                        if(comment.replys != null && comment.replys.size() > 0) {
                            for(int j=0;j<comment.replys.size();j++){
                                Comment reply = comment.replys.get(j);

                                CommentItem replyItem = new CommentItem();
                                replyItem.type = 1;
                                replyItem.headPos = 0;
                                replyItem.footPos = footPos;

                                // Reply items keep the parent's id and aId, but their comment
                                // field points at the reply itself, unlike head and footer items.
                                replyItem.cid = comment.id;
                                replyItem.aId = comment.aId;
                                replyItem.comment = reply;
                                replyItem.replyContent = reply.content;
                                replyItem.replyTime = reply.time;
                                rootList.add(replyItem);
                            }
                        } else {
                            // A null or empty replys list is replaced with a new empty list on the
                            // Comment itself, so the check below sees an empty list and sets
                            // isReplyed to false.
                            comment.replys = new ArrayList<>();
                        }


                        //2.2 添加评论底部
                        CommentItem footCommentItem= new CommentItem();
                        footCommentItem.type = 2;
                        footCommentItem.headPos = 0;
                        footCommentItem.footPos = footPos;
                        footCommentItem.comment = comment;
                        // isSelected and isReplyed are set only on the footer item.
                        footCommentItem.isSelected =  comment.isSelect();
                        footCommentItem.isReplyed =  comment.replys != null && !comment.replys.isEmpty();
                        rootList.add(footCommentItem);
                    }

                    //3. 返回转义后的数据
                    return new Response<>(pageResponse.code, pageResponse.msg, rootList);
                });
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }
}
