/*
 * Presenter for the comment list: it loads one page of the user's messages and flattens each
 * comment into a header row, one row per reply and a footer row. It also handles reply, select and
 * delete requests. After a request succeeds it edits the affected rows in place, then calls the
 * base list's insert and range helpers. It locates the comment's block from the footer position
 * and reply offset passed in by the view, so those indexes depend on the row layout built in
 * loadTabData. Every request hides loading and shows a toast on both success and error.
 */
package com.soldalin.party.ui.module.manager;

import wallpaper.WallpaperUrls;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Comment;
import com.soldalin.party.model.CommentItem;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseTabListPresent;
import com.soldalin.party.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class AllCommentManagerPresent extends BaseTabListPresent<CommentItem, AllCommentManagerActivity> {
    @Override
    public Observable<Response<List<CommentItem>>> loadTabData(int pageSize, int pageNum) {
        // Passes null as the first argument and forwards page number and size; the map keeps the
        // response code and message while replacing the data.
        return loader.getMyMessages(null, pageNum, pageSize)
                .map(response -> {
                    // An empty page yields a response with null data rather than an empty row
                    // list.
                    if (response.isListEmpty()) {
                        return new Response<List<CommentItem>>(response.code, response.msg, null);
                    } else {
                        List<Comment> comments = response.data;
                        List<CommentItem> items = new ArrayList<>();
                        for (int i = 0; i < comments.size(); i++) {
                            Comment c = comments.get(i);
                            // Every row of this comment stores the reply count in footPos and 0 in
                            // headPos, so footPos - headPos gives the number of reply rows between
                            // header and footer. Example: two replies make four rows (head, reply,
                            // reply, footer), each with footPos 2.
                            int footerOffset = c.replys != null ? c.replys.size() : 0;
                            CommentItem headItem = new CommentItem();
                            headItem.type = 0;
                            headItem.headPos = 0;
                            headItem.footPos = footerOffset;
                            headItem.comment = c;
                            items.add(headItem);
                            if(c.replys!=null&&c.replys.size()>0){
                                for(int j = 0;j<c.replys.size();j++){
                                    Comment reply = c.replys.get(j);
                                    CommentItem replyItem = new CommentItem();
                                    replyItem.type = 1;
                                    replyItem.headPos = 0;
                                    replyItem.footPos = footerOffset;
                                    // Reply rows keep the parent's id and activity id, since their
                                    // comment field holds the reply.
                                    replyItem.cid = c.id;
                                    replyItem.aId = c.aId;
                                    replyItem.comment = reply;
                                    replyItem.replyContent = reply.content;
                                    replyItem.replyTime = reply.time;
                                    items.add(replyItem);
                                }
                            }else{
                                // A comment without replies gets an empty list, so onReplyAdded
                                // can append to it later without a null check.
                                c.replys = new ArrayList<>();
                            }
                            CommentItem footerItem = new CommentItem();
                            footerItem.type = 2;
                            footerItem.headPos = 0;
                            footerItem.footPos = footerOffset;
                            footerItem.comment = c;
                            footerItem.isSelected = c.isSelect();
                            // After the step above replys is never null here, so this is true
                            // exactly when the comment had replies.
                            footerItem.isReplyed = c.replys != null && !c.replys.isEmpty();
                            items.add(footerItem);
                        }
                        return new Response<List<CommentItem>>(response.code, response.msg, items);
                    }
                });
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * pos is the footer row and offset the reply count; type comes from the reply dialog.
     */
    public void addReply(final String aId,final String cId, final String content, final int type, final int pos, final int offset) {
        add(loader.replyComment(aId, cId, content, type)
                .compose(deliverFirst())
                .subscribe(
                        deliveryHandler((view, baseResponse) -> onReplyAdded(cId,content, pos,type, offset, view, baseResponse),
                                (view, throwable) -> {
                                    view.hideLoading();
                                    ToastUtils.showToast(throwable.msg);
                                })
                ));

    }

    /**
     * Builds the new reply locally instead of reloading: a random avatar from WallpaperUrls, the
     * content as entered, and the current time in milliseconds as a string.
     */
    private void onReplyAdded(String cId,String content, int pos,int type, int offset, AllCommentManagerActivity view, Response baseResponse) {
        view.hideLoading();
        Comment comment = new Comment();
        comment.id = cId;
        comment.avatar = WallpaperUrls.randomUrl();
        comment.content = content;
        comment.time = System.currentTimeMillis()+"";
        CommentItem item = new CommentItem();
        item.type = 1;
            // Only the footer's footPos grows; the header and reply rows keep the old count.
            getItems().get(pos).footPos += 1;
        item.cid = getItems().get(pos).comment.id;
        item.aId = getItems().get(pos).comment.aId;
        item.comment = comment;
        item.replyContent = comment.content;
        item.replyTime = comment.time;
        // The reply also goes into the parent comment's list, which exists because of the empty
        // list set while loading.
        getItems().get(pos).comment.replys.add(comment);
        List<CommentItem> items = new ArrayList<>();
        items.add(item);
        // type 1 marks the comment selected on both the footer and the header.
        getItems().get(pos).isSelected = type == 1;
        getItems().get(pos).isReplyed = true;
        // pos - offset - 1 is the header row, and offset is the count from before this reply, so
        // the index is still right. Example: a footer at 6 with two replies gives header 3.
        getItems().get(pos-offset-1).comment.isSelect = type;
        // insertList puts the new row at pos, the footer's index, and removeRange is then given
        // the header index and the old block length offset + 2.
        insertList(pos,items);
        removeRange(pos - offset - 1, offset+2);
        ToastUtils.showToast(baseResponse.msg);
    }

    public void selectComment(final boolean selected,final String aId, final String cId,
            final int pos, final int offset) {

        // The selection flag is sent as the string "1" or "0".
        add(loader.setMessageSelect(selected ? "1" : "0", aId, cId)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((view,obj)->{
                    onSelectResult(pos,offset,selected,view,obj);
                },(view,throwable)->{
                    view.hideLoading();
                    ToastUtils.showToast(throwable.msg);
                })));
    }

    private void onSelectResult(int pos, int offset, boolean selected, AllCommentManagerActivity view, Response baseResponse) {
        view.hideLoading();
        // Updates the header and footer flags in place, then passes the header index and the block
        // length (header, replies, footer) to removeRange.
        getItems().get(pos-offset-1).comment.isSelect = selected?1:0;
        getItems().get(pos).isSelected = selected;
        removeRange(pos-offset-1,offset+2);
        ToastUtils.showToast(baseResponse.msg);
    }

    public void deleteReply(final String aId,final String cId,String rId, final int pos, final int offset,final int type) {
        // type is sent as a string: 1 deletes the whole comment and 2 deletes one reply.
        add(loader.deleteComment(aId,cId,rId,""+type)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((view,obj)->{
                    onDeleteReplyResult(type, pos, offset,view,obj);
                },(view,throwable)->{
                    view.hideLoading();
                    ToastUtils.showToast(throwable.msg);
                })));

    }

    private void onDeleteReplyResult(int type, int pos, int offset, AllCommentManagerActivity view, Response baseResponse) {
        view.hideLoading();
        if(type==1){
            // Type 1 removes the whole block, from the header at pos - offset - 1 through the
            // footer, which is offset + 2 rows.
            removeItemsAt(true,pos-offset-1,offset+2);
        }else{
            // The footer is the first footer row after the deleted reply; it is marked not
            // replied only when no replies remain.
            int foot = pos + 1;
            // The scan relies on every comment block ending in a footer row, as loadTabData builds
            // it.
            while (getItems().get(foot).type != 2) {
                foot++;
            }
            // Only the footer's count is lowered. Example: deleting one of two replies leaves
            // footPos 1 and isReplyed true, and deleting the last leaves 0 and false.
            getItems().get(foot).footPos = getItems().get(foot).footPos - 1;
            getItems().get(foot).isReplyed = getItems().get(foot).footPos > 0;
            // The footer is updated before the removal so its index, found from pos + 1, still
            // points at the right row; offset is 1 from a reply row, so only the row at pos goes.
            removeItemsAt(false,pos,offset);
        }
        ToastUtils.showToast(baseResponse.msg);
    }
}
