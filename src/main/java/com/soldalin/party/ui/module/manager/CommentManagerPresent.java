/*
 * Loads a user's comments page by page and flattens each comment into head, reply and footer rows.
 * It then applies select, reply and delete results from the server to that flat list. Every row in
 * a group carries headPos 0 and footPos equal to the reply count, so a footer at position p has
 * its head at p − footPos − 1, and the group spans footPos + 2 rows. Each action subscribes
 * through deliverFirst and deliveryHandler. Both success and error handlers hide the activity's
 * loading indicator and toast the server message.
 */
package com.soldalin.party.ui.module.manager;

import wallpaper.WallpaperUrls;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Comment;
import com.soldalin.party.model.CommentItem;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseTabListPresent;
import com.soldalin.party.utils.TimeFormatUtils;
import com.soldalin.party.utils.ToastUtils;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CommentManagerPresent extends BaseTabListPresent<CommentItem, CommentManagerActivity> {

    @State
    String id;

    @Override
    public Observable<Response<List<CommentItem>>> loadTabData(int tabIndex, int page) {
        // getMyMessages takes the page argument before the tab index.
        return loader.getMyMessages(id,page,tabIndex)
                .map(response -> {
                    if(response.isListEmpty()){
                        // An empty page becomes a response with null data that keeps the original
                        // code and message.
                        return new Response<List<CommentItem>>(response.code,response.msg,null);
                    }
                    List<Comment> comments = response.data;
                    List<CommentItem> items = new ArrayList<>();
                    for(int i = 0; i < comments.size();i++){
                        Comment comment = comments.get(i);
                        int pos = comment.replys != null ? comment.replys.size():0;
                        int headPos = 0;
                        // Example: a comment with 2 replies yields head, reply, reply, footer,
                        // each with headPos 0 and footPos 2.
                        int footPos = headPos + pos;

                        //添加头部
                        CommentItem item = new CommentItem();
                        item.type = 0;
                        item.headPos = headPos;
                        item.footPos = footPos;
                        item.comment = comment;
                        items.add(item);

                        if(comment.replys != null && comment.replys.size() > 0){
                            for(int j = 0; j < comment.replys.size();j++){
                                Comment tmp = comment.replys.get(j);
                                //添加评论回复
                                CommentItem replyItem = new CommentItem();
                                replyItem.type = 1;
                                replyItem.headPos = headPos;
                                replyItem.footPos = footPos;
                                // Reply rows keep the parent's id and aId in cid and aId, while
                                // their comment field holds the reply itself.
                                replyItem.cid = comment.id;
                                replyItem.aId = comment.aId;
                                replyItem.comment = tmp;
                                replyItem.replyContent = tmp.content;
                                replyItem.replyTime = tmp.time;
                                items.add(replyItem);

                            }
                        }else{
                            // A null reply list is replaced with an empty one, so onReplyAdded can
                            // later append to it without a check.
                            comment.replys = new ArrayList<>();
                        }
                        //添加尾部
                        CommentItem footItem = new CommentItem();
                        footItem.type = 2;
                        footItem.headPos = headPos;
                        footItem.footPos = footPos;
                        footItem.comment = comment;
                        footItem.isSelected = comment.isSelect();
                        footItem.isReplyed = comment.replys == null || comment.replys.isEmpty() ? false:true;


                        items.add(footItem);
                    }
                    return new Response<>(response.code,response.msg,items);
                });
    }

    /**
     * 删除评论、回复
     * @param type 1：评论，2：回复
     */
    public void deleteComment(String aid,String cid,String replyId, int offset, int pos, int type){
        add(loader.deleteComment(aid,cid,replyId,""+type)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((target, response) -> {
                    onDeleteReplyResult(type,offset,pos,target,response);
                },(target,error) ->{
                    target.hideLoading();
                    ToastUtils.showToast(error.msg);
                })));
    }

    private void onDeleteReplyResult(int type,int offset,int pos,CommentManagerActivity target, Response response){
        target.hideLoading();

        // Type 1 comes from a footer. There offset is the footer position and pos is the reply
        // count, so the whole group is removed from its head. A footer at 8 with 2 replies gives
        // removeItemsAt(true, 5, 4).
        if(type == 1){
            //更新评论
            removeItemsAt(true,offset - pos - 1,pos + 2);
        }else{
            //更新回复
            int foot = offset + 1;
            while (getItems().get(foot).type != 2) {
                foot++;
            }
            getItems().get(foot).footPos -= 1;
            // The footer's count drops by one, and the replied flag clears at 0, which makes the
            // reply action available again.
            getItems().get(foot).isReplyed = getItems().get(foot).footPos > 0;
            removeItemsAt(false,offset,pos);
        }

        ToastUtils.showToast(response.msg);
    }



    @Override
    public void injectComponent(AppComponent component){
        component.inject(this);
    }

    /**
     * 增加回复
     * @param pos   headPos位置 用来确定回复评论的headPos和footPos之间的差值
     */
    public void addReply(String aid,String cid,String content,int select,int position,int pos){
        add(loader.replyComment(aid,cid,content,select)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((target, response) -> {
                    onReplyAdded(cid,content,position,select,pos,target,response);
                },(target,error) ->{
                    target.hideLoading();
                    ToastUtils.showToast(error.msg);
                })));
    }

    private void onReplyAdded(String cid,String content,int position,int isSelected,int pos,CommentManagerActivity target, Response response){
        target.hideLoading();

        //更新数据

        Comment comment = new Comment();
        // The new reply is built on the device from the parent id and the submitted text, with a
        // random wallpaper avatar, a fixed name and the current time from TimeFormatUtils.
        comment.id = cid;
        comment.avatar = WallpaperUrls.randomUrl();
        comment.name = "新回复用户";
        comment.content = content;
        comment.time = TimeFormatUtils.formatSmartTime(System.currentTimeMillis());

        CommentItem item = new CommentItem();
        item.type = 1;
        //更新footPos
        getItems().get(position).footPos += 1;
        item.cid = getItems().get(position).comment.id;
        item.aId = getItems().get(position).comment.aId;
        item.comment = comment;
        item.replyContent = comment.content;
        item.replyTime = comment.time;

        //当前平台的comment列表里也添加reply
        getItems().get(position).comment.replys.add(comment);

        List<CommentItem> additems = new ArrayList<>();
        additems.add(item);

        getItems().get(position).isSelected = isSelected == 1;
        getItems().get(position).isReplyed = true;

        //修改父item的selected的选中状态
        getItems().get(position - pos - 1).comment.isSelect = isSelected;

        //更新评论
        insertList(position,additems);

        // In that example, the new reply sits at 8 and the footer at 9. removeRange gets start 5
        // and length 4, both computed from the old count.
        removeRange(position - pos - 1,pos + 2);
        ToastUtils.showToast(response.msg);
    }

    public void setId(String id){
        this.id = id;
    }


    /**
     * 选中加精
     */
    public void selectComment(boolean isSelected,String aid,String cid,int position,int pos){
        // The new state goes to the server as "1" or "0".
        add(loader.setMessageSelect(isSelected?"1":"0",aid,cid)
                .compose(deliverFirst())
                .subscribe(deliveryHandler((target, response) -> {
                    onSelectResult(position,pos,isSelected,target,response);
                },(target,error) ->{
                    target.hideLoading();
                    ToastUtils.showToast(error.msg);
                })));
    }

    private void onSelectResult(int position,int pos,boolean isSelected,CommentManagerActivity target, Response response){
        target.hideLoading();
        //更改相应的数据,主要是在点击该item的时候
        getItems().get(position - pos - 1).comment.isSelect = isSelected ? 1:0;
        getItems().get(position).isSelected = isSelected;
        removeRange(position - pos - 1,pos + 2);
        ToastUtils.showToast(response.msg);
    }


}
