/*
 * Declares a single request, saveSchoolAnswer, that takes a parameter map and is answered by an
 * untyped View callback of the same name or by error(String).
 */
package com.jaldalix.school.mvp.contract;

import com.jaldalix.school.mvp.base.BasePresenter;
import com.jaldalix.school.mvp.base.BaseView;
import com.jaldalix.school.net.BaseResponses;

import java.util.Map;

public interface PublicAnswerContract {
    interface View extends BaseView{
        void saveSchoolAnswer(BaseResponses baseResponses);

        void error(String msg);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void saveSchoolAnswer(Map<String, Object> param);
    }
}
