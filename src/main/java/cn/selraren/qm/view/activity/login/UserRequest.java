/*
 * Holds the user-info reply: LoginPresenter saves the User through UserModel and stores the
 * ScoreMap as JSON under key_give_info.
 */
package cn.selraren.qm.view.activity.login;

import cn.selraren.qm.view.activity.person.ScoreMap;

import database.entity.User;

public class UserRequest {
    User userMap;
    ScoreMap scoreMap;

    public User getUserMap() {
        return userMap;
    }

    public void setUserMap(User userMap) {
        this.userMap = userMap;
    }

    public ScoreMap getScoreMap() {
        return scoreMap;
    }

    public void setScoreMap(ScoreMap scoreMap) {
        this.scoreMap = scoreMap;
    }
}
