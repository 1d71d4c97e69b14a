/*
 * Pairs a View and Presenter for friends and friend requests. A paged query and an unpaged query
 * both return AttendBean lists, while save, update and delete calls return raw BaseResponses. Each
 * of the five requests takes a parameter map and has a same-named View callback, plus
 * error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.AttendBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface MineApplyFriendContract {

  interface View extends BaseView {
    /**
     * The paged query wraps its list in PageBean, while queryUserFriendList gets the list
     * directly.
     */
    void queryUserFriendPage(BaseResponses<PageBean<List<AttendBean>>> bean);
      void queryUserFriendList(BaseResponses<List<AttendBean>> bean);
      void saveUserFriend(BaseResponses bean);
      void updateUserFriend(BaseResponses bean);
      void  deleteUserFriend(BaseResponses bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
    //-查询好友列表--分页
    public abstract void queryUserFriendPage(Map<String, Object> map);
    //我的-查询申请好友列表
    public abstract void queryUserFriendList(Map<String, Object> map);
    //新增 我的-朋友
      public abstract void saveUserFriend(Map<String, Object> map);
      //修改 我的-朋友
      public abstract void updateUserFriend(Map<String, Object> map);
      //删除 我的-朋友
      public abstract void deleteUserFriend(Map<String, Object> map);
  }
}
