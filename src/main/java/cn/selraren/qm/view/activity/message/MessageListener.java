/*
 * Receives the Message whose row was clicked in MessageAdapter.
 */
package cn.selraren.qm.view.activity.message;

import database.entity.Message;

public interface MessageListener {
    void onItemClickView(Message mMessage);
}
