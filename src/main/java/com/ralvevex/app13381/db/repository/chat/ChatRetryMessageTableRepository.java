/*
 * Keeps a list of chat messages to retry for each conversation in the default Realm, keyed by
 * conversation id. add appends a message to that conversation's RChatRetryMessageTable and creates
 * the table on first use. toValuesList converts the stored list back to ChatMessage objects.
 * remove deletes a stored RChatMessage by its randomId. Each instance opens its own Realm, which
 * close must release.
 */
package com.ralvevex.app13381.db.repository.chat;

import com.ralvevex.app13381.db.RealmUtils;
import com.ralvevex.app13381.db.model.chat.RChatMessage;
import com.ralvevex.app13381.db.model.chat.RChatRetryMessageTable;
import com.ralvevex.app13381.db.repository.OneToManyRepository;
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatRetryMessageTableRepository implements OneToManyRepository<String, ChatMessage> {

    private Realm mRealm;

    public ChatRetryMessageTableRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    /**
     * This returns the first table whose conversationId equals the key, or null when the
     * conversation has no retry table yet.
     */
    private RChatRetryMessageTable findRChatRetryMessageTable(String conversationId) {
        return mRealm.where(RChatRetryMessageTable.class)
                .equalTo("conversationId", conversationId)
                .findFirst();
    }

    @Override
    public void update(ChatMessage value) {
    }

    @Override
    public void add(String key, ChatMessage value) {
        Timber.d("add, key " + key + ", value " + value);
        // The lookup runs inside the write transaction, so the existence check and the insert that
        // follows see the same stored state.
        mRealm.beginTransaction();
        try {
            Timber.d("add, beginTransaction called");
            RChatRetryMessageTable existingTable = findRChatRetryMessageTable(key);
            Timber.d("add, existingTable " + existingTable);
            if (existingTable == null) {
                RChatRetryMessageTable newTable = new RChatRetryMessageTable();
                newTable.setConversationId(key);
                RChatMessage rRetryMessage = new RChatMessage().toRealmObject(mRealm, value);
                newTable.getRetryMessages().add(rRetryMessage);
                Timber.d("add, execute, retryMessages isManaged " + newTable.getRetryMessages().isManaged());
                Timber.d("add, execute, rRetryMessage isManaged " + rRetryMessage.isManaged());
                Timber.d("add, execute, add newTable " + newTable);
                // The new table is unmanaged, so copyToRealmOrUpdate stores it together with the
                // retry list built on it just above.
                mRealm.copyToRealmOrUpdate(newTable);
            } else {
                Timber.d("existing table " + existingTable);
                // The found table is already managed, so appending to its list inside the open
                // transaction is persisted on commit.
                existingTable.getRetryMessages().add(new RChatMessage().toRealmObject(mRealm, value));
            }
            mRealm.commitTransaction();
        } finally {
            // This is only reached with an open transaction when the conversion, the insert or the
            // commit threw. Cancelling discards the partial write.
            if (mRealm.isInTransaction())
                mRealm.cancelTransaction();
        }
    }

    @Override
    public void remove(ChatMessage value) {
        // This deletes only the first RChatMessage with a matching randomId, in a transaction
        // opened by RealmUtils.
        RealmUtils.remove(mRealm, RChatMessage.class, "randomId", value.getRandomId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public List<ChatMessage> toValuesList(String key) {
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(key);
        List<ChatMessage> retryMessageList = new ArrayList<>();
        // A conversation with no table, or a table without a list, yields an empty list rather
        // than null.
        if (existingTable != null && existingTable.getRetryMessages() != null) {
            for (RChatMessage rMessage : existingTable.getRetryMessages())
                retryMessageList.add(rMessage.fromRealm(rMessage));
        }
        return retryMessageList;
    }
}
