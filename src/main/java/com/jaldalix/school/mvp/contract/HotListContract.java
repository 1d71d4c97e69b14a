/*
 * Pairs a View and Presenter for course and teacher lists. The hot list, teacher works, teacher
 * more, teacher-and-course page and special column more queries all return a PageBean of
 * ColumnCourseBean lists, and saveVideoCollect returns a raw BaseResponses. Each request takes a
 * parameter map and has a same-named callback, which the View declares in a different order and
 * follows with error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.bean.ColumnCourseBean;
import com.jaldalix.school.bean.PageBean;
import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.List;
import java.util.Map;

public interface HotListContract {

  interface View extends BaseView {
    void queryHotListPage(BaseResponses<PageBean<List<ColumnCourseBean>>> bean);
      void saveVideoCollect(BaseResponses bean);
      void queryTopTeacherWorkDetails(BaseResponses<PageBean<List<ColumnCourseBean>>> bean);
      void queryTopTeacherMore(BaseResponses<PageBean<List<ColumnCourseBean>>> bean);
      /**
       * Keeps a lowercase t in querytopTeacher, and an implementation must use that exact spelling
       * to override it.
       */
      void querytopTeacherAndCoursePage(BaseResponses<PageBean<List<ColumnCourseBean>>> bean);
      void querySpecialColumnMore(BaseResponses<PageBean<List<ColumnCourseBean>>> bean);
    void error(String msg);
  }

  abstract class Presenter extends BasePresenter<View> {
     //首页--课程板块中最热榜单
     public abstract void queryHotListPage(Map<String, Object> map);
      //课程板块 老师-老师的作品
      public abstract void queryTopTeacherWorkDetails(Map<String, Object> map);
      //课程-课程
      public abstract void querySpecialColumnMore( Map<String, Object> map);
      //学校-老师
      public abstract void queryTopTeacherMore( Map<String, Object> map);
      //课程-老师-老师的作品
      public abstract void querytopTeacherAndCoursePage( Map<String, Object> map);
      //视频-收藏
      public abstract void saveVideoCollect( Map<String, Object> map);
  }
}
