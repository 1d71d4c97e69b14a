/*
 * Lets the user turn seven kinds of notification on or off. initData requests the user's settings,
 * and queryUserSetList keeps the first record returned and sets each switch from it without firing
 * listeners. After that, each toggle sends one field change together with the record's id. Until a
 * record has arrived, toggles change only the switch on screen.
 */
package com.jaldalix.school.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.jaldalix.school.R;
import com.jaldalix.school.bean.NotifySetBean;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.mvp.base.BaseMvpActivity;
import com.jaldalix.school.mvp.contract.MineNotifySetContract;
import com.jaldalix.school.mvp.presenter.MineNotifySetPresenter;
import com.jaldalix.school.net.BaseResponses;

import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineNotifySetActivity extends BaseMvpActivity<MineNotifySetContract.View, MineNotifySetContract.Presenter> implements MineNotifySetContract.View,CompoundButton.OnCheckedChangeListener{
    public static void forward(Context context) {
        Intent intent = new Intent(context, MineNotifySetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MineNotifySetContract.Presenter createPresenter() {
        return new MineNotifySetPresenter(this);
    }

    /**
     * Assigned in initView; onCheckedChanged maps each switch to one server field.
     */
    SwitchButton chatBtn;
    SwitchButton likeBtn;
    SwitchButton commentBtn;
    SwitchButton attendBtn;
    SwitchButton aitBtn;
    SwitchButton newsFriendBtn;
    SwitchButton interestBtn;

    @Override
    public void initView() {
        setTitle(R.id.titleTv, "通知设置");
        chatBtn=findViewById(R.id.chatBtn);
        likeBtn=findViewById(R.id.likeBtn);
        commentBtn=findViewById(R.id.commentBtn);
        attendBtn=findViewById(R.id.attendBtn);
        aitBtn=findViewById(R.id.aitBtn);
        newsFriendBtn=findViewById(R.id.newsFriendBtn);
        interestBtn=findViewById(R.id.interestBtn);

        chatBtn.setOnCheckedChangeListener(this);
        likeBtn.setOnCheckedChangeListener(this);
        commentBtn.setOnCheckedChangeListener(this);
        attendBtn.setOnCheckedChangeListener(this);
        aitBtn.setOnCheckedChangeListener(this);
        newsFriendBtn.setOnCheckedChangeListener(this);
        interestBtn.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        Map<String,Object> map=new HashMap<>();
        map.put("userId",UserInfoBean.getUserId());
        getPresenter().queryUserSetList(map);
    }

    /**
     * Stays null until a non-empty 200 response arrives; its id identifies the record in every
     * update.
     */
    NotifySetBean notifySetBean;
    @Override
    public void queryUserSetList(BaseResponses<List<NotifySetBean>> value) {
        if(value.getCode()==200){
            // An empty list or a non-200 code leaves the switches at their layout defaults and
            // notifySetBean null.
            if(value.getData()!=null&&value.getData().size()>0){
                notifySetBean=value.getData().get(0);
                initViewData();
            }
        }

    }

    private void initViewData() {
        // A field value of "0" means on. setCheckedNoEvent keeps these assignments from reaching
        // onCheckedChanged, so loading the settings does not send updates back.
        chatBtn.setCheckedNoEvent(notifySetBean.getDialogue().equals("0"));
        likeBtn.setCheckedNoEvent(notifySetBean.getPraise().equals("0"));
        commentBtn.setCheckedNoEvent(notifySetBean.getComment().equals("0"));
        attendBtn.setCheckedNoEvent(notifySetBean.getAttention().equals("0"));
        aitBtn.setCheckedNoEvent(notifySetBean.getCallMe().equals("0"));
        newsFriendBtn.setCheckedNoEvent(notifySetBean.getAcceptDynamic().equals("0"));
        interestBtn.setCheckedNoEvent(notifySetBean.getInterestContent().equals("0"));
    }

    @Override
    public MineNotifySetContract.View createView() {
        return this;
    }

    @Override
    public void error(String msg) {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_notify_set;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The string in each case is the exact server field name for that switch.
        switch (compoundButton.getId()){
            case R.id.chatBtn:
                updateData(b,"dialogue");
                break;
            case R.id.likeBtn:
                updateData(b,"praise");
                break;
            case R.id.commentBtn:
                updateData(b,"comment");
                break;
            case R.id.attendBtn:
                updateData(b,"attention");
                break;
            case R.id.aitBtn:
                updateData(b,"callMe");
                break;
            case R.id.newsFriendBtn:
                updateData(b,"acceptDynamic");
                break;
            case R.id.interestBtn:
                updateData(b,"interestContent");
                break;
        }
    }


    /**
     * Encodes checked as 0 and unchecked as 1, matching the "0" means on rule in initViewData. For
     * example, turning likeBtn on sends {"praise": 0, "id": <record id>}.
     */
    private void updateData(boolean isChecked,String filed){
        if(notifySetBean==null){
            return;
        }
        Map<String,Object> map=new HashMap<>();
        map.put(filed,isChecked?0:1);
        map.put("id",notifySetBean.getId());
        getPresenter().updateUserSet(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The reply is not inspected, so the switch keeps its new position whatever the server
     * answers.
     */
    @Override
    public void updateUserSet(BaseResponses value) {

    }
}
