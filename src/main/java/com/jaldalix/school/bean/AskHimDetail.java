/*
 * Holds the three parts of a user's ask-him page: the TaInfoBean profile, the list of rewarders,
 * and his questions with their answers. Only the nested profile has setters, for isAttention and
 * fansCount, so a follow change can update both the flag and the fan count shown on the loaded
 * object.
 */
package com.jaldalix.school.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The "ask him" page of a user: his profile (taInfo), his rewarders and his questions with their
 * answers.
 */
public class AskHimDetail {
    private TaInfoBean taInfo;
    /**
     * ArrayList, the same type as AnswerDetailBean.admireInfo.
     */
    private ArrayList<GiveRewardUser> admireInfo;
    private List<TaQuizAndAnswer> taQuizAndAnswer;

    public TaInfoBean getTaInfo() { return taInfo; }
    public ArrayList<GiveRewardUser> getAdmireInfo() { return admireInfo; }
    public List<TaQuizAndAnswer> getTaQuizAndAnswer() { return taQuizAndAnswer; }

    /** The profile part; the counts come as text and may be empty. */
    public static class TaInfoBean {
        private int id;
        /**
         * The reward total is an int, while the other counts in the profile are text.
         */
        private int totalGiveReward;
        private String isAttention;
        private String fansCount;
        private String imageUrl;
        private String isAuth;
        private String nickname;
        private String worksCount;
        private String askCount;
        private String answerCount;
        private String signature;
        private String authInfo;
        private String signImage;

        public int getId() { return id; }
        public int getTotalGiveReward() { return totalGiveReward; }
        public String getIsAttention() { return isAttention; }
        /**
         * fansCount is text and may be empty, so a caller changing it by one must parse it first
         * and handle the empty case.
         */
        public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
        public String getFansCount() { return fansCount; }
        public void setFansCount(String fansCount) { this.fansCount = fansCount; }
        public String getImageUrl() { return imageUrl; }
        public String getIsAuth() { return isAuth; }
        public String getNickname() { return nickname; }
        public String getWorksCount() { return worksCount; }
        public String getAskCount() { return askCount; }
        public String getAnswerCount() { return answerCount; }
        public String getSignature() { return signature; }
        public String getAuthInfo() { return authInfo; }
        public String getSignImage() { return signImage; }
    }
}
