/*
 * Carries the lists that make up one home screen: labels, slideshow entries, icons and three
 * separate ColumnCourseBean lists for hot, famous-teacher and column courses. No field has an
 * initializer, and no setter copies or checks its argument. So each getter returns null until its
 * setter runs, and afterwards hands back the caller's own list.
 */
package com.jaldalix.school.bean;

import java.util.List;

public class BoutiqueHomeBean {

    private List<labelBean> label ;
    private List<SlideshowBean> slideshow ;

    public List<labelBean> getLabel() {
        return label;
    }

    public void setLabel(List<labelBean> label) {
        this.label = label;
    }

    public List<SlideshowBean> getSlideshow() {
        return slideshow;
    }

    public void setSlideshow(List<SlideshowBean> slideshow) {
        this.slideshow = slideshow;
    }

    public List<IconList> getIconList() {
        return iconList;
    }

    public void setIconList(List<IconList> iconList) {
        this.iconList = iconList;
    }

    public List<ColumnCourseBean> getHotList() {
        return hotList;
    }

    public void setHotList(List<ColumnCourseBean> hotList) {
        this.hotList = hotList;
    }

    public List<ColumnCourseBean> getFamousTeacher() {
        return famousTeacher;
    }

    public void setFamousTeacher(List<ColumnCourseBean> famousTeacher) {
        this.famousTeacher = famousTeacher;
    }

    public List<ColumnCourseBean> getColumnCourse() {
        return columnCourse;
    }

    public void setColumnCourse(List<ColumnCourseBean> columnCourse) {
        this.columnCourse = columnCourse;
    }

    /**
     * These fields sit after the accessors that use them, which Java permits because field order
     * only matters for initializers, and none of these has one.
     */
    private List<IconList> iconList;
    private List<ColumnCourseBean> hotList ;
    private List<ColumnCourseBean> famousTeacher ;
    private List<ColumnCourseBean> columnCourse ;

}
